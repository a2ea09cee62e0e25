package com.evvatro.mdk.desk.widget;

import com.evvatro.mdk.desk.utils.KnownModulesManager;
import com.evvatro.mdk.module.ByteUtilities;
import com.evvatro.mdk.module.Module;
import com.evvatro.mdk.module.param.KnownModule;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.ListCellRenderer;

/**
 * Dialog for configuring the analog meter.
 */
public class MeterConfigDialog extends BaseDialog {


	// Control widgets.

	private JLabel			addressLabel = new JLabel("FFFFFFFF");
	/**
	 * Ticking this enables the measurement type and respondent controls below it, through the
	 * listener added in addWiring.
	 */
	private JCheckBox		onClickCheck = new JCheckBox("On mouse click Request Sample");
	
	private String[]	measTypeNames =
		{"Digital Status", "Analog One", "Analog Two", "Analog One and Two"};
	/**
	 * Parallel to measTypeNames: the entry at index i is the byte sent for the name at index i, so
	 * both arrays must keep the same length and order.
	 */
	private byte[]	measTypeValues = {0x00, 0x01, 0x02, 0x03};
	private JLabel			measTypeLabel = new JLabel("type");
	private ByteValueCombo	measTypeCombo =
		new ByteValueCombo(measTypeNames, measTypeValues);

	private JLabel			respondentLabel = new JLabel("from");
	private StandardCombo	respondentCombo;
	
	private JCheckBox		onPacketCheck =
		new JCheckBox("On Last Received Packet Captured");
	
	private JLabel			showDataLabel = new JLabel("show packet Data as");
	private JRadioButton	twoBytesLeftRadio = new JRadioButton("Two bytes on left meter");
	private JRadioButton	twoBytesRightRadio = new JRadioButton("Two bytes on right meter");
	private JRadioButton	oneByteEachRadio = new JRadioButton("One byte on each meter");


	// Misc.
	
	private boolean 	cancel = true;
	/**
	 * Holds the starting config until OK is pressed; from then on it holds the newly built value.
	 * Cancel leaves the original in place.
	 */
	private MeterConfig	meterConfig = null;

	/**
	 * Filled in createComponents but never read; the enable helpers list their widgets explicitly,
	 * so a new dependent widget must be added there as well.
	 */
	private JComponent[]	onClickEnableds;
	private JComponent[]	onPacketEnableds;


	// Constants.
	
	private static final int INDENT = 20;


	/**
	 * Construct with the given starting config settings.
	 *
	 * @param owner         the frame owning the dialog.
	 * @param meterConfig   the meter configuration settings to start with.
	 */
	public MeterConfigDialog(Frame owner, MeterConfig meterConfig) {
		super(owner, "Analog Meter Configuration");

		// Keep a reference for later.
		this.meterConfig = meterConfig;

		// Create the widgets.
		Integer[] addresses = getKnownAddresses();
		// Must run before layoutComponents, since respondentCombo is null until here and the
		// layout sizes it.
		createComponents(addresses);

		// Layout.
		layoutComponents();

		// Add the interaction wiring.
		addWiring();

		// Load the display.
		setViewFromModel(addresses);

		// Position the dialog.
		setLocationRelativeTo(owner);
	}
	


	/**
	 * Determine whether the user canceled the dialog.
	 *
	 * @return true if the user canceled, false if it was OK'ed.
	 */
	public boolean canceled() {
		return cancel;
	}
	


	/**
	 * Retrieve the resulting meter configuration settings.
	 *
	 * @return the meter configuration settings the user chose.
	 */
	public MeterConfig getMeterConfig() {
		return this.meterConfig;
	}
	



	// === BaseDialog abstracts ===


