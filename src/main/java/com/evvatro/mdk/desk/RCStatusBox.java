/*
 * Builds four titled display groups for an RC module: analog input readings, trigger input timing,
 * pairing status and NV memory cycle count. The class is not itself a component, so a caller
 * fetches each group through its getter and places it. refresh(Module) reads every value when
 * given an RCModule and keeps that module in rcModule; for anything else it forgets the module and
 * zeros all fields. After that, the Read button and status interrupts re-poll only the trigger
 * timing, and pairing interrupts rewrite the pairing fields from the interrupt's own data. Packet
 * and I/O line interrupts are ignored.
 */
package com.evvatro.mdk.desk;

import com.evvatro.mdk.desk.utils.HelpKeys;
import com.evvatro.mdk.desk.utils.HelpManager;
import com.evvatro.mdk.desk.widget.ByteIndexCombo;
import com.evvatro.mdk.desk.widget.DecByteText;
import com.evvatro.mdk.desk.widget.DecShortText;
import com.evvatro.mdk.desk.widget.HexIntText;
import com.evvatro.mdk.desk.widget.HexShortText;
import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.module.InterruptListener;
import com.evvatro.mdk.module.Module;
import com.evvatro.mdk.module.RCModule;
import com.evvatro.mdk.module.param.AnalogInputReading;
import com.evvatro.mdk.module.param.IOLines;
import com.evvatro.mdk.module.param.LastRecPktCapt;
import com.evvatro.mdk.module.param.ModuleStatus;
import com.evvatro.mdk.module.param.PairingStatus;
import com.evvatro.mdk.module.param.TriggerInputTiming;
import com.evvatro.mdk.module.serial.CommandException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;

