/*
 * Shows a module's operational status in one titled vertical box. The status covers I/O lines,
 * last-received and ambient signal strength, LADJ, module status and the last captured packet.
 * refresh(Module) first tells the status box whether the module is an RCModule. It then reads the
 * values on demand, or shows default-constructed ones when the module is null. Between refreshes,
 * interrupt callbacks update the I/O lines, the module status, and the packet text together with
 * the last-received level; pairing interrupts are ignored. No module reference is kept.
 */
package com.evvatro.mdk.desk;

import com.evvatro.mdk.desk.widget.DecByteText;
import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.module.InterruptListener;
import com.evvatro.mdk.module.Module;
import com.evvatro.mdk.module.RCModule;
import com.evvatro.mdk.module.param.IOLines;
import com.evvatro.mdk.module.param.LastRecPktCapt;
import com.evvatro.mdk.module.param.ModuleStatus;
import com.evvatro.mdk.module.param.PairingStatus;
import com.evvatro.mdk.module.param.RSSI;
import com.evvatro.mdk.module.serial.CommandException;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The read-only portion of the TransceiverTest GUI.
 */
@SuppressWarnings("serial")
public class ReadOnlyBox
	extends
		Box
	implements
		Refreshable,
		InterruptListener {

	private JLabel ioLinesLabel = new JLabel("IO Lines");
	private IOLinesBox ioLinesBox = new IOLinesBox();

	private JLabel rssiLabel = new JLabel("RSSI");
	private DecByteText lastRecLevelText = new DecByteText();
	private DecByteText ambientLevelText = new DecByteText();

	private JLabel ladjLabel = new JLabel("LADJ");
	private DecByteText ladjText = new DecByteText();

	private JLabel moduleStatusLabel = new JLabel("Module Status");
	private ModuleStatusBox moduleStatusBox = new ModuleStatusBox();

	private JLabel lastRecPktCaptLabel = new JLabel("Last Packet");
	private JTextField lastRecPktCaptText = LayoutHelpers.stdTextField(10);
	
	/**
	 * Constructor. Initializes the components.
	 */
	public ReadOnlyBox() {
		
		// Stacks the rows vertically; as the superclass constructor call, it must come first.
		super(BoxLayout.Y_AXIS);

		lastRecLevelText.setEditable(false);
		ambientLevelText.setEditable(false);
		ladjText.setEditable(false);
		lastRecPktCaptText.setEditable(false);
		
		setBorder(LayoutHelpers.createTitledBorder("Operational Status (Interrupt Driven)"));
		
		LayoutHelpers.matchSize(
			ioLinesLabel,
			rssiLabel,
			ladjLabel,
			moduleStatusLabel,
			lastRecPktCaptLabel);

		// The rows are added to this box itself. The LRSSI and CRSSI readings share one row, and
		// LADJ is shown with its scaling text.
		LayoutHelpers.spaceVert(
			this,
			5,
			LayoutHelpers.spaceHorz(11, LayoutHelpers.pushToTop(ioLinesLabel), ioLinesBox),
			LayoutHelpers.spaceHorz(
				11,
				rssiLabel,
				LayoutHelpers.hLabel("LRSSI", lastRecLevelText, "dBm"),
				LayoutHelpers.hLabel("CRSSI", ambientLevelText, "dBm")),
			LayoutHelpers.spaceHorz(
				11,
				ladjLabel,
				LayoutHelpers.hLabel(ladjText, "scaled voltage (LADJ/VCC*256)")),
			LayoutHelpers.spaceHorz(11, LayoutHelpers.pushToTop(moduleStatusLabel), moduleStatusBox),
			LayoutHelpers.spaceHorz(
				11,
				lastRecPktCaptLabel,
				lastRecPktCaptText));
	}

	/* (non-Javadoc)
	 * @see com.evvatro.mdk.desk.Refreshable#refresh(com.evvatro.mdk.module.Module)
	 */
	public void refresh(Module module) {
		
		// if this is an RC module, let the moduleStatusBox know
		moduleStatusBox.setIsRC(module instanceof RCModule);
		
		// Freshly constructed IOLines, RSSI and ModuleStatus objects stand for the null module. In
		// neither branch is the last-packet text cleared; only readPacket writes it.
		if (module == null) {
			ioLinesBox.set(new IOLines());
			RSSI rssi = new RSSI();
			lastRecLevelText.setByteValue(rssi.getLastRecLevel());
			ambientLevelText.setByteValue(rssi.getAmbientLevel());
			ladjText.setByteValue((byte) 0);
			moduleStatusBox.set(new ModuleStatus());
			return;
		} 

		// A CommandException stops the remaining writes. For example, if getRSSI fails, the I/O
		// lines are already updated but RSSI, LADJ and status keep their old values.
		try {
					
			ioLinesBox.set(module.getIOLines());
			RSSI rssi = module.getRSSI();
			lastRecLevelText.setByteValue(rssi.getLastRecLevel());
			ambientLevelText.setByteValue(rssi.getAmbientLevel());
			ladjText.setByteValue(module.getLADJ());
			moduleStatusBox.set(module.getModuleStatus());
			
		} catch (CommandException e) {
			
			LayoutHelpers.stdErrBox(this, e);
		}
	}

	/**
	 * Read the status when the Interrupt Listener is notified.
	 */
	public void readStatus(ModuleStatus moduleStatus) {
		
		moduleStatusBox.set(moduleStatus);
	}
	
	/**
	 * Ignore the Pairing status when the Interrupt Listener is notified.
	 */
	public void readPairing(PairingStatus pairingStatus) {
	}

	/**
	 * Read the I/O Lines when the Interrupt Listener is notified.
	 */
	public void readIOLines(IOLines ioLines) {
		
		ioLinesBox.set(ioLines);
	}

	/**
	 * Read the packet when the Interrupt Listener is notified.
	 */
	public void readPacket(LastRecPktCapt packet) {
		
		lastRecPktCaptText.setText(packet.toString());
		// The packet's own RSSI overwrites the LRSSI field, so that field follows the most recent
		// packet between refreshes.
		lastRecLevelText.setByteValue(packet.getRSSI());
	}
}