	/** {@inheritDoc} */
	@Override
	protected void setModelFromView() {
		// Cleared only on the OK path, so a dialog closed in any other way reports canceled.
		cancel = false;

		// Retrieve the data from display.
		int address = meterConfig.getAddress();
		boolean onClick = onClickCheck.isSelected();
		byte measType = measTypeCombo.getValue();
		// With no known RC modules nothing is selected, and the stored address stays.
		Integer respondent = (Integer) respondentCombo.getSelectedItem();
		int fromAddr = respondent == null ? meterConfig.getFromAddr() : respondent.intValue();
		boolean onPacket = onPacketCheck.isSelected();
		// Any state not matched by the first two radios, including none selected, maps to 0x03.
		byte wordType = 0x01;
		if (twoBytesLeftRadio.isSelected()) {
			wordType = 0x01;
		} else if (twoBytesRightRadio.isSelected()) {
			wordType = 0x02;
		} else {
			wordType = 0x03;
		}
			
		// Create the new immutable value.
		meterConfig = new MeterConfig(
			address, onClick, measType, fromAddr, onPacket, wordType);
	}

	// === Main routines ===

	/**
	 * Set the view based on the meter config we've stored.
	 */
	private void setViewFromModel(Integer[] addresses) {
		// Address.

		addressLabel.setText(ByteUtilities.toHexString(meterConfig.getAddress()));

		// On click.

		boolean onClick = meterConfig.getOnClick();
		onClickCheck.setSelected(onClick);
		measTypeCombo.setValue(meterConfig.getMeasType());

		// If the stored fromAddr is not among the known modules, the combo keeps its default
		// selection, and OK then saves that address instead.
		int fromAddr = meterConfig.getFromAddr();
		for (Integer address : addresses) {
			if (address.intValue() == fromAddr) {
				respondentCombo.setSelectedItem(address);
				break;
			} 
		}

		// Must follow the checkbox update, overriding the all-disabled state set in addWiring.
		setOnClickEnabled(onClick);

		// On packet.

		boolean onPacket = meterConfig.getOnPacket();
		onPacketCheck.setSelected(onPacket);

		byte wordType = meterConfig.getWordType();
		// A wordType outside 1 to 3 leaves no radio selected; setModelFromView then reads it back
		// as 0x03.
		twoBytesLeftRadio.setSelected(wordType == 0x01);
		twoBytesRightRadio.setSelected(wordType == 0x02);
		oneByteEachRadio.setSelected(wordType == 0x03);
		
		setOnPacketEnabled(onPacket);
	}


	private void setOnClickEnabled(boolean enabled) {
		measTypeLabel.setEnabled(enabled);
		measTypeCombo.setEnabled(enabled);
		respondentLabel.setEnabled(enabled);
		respondentCombo.setEnabled(enabled);
	}


	private void setOnPacketEnabled(boolean enabled) {
		showDataLabel.setEnabled(enabled);
		twoBytesLeftRadio.setEnabled(enabled);
		twoBytesRightRadio.setEnabled(enabled);
		oneByteEachRadio.setEnabled(enabled);
	}