@SuppressWarnings("serial")
public class RCStatusBox
	implements
		Refreshable,
		InterruptListener {

	private JLabel readingOneLabel = new JLabel("Analog Input One");
	private HexShortText readingOneText = new HexShortText();
	private JLabel readingTwoLabel = new JLabel("Analog Input Two");
	private HexShortText readingTwoText = new HexShortText();
	private JLabel triggerStateLabel = new JLabel("Trigger State");
	/**
	 * Each label starts with the state code it stands for, 0 to 5 in order, so a code matches its
	 * position in the array.
	 */
	private String[] triggerStateStrings = {
		"0 - Disabled",
		"1 - Ready for Activation",
		"2 - Active Transmit",
		"3 - Active Delay",
		"4 - Active Pending",
		"5 - Wait Clear",
	};
	private ByteIndexCombo triggerStateCombo = new ByteIndexCombo(triggerStateStrings);
	private JLabel remDurationLabel = new JLabel("Duration Remaining");
	private DecByteText remDurationText = new DecByteText(0, 255);
	private JLabel remIntervalLabel = new JLabel("Interval Remaining");
	private DecByteText remIntervalText = new DecByteText(0, 255);
	private JButton checkTITButton = new JButton("Read");
	private JLabel pairingStateLabel = new JLabel("Pairing Status");
	/**
	 * As with the trigger states, each label's leading number, 0 to 8, equals its position in the
	 * array.
	 */
	private String[] pairingStateStrings = {
		"0 - Pairing not attempted",
		"1 - Seeking pair node",
		"2 - Node found pairing in progress",
		"3 - Terminated no node detected",
		"4 - Error this table full",
		"5 - Error other table full",
		"6 - Success not stored for IU",
		"7 - Success exist entry updated",
		"8 - Success new entry stored",
	};
	private ByteIndexCombo pairingStateCombo = new ByteIndexCombo(pairingStateStrings);
	private JLabel pairingAddressLabel = new JLabel("Pairing Unit");
	private HexIntText pairingAddressText = new HexIntText();
	private JLabel pairingControlLabel = new JLabel("Pairing Control");
	private JButton startPairingButton = new JButton("Start");
	private JButton cancelPairingButton = new JButton("Cancel");
	private JLabel nvCyclesLabel = new JLabel("NV Memory Cycles");
	private DecShortText nvCyclesText = new DecShortText();
	private Box analogReadingsBox;
	private Box triggerStatusBox;
	private Box pairingStatusBox;
	private Box nvCyclesBox;
	/**
	 * Stays null until refresh receives an RCModule. While it is null, the command methods return
	 * early, or zero the trigger fields in the case of checkTIT.
	 */
	private RCModule rcModule = null;
	
	/**
	 * Constructor. Initializes the components.
	 */
	public RCStatusBox() {
		// The widgets only mirror values read from the module, so the user is kept from editing
		// them.
		readingOneText.setEditable(false);
		readingTwoText.setEditable(false);
		remDurationText.setEditable(false);
		remIntervalText.setEditable(false);
		triggerStateCombo.setEnabled(false);
		pairingStateCombo.setEnabled(false);
		pairingAddressText.setEditable(false);
		nvCyclesText.setEnabled(false);
		
		// Gives these labels one common size so that the value widgets line up, even across the
		// separate group boxes.
		LayoutHelpers.matchSize(
				readingOneLabel,
				readingTwoLabel,
				triggerStateLabel,
				remDurationLabel,
				remIntervalLabel,
				pairingStateLabel,
				pairingAddressLabel,
				pairingControlLabel);
		
		// Make the Analog Readings group box
		Box readingOneBox = LayoutHelpers.spaceHorz(11, readingOneLabel, new Component[] { readingOneText });
		Box readingTwoBox = LayoutHelpers.spaceHorz(11, readingTwoLabel, new Component[] { readingTwoText });
		// Each row pairs a label with its widgets in a horizontal box, and the rows of a group are
		// then stacked vertically.
		analogReadingsBox = LayoutHelpers.spaceVert(5, readingOneBox, new Component[] { readingTwoBox });
		
		// Make the Trigger Status group box
		Box triggerStateBox = LayoutHelpers.spaceHorz(11, triggerStateLabel, new Component[] { triggerStateCombo, LayoutHelpers.horzGlue() });
		Box durRemainingBox = LayoutHelpers.spaceHorz(11, remDurationLabel, new Component[] { remDurationText });
		Box intRemainingBox = LayoutHelpers.spaceHorz(11, remIntervalLabel, new Component[] { remIntervalText });

		triggerStatusBox = LayoutHelpers.spaceVert(5, triggerStateBox, new Component[] { durRemainingBox, intRemainingBox, checkTITButton });
		
		// Make the Pairing Status group box
		Box pairingStateBox = LayoutHelpers.spaceHorz(11, pairingStateLabel, new Component[] { pairingStateCombo });
		Box pairingAddressBox = LayoutHelpers.spaceHorz(11, pairingAddressLabel, new Component[] { pairingAddressText });
		Box pairingButtonsBox = LayoutHelpers.spaceHorz(11, pairingControlLabel, new Component[] { startPairingButton, cancelPairingButton, LayoutHelpers.horzGlue() });
		pairingStatusBox = LayoutHelpers.spaceVert(5, pairingStateBox, new Component[] { pairingAddressBox, pairingButtonsBox });

		// Make the NV Memory Cycles group box
		nvCyclesBox = LayoutHelpers.spaceHorz(11, nvCyclesLabel, new Component[] { nvCyclesText, LayoutHelpers.horzGlue() });
		
		analogReadingsBox.setBorder(LayoutHelpers.createTitledBorder("Analog Input Readings"));
		triggerStatusBox.setBorder(LayoutHelpers.createTitledBorder("Trigger Input Status"));
		pairingStatusBox.setBorder(LayoutHelpers.createTitledBorder("Pairing Status"));
		nvCyclesBox.setBorder(LayoutHelpers.createTitledBorder("NV Memory Cycles"));
		
		// Both the whole groups and their individual rows or buttons are registered, each under
		// its own help key.
		HelpManager helpManager = HelpManager.getInstance();
		helpManager.addClient(analogReadingsBox, HelpKeys.ANALOG_READINGS);
		helpManager.addClient(readingOneBox, HelpKeys.READING_ONE);
		helpManager.addClient(readingTwoBox, HelpKeys.READING_TWO);
		helpManager.addClient(triggerStatusBox, HelpKeys.TRIGGER_STATUS);
		helpManager.addClient(triggerStateBox, HelpKeys.TRIGGER_STATE);
		helpManager.addClient(durRemainingBox, HelpKeys.DURATION_REMAINING);
		helpManager.addClient(intRemainingBox, HelpKeys.INTERVAL_REMAINING);
		helpManager.addClient(pairingStatusBox, HelpKeys.PAIRING_STATUS);
		helpManager.addClient(pairingStateBox, HelpKeys.PAIRING_STATE);
		helpManager.addClient(pairingAddressBox, HelpKeys.PAIRING_ADDRESS);
		helpManager.addClient(startPairingButton, HelpKeys.PAIRING_START);
		helpManager.addClient(cancelPairingButton, HelpKeys.PAIRING_CANCEL);
		helpManager.addClient(nvCyclesBox, HelpKeys.MEMORY_CYCLES);
		helpManager.addClient(nvCyclesText, HelpKeys.MEMORY_CYCLE_COUNT);
		
		// The Read button shares checkTIT with readStatus, so a manual read and a status interrupt
		// do the same poll.
		checkTITButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				checkTIT();
			}
		});
		
		startPairingButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				startPairing();
			}
		});

		cancelPairingButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				cancelPairing();
			}
		});
	}
	
	/**
	 * Get the Analog Readings Box.
	 * @return the Analog Readings Box
	 */
	public Box getAnalogReadingsBox() {
		return analogReadingsBox;
	}
	
	/**
	 * Get the Trigger Status Box.
	 * @return the Trigger Status Box
	 */
	public Box getTriggerStatusBox() {
		return triggerStatusBox;
	}
	
	/**
	 * Get the Pairing Status Box.
	 * @return the Pairing Status Box
	 */
	public Box getPairingStatusBox() {
		return pairingStatusBox;
	}
	
	/**
	 * Get the NV Memory Cycle Box.
	 * @return the NV Memory Cycles Box
	 */ 
	public Box getNVCyclesBox() {
		return nvCyclesBox;
	}

	/**
	 * Ignore the packet capture interrupt.
	 */
	public void readPacket(LastRecPktCapt packet) {
	}

	/**
	 * Ignore the I/O interrupt.
	 */
	public void readIOLines(IOLines ioLines) {
	}

	/**
	 * Check the trigger input timings when a status interrupt comes in.
	 */
	public void readStatus(ModuleStatus moduleStatus) {
		// The status contents are not used; the interrupt only serves as the cue to poll the
		// trigger timing again.
		checkTIT();
	}
	
	/**
	 * Update the pairing status when a pairing interrupt comes in.
	 */
	public void readPairing(PairingStatus pairing) {

		// The values come from the interrupt itself, so this works even while rcModule is null.
		pairingStateCombo.setValue(pairing.getStatus());
		pairingAddressText.setIntValue(pairing.getAddress());
	}
	
	/**
	 * Holds the trigger timing last written to the trigger fields, which lets checkTIT skip
	 * unchanged readings. It is set back to null whenever those fields are zeroed or rewritten
	 * elsewhere.
	 */
	private TriggerInputTiming lastTrigger = null;
	
	/**
	 * Check the Trigger Input Timings.
	 */
	private void checkTIT() {
		
		// With no RC module the trigger fields are zeroed. The cache is cleared as well, so that
		// the first reading from a later module always differs from it and gets displayed.
		if (rcModule == null) {
			
			lastTrigger = null;
			triggerStateCombo.setValue((byte) 0);
			remDurationText.setByteValue((byte) 0);
			remIntervalText.setByteValue((byte) 0);
			return;
		}
		
		try {
		
			// Each call sends a command to the module. A failure throws CommandException before
			// any field or the cache has changed.
			TriggerInputTiming trigger = rcModule.getTriggerInputStatus();
			// Whether a reading counts as the same is decided by TriggerInputTiming.equals. While
			// lastTrigger is null, equals(null) is false and the fields are written.
			if (!trigger.equals(lastTrigger)) {
				
				lastTrigger = trigger;
				triggerStateCombo.setValue(trigger.getTriggerState());
				remDurationText.setByteValue(trigger.getRemDuration());
				remIntervalText.setByteValue(trigger.getRemInterval());
			}

		} catch (CommandException e) {
			
			LayoutHelpers.stdErrBox(triggerStatusBox, e);
			return;
		}
	}
	
	/**
	 * Start the Pairing Process.
	 */
	private void startPairing() {
		
		if (rcModule == null) {
			return;
		}
		
		try {
		
			// The pairing fields are not touched here; only refresh and readPairing write them.
			rcModule.startPairingProcess();

		} catch (CommandException e) {
			
			LayoutHelpers.stdErrBox(triggerStatusBox, e);
			return;
		}
	}
	
	/**
	 * Cancel the Pairing Process.
	 */
	private void cancelPairing() {
		
		if (rcModule == null) {
			return;
		}
		
		try {
		
			rcModule.cancelPairingProcess();
			
		} catch (CommandException e) {
			
			LayoutHelpers.stdErrBox(triggerStatusBox, e);
			return;
		}
	}

	/**
	 * Refresh the display with the Module's data.
	 */
	public void refresh(Module module) {
		
		// The trigger fields are rewritten below, so the next poll shows its timing again.
		lastTrigger = null;
		// instanceof is false for null too, so a null module takes this zeroing path.
		if (!(module instanceof RCModule)) {
			// if not an RCModule
			
			// forget the module
			rcModule = null;
			
			// zero display
			readingOneText.setShortValue((short) 0);
			readingTwoText.setShortValue((short) 0);
			triggerStateCombo.setValue((byte) 0);
			remDurationText.setByteValue((byte) 0);
			remIntervalText.setByteValue((byte) 0);
			pairingStateCombo.setValue((byte) 0);
			pairingAddressText.setIntValue(0);
			nvCyclesText.setShortValue((short) 0);
			
			return;
		}
		
		// The module is stored before the reads below, so even when they fail, later polls and
		// pairing commands go to this module.
		rcModule = (RCModule) module;
		Box parent = null;
		try {
			
			// These three reads finish before any field is written, so a failure in them leaves
			// every field showing its earlier value. getNVCycles is the one read made after the
			// writes: if it fails, the other fields are already updated.
			AnalogInputReading reading = rcModule.getAnalogInputReading();
			TriggerInputTiming trigger = rcModule.getTriggerInputStatus();
			PairingStatus pairing = rcModule.getPairingStatus();
			
			readingOneText.setShortValue(reading.getAnalogReadingOne());
			readingTwoText.setShortValue(reading.getAnalogReadingTwo());
			triggerStateCombo.setValue(trigger.getTriggerState());
			remDurationText.setByteValue(trigger.getRemDuration());
			remIntervalText.setByteValue(trigger.getRemInterval());
			pairingStateCombo.setValue(pairing.getStatus());
			pairingAddressText.setIntValue(pairing.getAddress());
			nvCyclesText.setShortValue(rcModule.getNVCycles());

		} catch (CommandException e) {
			
			LayoutHelpers.stdErrBox(parent, e);
			return;
		}
	}
}
