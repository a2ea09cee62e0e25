/*
 * Lays out the flash configuration editor for a module as five titled boxes: remote control,
 * software control, serial command, module identity and duty cycle. The caller fetches each box
 * through the getters and places it. refresh reads each stored setting from the module into the
 * widgets, and submit writes the widget values back to the module in the same section order.
 * refresh also decides whether the module supports a duty cycle, and submit relies on that flag,
 * so a module should be refreshed before its edits are submitted. When either direction succeeds,
 * the module is saved through KnownModulesManager.
 */
package com.evvatro.mdk.desk;

import static com.evvatro.mdk.desk.widget.LayoutHelpers.*;

import com.evvatro.mdk.desk.utils.HelpKeys;
import com.evvatro.mdk.desk.utils.HelpManager;
import com.evvatro.mdk.desk.utils.KnownModulesManager;
import com.evvatro.mdk.desk.widget.ByteIndexCombo;
import com.evvatro.mdk.desk.widget.CheckMask;
import com.evvatro.mdk.desk.widget.DecByteText;
import com.evvatro.mdk.desk.widget.HexIntText;
import com.evvatro.mdk.desk.widget.InterruptCheckMask;
import com.evvatro.mdk.desk.widget.Resettable;
import com.evvatro.mdk.module.ByteUtilities;
import com.evvatro.mdk.module.Module;
import com.evvatro.mdk.module.RCModule;
import com.evvatro.mdk.module.TTModule;
import com.evvatro.mdk.module.param.ControlSource;
import com.evvatro.mdk.module.param.DutyCycle;
import com.evvatro.mdk.module.param.FirmwareVersion;
import com.evvatro.mdk.module.serial.CommandException;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class FlashConfigBox implements Refreshable
{
    private JLabel           addressLabel       = new JLabel("Local Address");
    private HexIntText       addressText        = new HexIntText();

    private JLabel           inputMaskLabel     = new JLabel("Status Line Mask");
    private CheckMask        inputCheckMask     = new CheckMask();

    private JLabel           latchMaskLabel     = new JLabel("Latch Mask");
    private CheckMask        latchCheckMask     = new CheckMask();

    private JLabel           controlSourceLabel = new JLabel("Control Source");
    private ControlSourceBox controlSourceBox   = new ControlSourceBox();

    private JLabel           msgSelectLabel     = new JLabel("Message Select");
    /**
     * Each entry starts with its own position in the array, 0 through 6, and the combo is read and
     * set as a byte through getValue and setValue.
     */
    private String[]         msgSelectStrings   = { "0 - No Messages",
                                                    "1 - Control Msg from Enrolled Node",
                                                    "2 - Ack or AWD to This Node",
                                                    "3 - Types 1 & 2",
                                                    "4 - Valid Control Msg from Any Node",
                                                    "5 - Valid Ack or AWD to Any Node",
                                                    "6 - All Valid Messages" };
    private ByteIndexCombo   msgSelectCombo     = new ByteIndexCombo(msgSelectStrings);

    private JLabel           pairedModulesLabel = new JLabel("Paired Modules");
    private NodeTableBox     nodeTableBox       = new NodeTableBox();

    private JLabel           interCheckLabel    = new JLabel("Interrupt Mask");
    private InterruptCheckMask interCheckMask    = new InterruptCheckMask();

    /**
     * Display-only identity text holding device name, firmware version and serial number, written
     * only by refresh.
     */
    private JTextField       nameRankSerial     = stdTextField(20);

    /**
     * Both duty cycle fields accept 0 to 255 and are read as bytes when submit builds a DutyCycle.
     */
    private DecByteText      dutyIntervalText   = new DecByteText(0, 255);
    private DecByteText      dutyKeepOnText     = new DecByteText(0, 255);

    /**
     * The five section boxes are built once in the constructor and returned by the getters; the
     * same instances are used as parents for error dialogs.
     */
    private Box              remoteConfigBox;
    private Box              softwareConfigBox;
    private Box              serialConfigBox;
    private Box              nameRankSerialBox;
    private Box              dutyCycleBox;

    /**
     * Holds every editable widget, and reset is called on each after a fully successful submit;
     * nameRankSerial is left out because it is never edited.
     */
    private Resettable[]     resettables;

    /**
     * True only after refresh sees a TT module at firmware 0.3.0 or later, or any RC module;
     * submit programs the duty cycle only while it is true, and it starts false.
     */
    private boolean          dutyCycleable = false;

    public FlashConfigBox()
    {
        resettables = new Resettable[] { addressText, inputCheckMask, latchCheckMask,
                                         msgSelectCombo, nodeTableBox, controlSourceBox,
                                         interCheckMask, dutyIntervalText, dutyKeepOnText };

        nameRankSerial.setEditable(false);

        // The four remote-section labels are grouped in one matchSize call and the two
        // serial-section labels in another.
        matchSize(addressLabel, inputMaskLabel, latchMaskLabel, pairedModulesLabel);
        matchSize(interCheckLabel, msgSelectLabel);

        Box addressBox = spaceHorz(11, addressLabel, hLabel(addressText, "(4-byte hex)"));
        Box inputMaskBox = spaceHorz(11,
                pushToTop(inputMaskLabel),
                inputCheckMask.getChecksBox(),
                horzGlue());
        Box latchMaskBox = spaceHorz(11,
                pushToTop(latchMaskLabel),
                latchCheckMask.getLabeledChecksBox(),
                horzGlue());
        Box remoteNodesBox = spaceHorz(11, pushToTop(pairedModulesLabel), nodeTableBox);

        // The remote section stacks address, status line mask, latch mask and paired module table,
        // the same order submit and refresh use first.
        remoteConfigBox = spaceVert(5, addressBox, inputMaskBox, latchMaskBox, remoteNodesBox);

        softwareConfigBox = spaceVert(5, leftJustify(controlSourceLabel),
                                      spaceHorz(11, horzStrut(12), controlSourceBox));

        Box interruptMaskBox = spaceHorz(11,
                pushToTop(interCheckLabel),
                interCheckMask.getChecksBox(),
                horzGlue());
        Box messageSelectBox = spaceHorz(11, msgSelectLabel, msgSelectCombo);

        serialConfigBox = spaceVert(5, interruptMaskBox, messageSelectBox);

        nameRankSerialBox = leftJustify(nameRankSerial);

        dutyCycleBox = spaceHorz(11, hLabel("Interval", dutyIntervalText, "(s, 0-255)"),
                                 hLabel("Keep On", dutyKeepOnText, "(s, 0-255)"));

        remoteConfigBox.setBorder(createTitledBorder("Remote Control Configuration"));
        softwareConfigBox.setBorder(createTitledBorder("Software Control Configuration"));
        serialConfigBox.setBorder(createTitledBorder("Serial Command Configuration"));
        nameRankSerialBox.setBorder(createTitledBorder("Module Identity"));
        dutyCycleBox.setBorder(createTitledBorder("Duty Cycle"));

        // It stays hidden until refresh finds a module that supports a duty cycle.
        dutyCycleBox.setVisible(false);  // Initially hidden.

        // Links each section box and several inner parts to its own help key in the shared
        // HelpManager instance.
        HelpManager helpManager = HelpManager.getInstance();
        helpManager.addClient(remoteConfigBox, HelpKeys.REMOTE_CONFIG);
        helpManager.addClient(addressBox, HelpKeys.LOCAL_ADDRESS);
        helpManager.addClient(inputMaskBox, HelpKeys.INPUT_MASK);
        helpManager.addClient(latchMaskBox, HelpKeys.LATCH_MASK);
        helpManager.addClient(remoteNodesBox, HelpKeys.REMOTE_NODES);
        helpManager.addClient(dutyCycleBox, HelpKeys.DUTY_CYCLE);
        helpManager.addClient(dutyIntervalText, HelpKeys.DUTY_INTERVAL);
        helpManager.addClient(dutyKeepOnText, HelpKeys.DUTY_KEEP_ON);
        helpManager.addClient(softwareConfigBox, HelpKeys.SOFTWARE_CONFIG);
        helpManager.addClient(controlSourceLabel, HelpKeys.CONTROL_SOURCE);
        helpManager.addClient(serialConfigBox, HelpKeys.SERIAL_CONFIG);
        helpManager.addClient(interruptMaskBox, HelpKeys.INTERRUPT_MASK);
        helpManager.addClient(messageSelectBox, HelpKeys.MESSAGE_SELECT);
        helpManager.addClient(nameRankSerialBox, HelpKeys.MODULE_IDENTITY);
    }

    /**
     * Callers place these boxes; this class changes only their contents and the duty cycle box's
     * visibility.
     */
    public Box getRemoteConfigBox()
    {
        return remoteConfigBox;
    }

    public Box getSoftwareConfigBox()
    {
        return softwareConfigBox;
    }

    public Box getSerialConfigBox()
    {
        return serialConfigBox;
    }

    public Box getNameRankSerialBox()
    {
        return nameRankSerialBox;
    }

    public Box getDutyCycleBox()
    {
        return dutyCycleBox;
    }

    /**
     * Writes the widgets to the module in sections: remote, then software, then serial, then duty
     * cycle. On a CommandException the remaining steps are skipped, nothing is saved, no widget is
     * reset, and the error is shown over the section that was being written.
     */
    public void submit(Module module)
    {
        // Tracks the section being programmed so an error dialog appears over it; it moves forward
        // before each section's first command.
        Component stdErrParent = remoteConfigBox;  // Dummy value.
        try
        {
            int oldAddress = module.getLocalAddress();
            int newAddress = addressText.getIntValue();
            // The address is programmed only when it differs, and the change is announced with
            // both the old and the new value; an unchanged address sends no command.
            if (oldAddress != newAddress)
            {
                module.programLocalAddress(newAddress);
                KnownModulesManager.getInstance().fireAddressChange(oldAddress, newAddress);
            }

            byte inputMask = inputCheckMask.getMask();
            module.programInputMask(inputMask);

            byte latchMask = latchCheckMask.getMask();
            module.programLatchMask(latchMask);
            // The table programs the paired nodes itself, still under the remote section's error
            // parent.
            nodeTableBox.programNodes(module);

            stdErrParent = softwareConfigBox;
            byte txPower = controlSourceBox.getTxPower();
            module.programSerialTXPower(txPower);

            ControlSource controlSource = controlSourceBox.get();
            module.programControlSource(controlSource);

            stdErrParent = serialConfigBox;
            byte interruptMask = interCheckMask.getMask();
            module.programInterruptMask(interruptMask);

            byte messageSelect = msgSelectCombo.getValue();
            module.programMessageSelect(messageSelect);

            // Uses the flag from the most recent refresh, which is why refresh must come before
            // submit.
            if (dutyCycleable)
            {
                DutyCycle dutyCycle =
                        new DutyCycle(dutyIntervalText.getByteValue(), dutyKeepOnText.getByteValue());
                module.programDutyCycle(dutyCycle);
            }

            // Reached only when every command above succeeded.
            KnownModulesManager.getInstance().saveKnownModule(module);

            // Resets every editable widget, after the save.
            for (Resettable resettable : resettables)
                resettable.reset();
        }
        catch (CommandException e)
        {
            stdErrBox(stdErrParent, e);
        }

    }

    /**
     * Loads the widgets from the module's stored settings, or clears them when module is null.
     * Reads follow the same section order and error-parent tracking as submit; a CommandException
     * stops the remaining reads, so later widgets keep their earlier values and the save is
     * skipped.
     */
    @Override
    public void refresh(Module module)
    {
        // Runs before the null check; instanceof is false for null, so no module counts as non-RC.
        controlSourceBox.setIsRC(module instanceof RCModule);
        interCheckMask.setIsRC(module instanceof RCModule);

        // The null path zeroes every input, selects the default control source, empties the node
        // table and hides the duty cycle box.
        if (module == null)
        {
            // No active module.
            addressText.setIntValue(0);
            inputCheckMask.setMask((byte) 0);
            latchCheckMask.setMask((byte) 0);
            controlSourceBox.setTxPower((byte) 0);
            controlSourceBox.set(ControlSource.DEFAULT);
            interCheckMask.setMask((byte) 0);
            msgSelectCombo.setValue((byte) 0);
            nodeTableBox.clearNodes();

            nameRankSerial.setText("No Active Module");

            dutyIntervalText.setByteValue((byte) 0);
            dutyKeepOnText.setByteValue((byte) 0);
            dutyCycleBox.setVisible(false);
        }
        else
        {
            Component stdErrParent = remoteConfigBox; // Dummy value.
            try
            {
                int address = module.getLocalAddress();
                addressText.setIntValue(address);

                byte inputMask = module.readnvInputMask();
                inputCheckMask.setMask(inputMask);

                byte latchMask = module.readnvLatchMask();
                latchCheckMask.setMask(latchMask);

                nodeTableBox.loadNodes(module);

                stdErrParent = softwareConfigBox;
                byte TXPower = module.readnvSerialTXPower();
                controlSourceBox.setTxPower(TXPower);

                ControlSource controlSource = module.readnvControlSource();
                controlSourceBox.set(controlSource);

                stdErrParent = serialConfigBox;
                byte interruptMask = module.readnvInterruptMask();
                interCheckMask.setMask(interruptMask);

                byte messageSelect = module.readnvMessageSelect();
                msgSelectCombo.setValue(messageSelect);

                // Fetched once because it feeds both the identity text and the duty cycle
                // decision.
                FirmwareVersion firmwareVersion = module.getFirmwareVersion();
                // Produces text of the form device name, then "Firmware Version" and the version,
                // then "Serial Number" and the serial in hex.
                nameRankSerial.setText(module.getDeviceName() + ", Firmware Version "
                                       + firmwareVersion + ", Serial Number "
                                       + ByteUtilities.toHexString(module.getSerialNumber()));

                // && binds tighter than ||, so this reads (TT and firmware at least 0.3.0) or RC;
                // a TT module at 0.2.9 gets false, and an RC module gets true at any version.
                dutyCycleable = module instanceof TTModule && firmwareVersion.atLeast(0, 3, 0)
                                || module instanceof RCModule;
                dutyCycleBox.setVisible(dutyCycleable);

                if (dutyCycleable)
                {
                    DutyCycle dutyCycle = module.readnvDutyCycle();
                    dutyIntervalText.setByteValue(dutyCycle.getInterval());
                    dutyKeepOnText.setByteValue(dutyCycle.getKeepOn());
                }
                else
                {
                    // Unsupported modules show zeros so an earlier module's values do not linger
                    // in the hidden fields.
                    dutyIntervalText.setByteValue((byte) 0);
                    dutyKeepOnText.setByteValue((byte) 0);
                }

                // Saved only after every read above succeeded.
                KnownModulesManager.getInstance().saveKnownModule(module);
            }
            catch (CommandException e)
            {
                stdErrBox(stdErrParent, e);
            }
        }
    }
}