	/**
	 * Add interaction wiring.
	 */
	private void addWiring() {
		onClickCheck.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setOnClickEnabled(onClickCheck.isSelected());
			}
		});

		onPacketCheck.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setOnPacketEnabled(onPacketCheck.isSelected());
			}
		});

		// Initialize the enabled states.
		setOnClickEnabled(false);
		// Both groups start disabled here; setViewFromModel, which runs after this, enables them
		// according to the config.
		setOnPacketEnabled(false);

		ButtonGroup rg = new ButtonGroup();
		rg.add(twoBytesLeftRadio);
		rg.add(twoBytesRightRadio);
		rg.add(oneByteEachRadio);
	}


	/**
	 * Get the list of addresses of modules we know.
	 *
	 * @return the list of addresses in the known modules list.
	 */
	private Integer[] getKnownAddresses() {
		List<Integer> addresses = new LinkedList<Integer>();
		for (KnownModule knownModule :
			KnownModulesManager.getInstance().getKnownModules(Module.Type.RC))
		{
			addresses.add(knownModule.getAddress());
		}
		// The order follows the known-modules manager and becomes the combo order; an empty list
		// yields an empty array.
		return addresses.toArray(new Integer[0]);
	}


	/**
	 * Create all the dialog widgets.
	 *
	 * @param addresses the addresses of modules we know.
	 */
	private void createComponents(Integer[] addresses) {
		respondentCombo = new StandardCombo(addresses);
		respondentCombo.setRenderer(new AddressRenderer());

		onClickEnableds = new JComponent[] {
			measTypeLabel, measTypeCombo, respondentLabel, respondentCombo};
		onPacketEnableds = new JComponent[] {
			showDataLabel, twoBytesLeftRadio, twoBytesRightRadio, oneByteEachRadio};
	}


	/**
	 * Layout the JComponents within the dialog; called once, at construct time.
	 */
	private void layoutComponents() {
		JButton[] buttons = new JButton[] {stdOKButton(), stdCancelButton()};
		stdLayout(createWidgetBox(), buttons);
	}


	private Box createWidgetBox() {
		Box frameBox = Box.createVerticalBox();

		frameBox.add(createAddressBox());
		frameBox.add(LayoutHelpers.vertStrut(11));
		frameBox.add(createMouseClickBox());
		frameBox.add(packetCapturedBox());

		return frameBox;
	}


	private Box createAddressBox() {
		Box addressBox = Box.createHorizontalBox();
		addressBox.add(new JLabel("Analog meter configuration for module "));
		addressBox.add(addressLabel);
		addressBox.add(LayoutHelpers.horzGlue());
		return addressBox;
	}


	private Box createMouseClickBox() {
		Box captionBox = Box.createVerticalBox();
		captionBox.setBorder(LayoutHelpers.createTitledBorder("On Click"));

		LayoutHelpers.matchSize(measTypeLabel, respondentLabel);
		LayoutHelpers.matchSize(measTypeCombo, respondentCombo);

		captionBox.add(LayoutHelpers.spaceHorz(5, onClickCheck,
			new Component[] {LayoutHelpers.horzGlue()}));
		captionBox.add(LayoutHelpers.spaceHorz(5, LayoutHelpers.horzStrut(INDENT),
			new Component[] {measTypeLabel, measTypeCombo, LayoutHelpers.horzGlue()}));

		captionBox.add(LayoutHelpers.vertStrut(5));
		captionBox.add(LayoutHelpers.spaceHorz(5, LayoutHelpers.horzStrut(INDENT),
			new Component[] {respondentLabel, respondentCombo, LayoutHelpers.horzGlue()}));

		return captionBox;
	}


	private Box packetCapturedBox() {
		Box captionBox = Box.createVerticalBox();
		captionBox.setBorder(LayoutHelpers.createTitledBorder("On Receive"));

		LayoutHelpers.shrinkWrap(twoBytesLeftRadio, twoBytesRightRadio, oneByteEachRadio);

		captionBox.add(LayoutHelpers.spaceHorz(5, onPacketCheck,
			new Component[] {LayoutHelpers.horzGlue()}));
		captionBox.add(LayoutHelpers.spaceHorz(5, LayoutHelpers.horzStrut(INDENT),
			new Component[] {showDataLabel, LayoutHelpers.horzGlue()}));
		captionBox.add(LayoutHelpers.spaceHorz(5, LayoutHelpers.horzStrut(INDENT),
			new Component[] {LayoutHelpers.horzStrut(INDENT), twoBytesLeftRadio, LayoutHelpers.horzGlue()}));
		captionBox.add(LayoutHelpers.spaceHorz(5, LayoutHelpers.horzStrut(INDENT),
			new Component[] {LayoutHelpers.horzStrut(INDENT), twoBytesRightRadio, LayoutHelpers.horzGlue()}));
		captionBox.add(LayoutHelpers.spaceHorz(5, LayoutHelpers.horzStrut(INDENT),
			new Component[] {LayoutHelpers.horzStrut(INDENT), oneByteEachRadio, LayoutHelpers.horzGlue()}));

		return captionBox;
	}


	/**
	 * ListCellRenderer that displays an address as a hex-formatted
	 * value.
	 */
	private class AddressRenderer extends JLabel implements ListCellRenderer {

		/** Constructor. */
		public AddressRenderer() {
			// Without opaque, the selection background set in the renderer would not be painted.
			setOpaque(true);
		}
		
		/** {@inheritDoc} */
		@Override
		public Component getListCellRendererComponent(
			JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus)
		{
			// Every combo item is an Integer from getKnownAddresses, so the cast holds; an empty
			// combo shows its missing current value as null, and no text.
			Integer integer = (Integer) value;

			setText(integer == null ? "" : ByteUtilities.toHexString(integer.intValue()));
			setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
			setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
			setEnabled(list.isEnabled());
			
			return this;
		}
	}

}
