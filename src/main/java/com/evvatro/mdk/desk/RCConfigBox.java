/*
 * Builds three titled Swing boxes of controls for an RC module's configuration: two analog inputs,
 * the custom data source and the trigger operation. It also moves values between those controls
 * and an RCModule. The constructor groups the radio buttons, hooks the cancel-on-low check box,
 * lays out the rows and registers help keys; callers fetch the finished boxes through the three
 * getters. refresh fills every control from the module, or sets default values when the module is
 * not an RCModule. submit reads the controls, sends four programming commands in a fixed order,
 * and calls reset on each Resettable only when no CommandException was thrown.
 */
package com.evvatro.mdk.desk;

import com.evvatro.mdk.desk.utils.HelpKeys;
import com.evvatro.mdk.desk.utils.HelpManager;
import com.evvatro.mdk.desk.widget.BitCheckBox;
import com.evvatro.mdk.desk.widget.BitRadioButton;
import com.evvatro.mdk.desk.widget.ByteIndexCombo;
import com.evvatro.mdk.desk.widget.ByteValueCombo;
import com.evvatro.mdk.desk.widget.CheckMask;
import com.evvatro.mdk.desk.widget.DecByteText;
import com.evvatro.mdk.desk.widget.DecShortText;
import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.desk.widget.Resettable;
import com.evvatro.mdk.module.Module;
import com.evvatro.mdk.module.RCModule;
import com.evvatro.mdk.module.param.AnalogInputSelect;
import com.evvatro.mdk.module.param.TriggerOperation;
import com.evvatro.mdk.module.serial.CommandException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;

/**
 * Implements Refreshable so a parent panel can push the current module in; the module is passed to
 * refresh and submit on each call rather than stored here.
 */
public class RCConfigBox implements Refreshable{

	/* Analog Inputs parameter controls */
	private String[] analogSourceNames = {
		"FF - None",
		"FE - Temperature",
		"4 - S4",
		"5 - S5",
		"6 - S6",
		"7 - S7"
	};
	
	/**
	 * Parallel to analogSourceNames: the label at index i stands for the byte at index i, e.g. "FE
	 * - Temperature" pairs with 0xFE. Both arrays must keep the same length and order, and both
	 * input combos share them.
	 */
	private byte[] analogSourceValues = {
		(byte) 0xFF,
		(byte) 0xFE,
		(byte) 0x04,
		(byte) 0x05,
		(byte) 0x06,
		(byte) 0x07
	};

	private JLabel emptyLabel = new JLabel(" ");
	private JLabel inputLabelOne = new JLabel("Input One");
	private JLabel inputLabelTwo = new JLabel("Input Two");
	
	private JLabel inputSourceLabel = new JLabel("Input Source");
	private ByteValueCombo sourceComboOne = new ByteValueCombo(analogSourceNames, analogSourceValues);
	private ByteValueCombo sourceComboTwo = new ByteValueCombo(analogSourceNames, analogSourceValues);
	
	private JLabel readingsLabel = new JLabel("Reads to Average");
	/**
	 * The arguments 1 and 0x10 (16) match the "(1 - 16)" hint placed beside these fields in the
	 * constructor.
	 */
	private DecByteText readingsTextOne = new DecByteText(1, 0x10);
	private DecByteText readingsTextTwo = new DecByteText(1, 0x10);	

	private JLabel refVoltageLabel = new JLabel("Reference Voltage");
	/**
	 * In submit a selected VCC button is sent as reference 0 and anything else as 1; refresh maps
	 * 0 and 1 back onto these two buttons.
	 */
	private BitRadioButton refVCCRadioOne = new BitRadioButton("VCC");
	private BitRadioButton refVCCRadioTwo = new BitRadioButton("VCC");

	private BitRadioButton ref125VRadioOne = new BitRadioButton("1.25 V");
	private BitRadioButton ref125VRadioTwo = new BitRadioButton("1.25 V");

