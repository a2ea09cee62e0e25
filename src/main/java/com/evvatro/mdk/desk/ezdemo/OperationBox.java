/*
 * A Swing panel that shows a radio module's live state in two side-by-side titled panels. The
 * "Control Lines" panel has five blue LEDs for the IO lines. The "Radio State" panel has five red
 * LEDs for the module status, with a read-only RSSI field below them. `refresh(Module)` polls the
 * module for all three values, and the `InterruptListener` callbacks push single updates as they
 * arrive. Both paths go through the two private `set` overloads, so each LED group has one writer.
 * `disconnect` resets the display to default-constructed values.
 */
package com.evvatro.mdk.desk.ezdemo;

import com.evvatro.mdk.desk.Refreshable;
import com.evvatro.mdk.desk.utils.HelpKeys;
import com.evvatro.mdk.desk.utils.HelpManager;
import com.evvatro.mdk.desk.widget.DecByteText;
import com.evvatro.mdk.desk.widget.LEDCheckBox;
import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.module.InterruptListener;
import com.evvatro.mdk.module.Module;
import com.evvatro.mdk.module.param.IOLines;
import com.evvatro.mdk.module.param.LastRecPktCapt;
import com.evvatro.mdk.module.param.ModuleStatus;
import com.evvatro.mdk.module.param.PairingStatus;
import com.evvatro.mdk.module.param.RSSI;
import com.evvatro.mdk.module.serial.CommandException;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;

/**
 Display a set of IO control lines; display a radio status; show RSSI.

 This class implements the Refreshable interface
 */
public class OperationBox extends Box implements Refreshable, InterruptListener{
    /**
     * Red LEDs showing the `ModuleStatus` flags; only `set(ModuleStatus)` changes them.
     */
    private LEDCheckBox
            idleRadio = LEDCheckBox.createRedLED("Idle"),
            readyRadio =  LEDCheckBox.createRedLED("Ready"),
            ruCycleRadio =  LEDCheckBox.createRedLED("RU Cycle"),
            iuCycleRadio =  LEDCheckBox.createRedLED("IU Cycle"),
            pairingRadio = LEDCheckBox.createRedLED("Pairing");
    /**
     * RSSI field; `refresh`, `readPacket` and `disconnect` write it.
     */
    private DecByteText lastRecLevelText = new DecByteText();
    /**
     * Blue LEDs showing the `IOLines` flags; only `set(IOLines)` changes them.
     */
    private LEDCheckBox
            latchEnCheck = LEDCheckBox.createBlueLED("LATCH_EN"),
            cZeroCheck = LEDCheckBox.createBlueLED("C0"),
            cOneCheck = LEDCheckBox.createBlueLED("C1"),
            pairCheck = LEDCheckBox.createBlueLED("PAIR"),
            ackEnCheck = LEDCheckBox.createBlueLED("ACK_EN");

    /** must call refresh thereafter */
    public OperationBox(){
        super(BoxLayout.X_AXIS);

        lastRecLevelText.setText("00000"); // determines width
        LayoutHelpers.matchSize(lastRecLevelText);
        // The placeholder is cleared only after its size has been taken, so the empty field keeps
        // a five-character width.
        lastRecLevelText.setText("");
        lastRecLevelText.setEditable(false);

        Box linesBox = LayoutHelpers.leftJustify(LayoutHelpers.spaceVert(0,
                latchEnCheck, cZeroCheck, cOneCheck, pairCheck, ackEnCheck));

        Box radioBox = LayoutHelpers.leftJustify(LayoutHelpers.spaceVert(0,
                idleRadio, readyRadio, ruCycleRadio, iuCycleRadio, pairingRadio));

        Component rssiBox = LayoutHelpers.hLabel("RSSI", lastRecLevelText, "dBm");

        // `radioBox` now holds the LED column with the RSSI row 5 below it, so the border and size
        // matching that follow cover both.
        radioBox = LayoutHelpers.spaceVert(5, radioBox, rssiBox);


        linesBox.setBorder(LayoutHelpers.createTitledBorder("Control Lines"));
        radioBox.setBorder(LayoutHelpers.createTitledBorder("Radio State"));
        LayoutHelpers.matchSize(linesBox, radioBox);
        // Adds the two panels to this box, 23 apart.
        LayoutHelpers.spaceHorz(this, 23, linesBox, radioBox);

        HelpManager hm = HelpManager.getInstance();
        hm.addClient(linesBox, HelpKeys.CONTROL_LINES);
        hm.addClient(radioBox, HelpKeys.RADIO_STATE);
    }

    @Override
    public void refresh(Module module){
        // A null module means no connection, so the display is reset instead of queried.
        if(module == null) disconnect();
        else try {
            set(module.getIOLines());
            // The order is IO lines, then RSSI, then status. If a call throws, the rest are
            // skipped, so earlier widgets show new values and later ones keep old ones.
            RSSI rssi = module.getRSSI();
            lastRecLevelText.setByteValue(rssi.getLastRecLevel());
            set(module.getModuleStatus());
        } catch (CommandException e) {
            LayoutHelpers.stdErrBox(this, e);
        }
    }

    public void disconnect(){
        set(new IOLines());
        // A disconnected display shows "0" rather than blank.
        lastRecLevelText.setText("0");
        set(new ModuleStatus());
    }

    @Override
    public void readPacket(LastRecPktCapt pkt){
        // Only the RSSI of a captured packet is shown here.
        lastRecLevelText.setByteValue(pkt.getRSSI());
    }

    @Override
    public void readIOLines(IOLines lines){
        set(lines);
    }

    @Override
    public void readStatus(ModuleStatus status){
        set(status);
    }

    @Override
    public void readPairing(PairingStatus pair){}

    private void set(IOLines lines){
        latchEnCheck.setSelected(lines.isLATCH_EN());
        cZeroCheck.setSelected(lines.isC0());
        cOneCheck.setSelected(lines.isC1());
        pairCheck.setSelected(lines.isPAIR());
        ackEnCheck.setSelected(lines.isACK_EN());
    }

    private void set(ModuleStatus status){
        idleRadio.setSelected(status.isIdle());
        readyRadio.setSelected(status.isReady());
        ruCycleRadio.setSelected(status.isRUCycle());
        iuCycleRadio.setSelected(status.isIUCycle());
        pairingRadio.setSelected(status.isPairing());
    }
}
