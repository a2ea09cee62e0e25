/*
 * A Swing panel that edits a module's control source. Each pair of radio buttons stands for one
 * entry of the flags byte, and a hex field holds the two-byte aux word. set() fills the widgets
 * from a ControlSource and get() builds a new one from them. A click on any radio or an action on
 * the aux field is passed to one registered listener, with this box as the source. The
 * remote-sample pair is shown and encoded only after setIsRC(true). The transmit power field sits
 * outside ControlSource: it is read and written through setTxPower and getTxPower, and it sends no
 * events.
 */
package com.evvatro.mdk.desk;

import com.evvatro.mdk.desk.utils.HelpKeys;
import com.evvatro.mdk.desk.utils.HelpManager;
import com.evvatro.mdk.desk.widget.BitRadioButton;
import com.evvatro.mdk.desk.widget.DecByteText;
import com.evvatro.mdk.desk.widget.HexShortText;
import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.desk.widget.Resettable;
import com.evvatro.mdk.module.ByteUtilities;
import com.evvatro.mdk.module.param.ControlSource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class ControlSourceBox extends Box implements ActionListener, Resettable {
	private BitRadioButton ladjVoltageRadio = new BitRadioButton("LVL_ADJ voltage");
	private BitRadioButton serialTXLineRadio = new BitRadioButton("TX Power Level:");
	/**
	 * The constructor bounds match the -20 to +12 dBm range given in the field's label.
	 */
	private DecByteText txPowerText = new DecByteText(-20, 12);
	private BitRadioButton statusLinesOnRadio = new BitRadioButton("Transmit using status line inputs");
	private BitRadioButton statusLinesOffRadio = new BitRadioButton("Transmit using software command");
	private BitRadioButton receiverOffRadio = new BitRadioButton("Turn OFF Receiver");
	private BitRadioButton receiverOnRadio = new BitRadioButton("Turn ON Receiver");
	private BitRadioButton serialInputOffRadio = new BitRadioButton("Direction set by C0 and C1 lines");
	private BitRadioButton serialInputOnRadio = new BitRadioButton("Direction set by Status Line Mask");
	private BitRadioButton serialLatchOffRadio = new BitRadioButton("Outputs are latched by LATCH_EN state");
	private BitRadioButton serialLatchOnRadio = new BitRadioButton("Outputs are latched by Latch Mask");
	private BitRadioButton disableResponseRadio = new BitRadioButton("Disable response to sample request");
	private BitRadioButton enableResponseRadio = new BitRadioButton("Enable response to sample request");
	private HexShortText auxWordText = new HexShortText();
	/**
	 * reset() clears exactly these widgets, so a new widget must be added here to be reset.
	 */
	private Resettable[] resettables = { ladjVoltageRadio, serialTXLineRadio, txPowerText, statusLinesOnRadio, statusLinesOffRadio,
			receiverOffRadio, receiverOnRadio, serialInputOffRadio, serialInputOnRadio, serialLatchOffRadio, serialLatchOnRadio,
			disableResponseRadio, enableResponseRadio, auxWordText };

	/**
	 * Decides whether set() touches the response radios and whether get() encodes them.
	 */
	private boolean isRC = false;
	private Box rcRequestBox;

	/**
	 * Constructs a {@code ControlSourceBox} instance.
	 */
	public ControlSourceBox() {
		super(BoxLayout.Y_AXIS);
		// Each pair gets its own ButtonGroup, so choosing one button deselects its partner;
		// groupRadios also makes this box hear every click.
		groupRadios(ladjVoltageRadio, serialTXLineRadio);
		groupRadios(statusLinesOnRadio, statusLinesOffRadio);
		groupRadios(receiverOffRadio, receiverOnRadio);
		groupRadios(serialInputOffRadio, serialInputOnRadio);
		groupRadios(serialLatchOffRadio, serialLatchOnRadio);
		groupRadios(disableResponseRadio, enableResponseRadio);
		auxWordText.addActionListener(this);

		LayoutHelpers.shrinkWrap(ladjVoltageRadio, serialTXLineRadio, statusLinesOnRadio, statusLinesOffRadio, receiverOffRadio, receiverOnRadio,
				serialInputOffRadio, serialInputOnRadio, serialLatchOffRadio, serialLatchOnRadio, disableResponseRadio, enableResponseRadio);
		txPowerText.setColumns(4);

		// The TX-line radio shares a row with the power field it enables.
		Box serialTXLineBox = LayoutHelpers.spaceHorz(11, serialTXLineRadio, LayoutHelpers.hLabel(txPowerText, "dBm (dec, -20 to +12)"));

		add(labelAndIndent("TX Power Level Source", HelpKeys.TX_POWER_LEVEL, ladjVoltageRadio, serialTXLineBox));

		add(labelAndIndent("Transmitter Mode", HelpKeys.STATUS_LINES, statusLinesOnRadio, statusLinesOffRadio));
		add(labelAndIndent("Receiver Mode", HelpKeys.RECEIVER_ACTIVE, receiverOffRadio, receiverOnRadio));
		add(labelAndIndent("Status Line Direction", HelpKeys.SERIAL_INPUT_MASK, serialInputOffRadio, serialInputOnRadio));
		add(labelAndIndent("Latch Status Line Outputs", HelpKeys.SERIAL_LATCH_MASK, serialLatchOffRadio, serialLatchOnRadio));
		rcRequestBox = labelAndIndent("Respond to Request Remote Sample", HelpKeys.RESPOND_TO_REQUEST, disableResponseRadio,
				enableResponseRadio);
		add(rcRequestBox);
		add(labelAndIndent("Custom Data", HelpKeys.CUSTOM_DATA, LayoutHelpers.hLabel(auxWordText, "(2-byte hexadecimal)")));

		// The remote-sample group starts hidden; rcRequestBox must already exist here, so this
		// call comes after the boxes are built.
		setIsRC(false);
	}

	/**
	 * Although declared after the constructor, this field is set before the constructor body runs,
	 * so labelAndIndent can use it.
	 */
	private HelpManager helpManager = HelpManager.getInstance();

	private ActionListener listener;

	/**
	 * Group the specified component array in a new {@code ButtonGroup} instance
	 * 
	 * @param components
	 *            the specified component array.
	 */
	private void groupRadios(BitRadioButton... components) {
		ButtonGroup group = new ButtonGroup();
		for (BitRadioButton button : components) {
			group.add(button);
			button.addActionListener(this);
		}
	}

	/**
	 * Builds a caption above the given widgets, each on its own indented row (a 12-pixel strut,
	 * then the widget, then glue), and registers the whole group with the help system under
	 * helpKey.
	 */
	private Box labelAndIndent(String caption, HelpKeys helpKey, JComponent... components) {
		Box box = Box.createVerticalBox();
		JLabel captionLabel = new JLabel(caption);
		box.add(LayoutHelpers.leftJustify(captionLabel));
		box.add(LayoutHelpers.vertStrut(3));
		for (JComponent item : components) {
			box.add(LayoutHelpers.spaceHorz(11, LayoutHelpers.horzStrut(12), item, LayoutHelpers.horzGlue()));
		}
		box.add(LayoutHelpers.vertStrut(7));
		helpManager.addClient(box, helpKey);
		return box;
	}

	public void addActionListener(ActionListener listener) {
		// Holds a single listener; a later call replaces the earlier one.
		this.listener = listener;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (listener != null) {
			// The source is rewritten to this box, so the listener sees the panel and not the
			// inner radio or text field.
			e.setSource(this);
			listener.actionPerformed(e);
		}
	}

	/**
	 * Sets whether the module is an RC module and shows the remote sample
	 * request options accordingly.
	 * 
	 * @param isRCModule
	 *            whether the module is an RC module
	 */
	public void setIsRC(boolean isRCModule) {
		isRC = isRCModule;
		rcRequestBox.setVisible(isRCModule);
	}

	/**
	 * Display a module's current control source settings.
	 * 
	 * @param source
	 *            current control source
	 */
	public void set(ControlSource source) {
		// Entries 2 to 7 of the array are used, and entries 0 and 1 are ignored; get() writes back
		// to the same entries.
		boolean[] bools = ByteUtilities.bitsToBooleans(source.getFlags());
		// When the module is not RC, the response radios keep whatever they showed before.
		if (isRC) {
			disableResponseRadio.setSelected(!bools[2]);
			enableResponseRadio.setSelected(bools[2]);
		}
		serialLatchOffRadio.setSelected(!bools[3]);
		serialLatchOnRadio.setSelected(bools[3]);
		serialInputOffRadio.setSelected(!bools[4]);
		serialInputOnRadio.setSelected(bools[4]);
		receiverOffRadio.setSelected(!bools[5]);
		receiverOnRadio.setSelected(bools[5]);
		// In this pair the true value selects the first radio, while in the other pairs the true
		// value selects the second.
		statusLinesOnRadio.setSelected(bools[6]);
		statusLinesOffRadio.setSelected(!bools[6]);
		ladjVoltageRadio.setSelected(!bools[7]);
		serialTXLineRadio.setSelected(bools[7]);
		auxWordText.setShortValue(source.getAux());
	}

	/**
	 * Returns a {@code ControlSource} instance with the current control source
	 * pane settings.
	 * 
	 * @return a {@code ControlSource} instance with the current control source
	 *         pane settings.
	 */
	public ControlSource get() {
		// A non-RC box always writes false at entry 2, so a set bit read by set() on a non-RC box
		// comes back cleared from get().
		boolean responSettings = isRC ? enableResponseRadio.isSelected() : false;
		// Entries 0 and 1 are always false, so any bits read there by set() are dropped.
		byte flags = ByteUtilities.booleansToBits(new boolean[] { false, false, responSettings, serialLatchOnRadio.isSelected(),
				serialInputOnRadio.isSelected(), receiverOnRadio.isSelected(), statusLinesOnRadio.isSelected(), serialTXLineRadio.isSelected() });
		short AUX = auxWordText.getShortValue();
		return new ControlSource(flags, AUX);
	}

	/**
	 * Sets the displayed transmit power level to the specified value.
	 * 
	 * @param txPower
	 *            the specified transmit power level.
	 */
	public void setTxPower(byte txPower) {
		// The power value is kept apart from set(ControlSource) and must be filled separately.
		this.txPowerText.setByteValue(txPower);
	}

	/**
	 * Returns a {@code byte} instance with the current value of the
	 * transmission power level
	 * 
	 * @return a {@code byte} instance with the current value of the
	 *         transmission power level
	 */
	public byte getTxPower() {
		return this.txPowerText.getByteValue();
	}

	/**
	 * Clears all component's data fields.
	 */
	@Override
	public void reset() {
		// Each widget in resettables is reset in array order.
		for (Resettable resetter : resettables) {
			resetter.reset();
		}
	}
}