	private JLabel offsetLabel = new JLabel("Offset By");
	private DecShortText offsetTextOne = new DecShortText();
	private DecShortText offsetTextTwo= new DecShortText();

	/* Auxiliary Word Source controls */
	private JLabel dataSourceLabel = new JLabel();
	/**
	 * The leading digit of each entry equals its position in the array, and the same holds for
	 * ackActionStrings and intScaleStrings.
	 */
	private String[] dataSourceStrings = { 
		"0 - Custom Data (Control Source)",
		"1 - Analog Input One (12 bits)",
		"2 - Analog Input Two (12 bits)",
		"3 - Analog One and Two (8 bits each)"
	};
	private ByteIndexCombo dataSourceCombo = new ByteIndexCombo(dataSourceStrings);
	
	/* Trigger Operation parameter controls */
	private JLabel inputsMaskLabel = new JLabel("Trigger Inputs");
	/**
	 * Its getMask byte becomes the input mask of the TriggerOperation built in submit, and setMask
	 * takes the same byte back in refresh.
	 */
	private CheckMask inputsCheckMask = new CheckMask();
	private JLabel triggerControlLabel = new JLabel("Trigger Control");
	private String[] ackActionStrings = {
		"0 - None",
		"1 - Cancel Session",
		"2 - Cancel Series"
	};
	private ByteIndexCombo ackActionCombo = new ByteIndexCombo(ackActionStrings);
	/**
	 * Clearing this box by user action runs cancelOnLowChanged through the listener added in the
	 * constructor.
	 */
	private BitCheckBox cancelOnLowCheck = new BitCheckBox("Cancel On Low");
	
	private JLabel sessionDurationlLabel = new JLabel("Session Duration");
	private DecByteText durationText = new DecByteText(0, 0xFF);
	
	private JLabel transmitIntervalLabel = new JLabel("Transmit Interval");
	private DecByteText intValueText = new DecByteText(0, 0xFF);
	
	private String[] intScaleStrings = { "0 - None", "1 - Seconds", "2 - Minutes", "3 - Hours" };
	private ByteIndexCombo intScaleCombo = new ByteIndexCombo(intScaleStrings);
	
	/* Controls reset after a successful submit */
	private Resettable[] resettables = {
		sourceComboOne, 
		readingsTextOne, 
		refVCCRadioOne, 
		ref125VRadioOne, 
		offsetTextOne, 
		sourceComboTwo, 
		readingsTextTwo, 
		refVCCRadioTwo, 
		ref125VRadioTwo,
		offsetTextTwo, 
		dataSourceCombo, 
		inputsCheckMask,
		ackActionCombo, 
		cancelOnLowCheck, 
		durationText, 
		intValueText, 
		intScaleCombo
	};

	/* the outer container boxes */
	private Box analogInputsBox;
	/**
	 * These three boxes are assigned once in the constructor and returned as is by the getters, so
	 * the getters give the built layout only after construction finishes.
	 */
	private Box auxWordSourceBox;
	private Box triggerOpsBox;
	
	/**
	 * Construct a RCConfigBox
	 */
	public RCConfigBox() {
        // Each input has its own ButtonGroup, so VCC and 1.25 V exclude each other within input
        // one or input two, but the two inputs can be set independently.
        ButtonGroup refVoltGroupOne = new ButtonGroup();
        refVoltGroupOne.add(refVCCRadioOne);
        refVoltGroupOne.add(ref125VRadioOne);

        ButtonGroup refVoltGroupTwo = new ButtonGroup();
        refVoltGroupTwo.add(refVCCRadioTwo);
        refVoltGroupTwo.add(ref125VRadioTwo);
       
        // Only ActionEvents reach cancelOnLowChanged.
        cancelOnLowCheck.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancelOnLowChanged();
			}			
		});
                
        // Gives all row labels one size so the first column lines up across the three separate
        // boxes. emptyLabel is included because it heads the row that holds the "Input One" and
        // "Input Two" captions.
        LayoutHelpers.matchSize(
        	emptyLabel,
        	inputSourceLabel,
        	readingsLabel,
        	refVoltageLabel,
        	offsetLabel,
        	dataSourceLabel,
        	inputsMaskLabel,
        	triggerControlLabel,
        	sessionDurationlLabel,
        	transmitIntervalLabel
        );
		
		// Column captions sit over the per-input controls built below.
		Box inputLabelBoxOne = LayoutHelpers.leftJustify(inputLabelOne);
		Box inputLabelBoxTwo = LayoutHelpers.leftJustify(inputLabelTwo);
        
        Box sourceComboBoxOne = LayoutHelpers.leftJustify(sourceComboOne);
        Box sourceComboBoxTwo = LayoutHelpers.leftJustify(sourceComboTwo);

        Box readingsTextBoxOne = LayoutHelpers.hLabel(readingsTextOne, "(1 - 16)");
        Box readingsTextBoxTwo = LayoutHelpers.hLabel(readingsTextTwo, "(1 - 16)");
        
        Box refVoltsBoxOne = LayoutHelpers.spaceHorz(
        	11,
        	refVCCRadioOne,
        	new Component[] { ref125VRadioOne }
        );
        
        Box refVoltsBoxTwo = LayoutHelpers.spaceHorz(
            	11,
            	refVCCRadioTwo,
            	new Component[] { ref125VRadioTwo }
            );

        Box offsetTextBoxOne = LayoutHelpers.hLabel(offsetTextOne, "(+/- 32767)");
        Box offsetTextBoxTwo = LayoutHelpers.hLabel(offsetTextTwo, "(+/- 32767)");
        
        // Matching every per-input cell to one size keeps the input one and input two columns
        // aligned from row to row, whatever each control's own preferred width.
        LayoutHelpers.matchSize(
        	inputLabelBoxOne, inputLabelBoxTwo,
        	sourceComboBoxOne, sourceComboBoxTwo,
        	readingsTextBoxOne, readingsTextBoxTwo,
        	refVoltsBoxOne, refVoltsBoxTwo,
        	offsetTextBoxOne, offsetTextBoxTwo
        );
        
        // Each row is a label followed by the input one cell, the input two cell and horizontal
        // glue, all spaced by 11. The same pattern repeats for the next four rows.
        Box sourceLabelsBox = LayoutHelpers.spaceHorz(
        	11,
        	emptyLabel,
        	new Component[] {
        	inputLabelBoxOne,
        	inputLabelBoxTwo,
        	LayoutHelpers.horzGlue() }
        );
        
        Box inputSourcesBox = LayoutHelpers.spaceHorz(
            	11,
            	inputSourceLabel,
            	new Component[] {
            	sourceComboBoxOne,
            	sourceComboBoxTwo,
            	LayoutHelpers.horzGlue() }
            );
        
        Box avgReadingsBox = LayoutHelpers.spaceHorz(
            	11,
            	readingsLabel,
            	new Component[] {
            	readingsTextBoxOne,
            	readingsTextBoxTwo,
            	LayoutHelpers.horzGlue() }
            );
        
        Box refVoltagesBox = LayoutHelpers.spaceHorz(
            	11,
            	refVoltageLabel,
            	new Component[] {
            	refVoltsBoxOne,
            	refVoltsBoxTwo,
            	LayoutHelpers.horzGlue() }
            );

        Box analogOffsetsBox = LayoutHelpers.spaceHorz(
            	11,
            	offsetLabel,
            	new Component[] {
            	offsetTextBoxOne,
            	offsetTextBoxTwo,
            	LayoutHelpers.horzGlue() }
            );
        
        // The label is pushed to the top because the labeled check box group beside it is taller
        // than one line.
        Box triggerInputsBox = LayoutHelpers.spaceHorz(
			11,
			LayoutHelpers.pushToTop(inputsMaskLabel),
			new Component[] {
			inputsCheckMask.getLabeledChecksBox(),
			LayoutHelpers.horzGlue() }
		);
        
        Box triggerCtrlBox = LayoutHelpers.spaceHorz(
            11,
            triggerControlLabel,
            new Component[] {
            ackActionCombo,
            cancelOnLowCheck }
        );

        // The hint shows that a duration of 0 means continuous; cancelOnLowChanged bumps a 0
        // duration to 1.
        Box sessionDurBox = LayoutHelpers.spaceHorz(
            11,
            sessionDurationlLabel,
            new Component[] {
            LayoutHelpers.hLabel(durationText, "(0 - 250, hop cycles, 0 = continuous)") }
        );

        Box transIntervalBox = LayoutHelpers.spaceHorz(
            11,
            transmitIntervalLabel,
            new Component[] {
            LayoutHelpers.hLabel(intValueText, "(0 - 250)"),
            LayoutHelpers.hLabel(intScaleCombo, "(time unit)") }
        );
        
        /*
         * we assemble the entire set of vertical boxes
         */
        analogInputsBox = LayoutHelpers.spaceVert(
        	5,
        	sourceLabelsBox,
        	new Component[] {
        	inputSourcesBox,
        	avgReadingsBox,
        	refVoltagesBox,
        	analogOffsetsBox }
        );
                                
        // This box has one row and is not stacked; dataSourceLabel has blank text but still takes
        // the shared label width so the combo aligns with the other boxes.
        auxWordSourceBox = LayoutHelpers.spaceHorz(
			11,
			dataSourceLabel, 
			new Component[] {
			dataSourceCombo,
			LayoutHelpers.horzGlue() }
        );
        
        triggerOpsBox = LayoutHelpers.spaceVert(
        	5,
        	triggerInputsBox,
        	new Component[] {
        	triggerCtrlBox,
        	sessionDurBox,
        	transIntervalBox }
        );
        
        // The titles are what the user sees for each group; the enclosing panel arranges the three
        // boxes.
        analogInputsBox.setBorder(LayoutHelpers.createTitledBorder("Analog Inputs Source"));
        auxWordSourceBox.setBorder(LayoutHelpers.createTitledBorder("Custom Data Source"));
        triggerOpsBox.setBorder(LayoutHelpers.createTitledBorder("Trigger Operation"));
       
        // Help keys attach to both outer boxes and inner rows or controls, so nested parts such as
        // inputSourcesBox inside analogInputsBox get their own keys.
        HelpManager hm = HelpManager.getInstance();
        hm.addClient(analogInputsBox, HelpKeys.ANALOG_INPUTS);
        hm.addClient(inputSourcesBox, HelpKeys.ANALOG_SOURCE);
        hm.addClient(avgReadingsBox, HelpKeys.AVERAGE_READINGS);
        hm.addClient(refVoltagesBox, HelpKeys.REFERENCE_VOLTAGE);
        hm.addClient(analogOffsetsBox, HelpKeys.ANALOG_OFFSET);
        
        hm.addClient(auxWordSourceBox, HelpKeys.ANALOG_DATA);
        hm.addClient(dataSourceCombo, HelpKeys.DATA_SOURCE);
        
        hm.addClient(triggerOpsBox, HelpKeys.TRIGGER_OPERATION);
        hm.addClient(triggerInputsBox, HelpKeys.TRIGGER_INPUTS);
        hm.addClient(triggerCtrlBox, HelpKeys.TRIGGER_CONTROL);
        hm.addClient(cancelOnLowCheck, HelpKeys.CANCEL_ON_LOW);
        hm.addClient(sessionDurBox, HelpKeys.SESSION_DURATION);
        hm.addClient(transIntervalBox, HelpKeys.TRANSMIT_INTERVAL);
        hm.addClient(intScaleCombo, HelpKeys.INTERVAL_UNITS);
	}
	
	/**
	 * @return Box
	 */
	public Box getAnalogInputsBox() {
		return analogInputsBox;
	}
	
	/**
	 * @return Box
	 */
	public Box getAuxWordSourceBox() {
		return auxWordSourceBox;
	}
	
	/**
	 * @return Box
	 */
	public Box getTriggerOpsBox() {
		return triggerOpsBox;
	}
	
	/**
	 * Acts only when the box ends up cleared; checking it changes nothing. Example: with
	 * cancel-on-low cleared, duration 0 and an interval of 5 in scale 2 (Minutes), the result is
	 * scale 0, interval 0 and duration 1. A nonzero duration is left as it is.
	 */
	private void cancelOnLowChanged() {

		if (!cancelOnLowCheck.isSelected()) {
			intScaleCombo.setValue((byte) 0x00);
			intValueText.setByteValue((byte) 0x00);

			if (durationText.getByteValue() == 0) {
				durationText.setByteValue((byte) 1);
			}
		}
	}
			
	/**
	 * Send the currently configured values to the RC module.
	 * 
	 * @param module
	 *            the module to program
	 */
	public void submit(Module module) {

		// Any other module, including null, is ignored without a message, no commands are sent and
		// no controls are reset.
		if (!(module instanceof RCModule)) {
			return;
		}

		RCModule rcm = (RCModule) module;
		// Passed as the parent of the error box; it stays null here.
		Box box = null;

		// Commands go out in this order: input one, input two, custom data source, trigger
		// operation. If one throws, the earlier ones have already been sent, the later ones are
		// skipped and the reset loop does not run.
		try {
			{
				// first input
				byte inputSelect = (byte) 0x01;

				// The combo returns the byte from analogSourceValues, not the index, e.g. "4 - S4"
				// gives 0x04.
				byte inputLine = sourceComboOne.getValue();
				byte numReads = readingsTextOne.getByteValue();
				// 0 = VCC, 1 = 1.25 V
				byte refVoltage = (byte) (refVCCRadioOne.isSelected() ? 0 : 1);
				// The offset is a signed short, matching the "(+/- 32767)" hint.
				short offset = offsetTextOne.getShortValue();

				// Input selector 0x01 addresses the first analog input; the second block uses 0x02
				// with the same field encoding.
				AnalogInputSelect params = new AnalogInputSelect(inputSelect, inputLine, numReads, refVoltage, offset);
				rcm.programAnalogInputSelect(params);
			}

			{
				// second input
				byte inputSelect = (byte) 0x02;

				byte inputLine = sourceComboTwo.getValue();
				byte numReads = readingsTextTwo.getByteValue();
				byte refVoltage = (byte) (refVCCRadioTwo.isSelected() ? 0 : 1);
				short offset = offsetTextTwo.getShortValue();

				AnalogInputSelect params = new AnalogInputSelect(inputSelect, inputLine, numReads, refVoltage, offset);
				rcm.programAnalogInputSelect(params);
			}

			{ // data source
				// A single byte sent on its own command rather than bundled with the trigger
				// settings.
				byte auxWordSrc = dataSourceCombo.getValue();
				rcm.programAuxWordSource(auxWordSrc);
			}

			{ // trigger stuffs
					
				// All six trigger values are read from the controls at this moment, including any
				// that cancelOnLowChanged changed earlier.
				byte inputMask = inputsCheckMask.getMask();
				byte ackAction = ackActionCombo.getValue();
				boolean cancelOnLow = cancelOnLowCheck.isSelected();
				
				byte duration  = durationText.getByteValue();
				byte intScale = intScaleCombo.getValue();
				byte intValue = intValueText.getByteValue();
	
				// The argument order must match the TriggerOperation constructor, which refresh
				// reads back through getInputMask, getAckAction, isCancelOnLow, getDuration,
				// getIntervalValue and getIntervalScale.
				TriggerOperation params = new TriggerOperation(inputMask, ackAction, cancelOnLow, duration, intScale, intValue);
				rcm.programTriggerOperation(params);
			} 
		     	
			/* If we get this far, commit the changes */
			for (int i = 0; i < resettables.length; ++i) {
				// Reached only after all four commands returned without a CommandException.
				resettables[i].reset();
			}
		} catch (CommandException e) {
			// Reports the failure; controls keep the values the user entered, so submit can be
			// retried.
			LayoutHelpers.stdErrBox(box, e);
		}
	}

	/**
	 * Refresh the parameters in this panel from the currently connected module.
	 * 
	 * @param module
	 *            the module to refresh
	 */
	@Override
	public void refresh(Module module) {
		// Defaults when no RC module is present (null included): source 0xFF (None), 1 reading,
		// VCC reference, offset 0, data source 0, empty trigger mask, ack action 1 (Cancel
		// Session), cancel-on-low checked, duration 1, interval 0 with scale 0. No command is
		// sent.
		if (!(module instanceof RCModule)) {
			
			// analog inputs one parameters
			sourceComboOne.setValue((byte) 0xFF);
			
			readingsTextOne.setByteValue((byte) 1);
			// Both buttons are set explicitly, so VCC ends up as the one selected in its group.
			refVCCRadioOne.setSelected(true);
			ref125VRadioOne.setSelected(false);
			offsetTextOne.setShortValue((short) 0);
			
			// analog input two parameters
			sourceComboTwo.setValue((byte) 0xFF);
			
			readingsTextTwo.setByteValue((byte) 1);
			refVCCRadioTwo.setSelected(true);
			ref125VRadioTwo.setSelected(false);
			offsetTextTwo.setShortValue((short) 0);

			// custom data source
			dataSourceCombo.setValue((byte) 0x00);

			// trigger operation
			inputsCheckMask.setMask((byte) 0x00);
			ackActionCombo.setValue((byte) 0x01);
			
			cancelOnLowCheck.setSelected(true);
			
			durationText.setByteValue((byte) 1);
			intValueText.setByteValue((byte) 0);
			intScaleCombo.setValue((byte) 0);
			
			return;
		}
		RCModule rcModule = (RCModule) module;
		Box box = null;

		try {
			// read everything before touching any control
			AnalogInputSelect analogInputSelectOne = rcModule.getAnalogInputSelect(1);
			AnalogInputSelect analogInputSelectTwo = rcModule.getAnalogInputSelect(2);
			byte customDataSource = rcModule.getAuxWordSource();
			TriggerOperation triggerOperation = rcModule.getTriggerOperation();

			// analog inputs one parameters
			sourceComboOne.setValue(analogInputSelectOne.getInputChannel());
			
			readingsTextOne.setByteValue(analogInputSelectOne.getNumReadings());
			// A reference of 0 selects VCC and 1 selects 1.25 V, the same encoding submit sends.
			refVCCRadioOne.setSelected(analogInputSelectOne.getRefVoltage() == 0);
			ref125VRadioOne.setSelected(analogInputSelectOne.getRefVoltage() == 1);
			offsetTextOne.setShortValue(analogInputSelectOne.getAnalogOffset());

			// analog input two parameters
			sourceComboTwo.setValue(analogInputSelectTwo.getInputChannel());

			readingsTextTwo.setByteValue(analogInputSelectTwo.getNumReadings());
			refVCCRadioTwo.setSelected(analogInputSelectTwo.getRefVoltage() == 0);
			ref125VRadioTwo.setSelected(analogInputSelectTwo.getRefVoltage() == 1);
			offsetTextTwo.setShortValue(analogInputSelectTwo.getAnalogOffset());

			// custom data source
			dataSourceCombo.setValue(customDataSource);
			
			// trigger operation
			inputsCheckMask.setMask(triggerOperation.getInputMask());
			// Values are written straight into the combos and fields with no range check here; the
			// module's bytes are shown as received.
			ackActionCombo.setValue(triggerOperation.getAckAction());
			 
			cancelOnLowCheck.setSelected(triggerOperation.isCancelOnLow());                

			durationText.setByteValue(triggerOperation.getDuration());
			intValueText.setByteValue(triggerOperation.getIntervalValue());
			intScaleCombo.setValue(triggerOperation.getIntervalScale());
			
		} catch (CommandException e) {
			// Reports the read failure with a null parent; the controls are left unchanged.
			LayoutHelpers.stdErrBox(box, e);
		}
	}
}
