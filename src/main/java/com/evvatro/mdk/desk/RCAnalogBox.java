/*
 * Builds a titled panel that asks a known remote RC module for one sample and shows the one or two
 * analog readings that come back. refresh binds the panel to the current module and enables the
 * request button only when that module is an RCModule. sendRequest clears the readings, may first
 * turn on interrupt bit 0 and raise the message select to at least 3, and then transmits a request
 * packet to the chosen address. The reply arrives separately through readPacket, which fills in
 * whichever readings the sample response contains.
 */
package com.evvatro.mdk.desk;

import static com.evvatro.mdk.desk.widget.LayoutHelpers.createTitledBorder;
import static com.evvatro.mdk.desk.widget.LayoutHelpers.hLabel;
import static com.evvatro.mdk.desk.widget.LayoutHelpers.matchSize;
import static com.evvatro.mdk.desk.widget.LayoutHelpers.spaceHorz;
import static com.evvatro.mdk.desk.widget.LayoutHelpers.spaceVert;
import static com.evvatro.mdk.desk.widget.LayoutHelpers.stdErrBox;

import com.evvatro.mdk.desk.utils.HelpKeys;
import com.evvatro.mdk.desk.utils.HelpManager;
import com.evvatro.mdk.desk.utils.KnownModulesManager;
import com.evvatro.mdk.desk.widget.ByteValueCombo;
import com.evvatro.mdk.desk.widget.HexShortText;
import com.evvatro.mdk.desk.widget.StandardCombo;
import com.evvatro.mdk.module.InterruptListener;
import com.evvatro.mdk.module.Module;
import com.evvatro.mdk.module.RCModule;
import com.evvatro.mdk.module.param.IOLines;
import com.evvatro.mdk.module.param.IUPacket;
import com.evvatro.mdk.module.param.KnownModule;
import com.evvatro.mdk.module.param.LastRecPktCapt;
import com.evvatro.mdk.module.param.ModuleStatus;
import com.evvatro.mdk.module.param.PairingStatus;
import com.evvatro.mdk.module.param.SampleResponse;
import com.evvatro.mdk.module.serial.CommandException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * GUI for fetching the {@link SampleResponse} of an {@link RCModule}.
 */
public class RCAnalogBox implements Refreshable, InterruptListener {

    /**
     * Names and codes are parallel arrays: entry i of measTypeNames is shown and entry i of
     * measTypeValues is sent, so "Analog One and Two" sends 3.
     */
    private String[] measTypeNames = {
            "Digital Status",
            "Analog One",
            "Analog Two",
            "Analog One and Two",
    };
    private byte[] measTypeValues = {
            0,
            1,
            2,
            3,
    };
    private JLabel measTypeLabel = new JLabel("Measurement Type");
    private ByteValueCombo measTypeCombo = new ByteValueCombo(measTypeNames, measTypeValues) {
        // Choosing a measurement type has no immediate effect; the value is read only when a
        // request is sent.
        protected void selectionChanged() {
        }
    };
    private JLabel respondentLabel = new JLabel("Address Request To");
    /**
     * Filled once at construction with the known modules of RC type; the selected entry supplies
     * the destination address.
     */
    private StandardCombo knownModulesCombo = new StandardCombo(KnownModulesManager.getInstance().getKnownModules(Module.Type.RC));
    private JLabel blankLabel = new JLabel("");
    private JButton requestButton = new JButton("Request Sample");
    private JLabel readingsLabel = new JLabel("Readings");
    private HexShortText readingOneText = new HexShortText();
    private HexShortText readingTwoText = new HexShortText();

    private RCModule rcModule = null;
    private boolean inited = false;

    private Box analogRequestBox;

    public RCAnalogBox() {
        // Both reading fields are display-only and are written only from received sample
        // responses.
        readingOneText.setEditable(false);
        readingTwoText.setEditable(false);
        matchSize(measTypeLabel, respondentLabel, blankLabel, readingsLabel);
        Box measTypeeBox = spaceHorz(11, measTypeLabel, measTypeCombo);
        Box respondentBox = spaceHorz(11, respondentLabel, knownModulesCombo);
        Box buttonBox = spaceHorz(11, blankLabel, requestButton);
        Box readingsBox = spaceHorz(11, readingsLabel, hLabel("One", readingOneText), hLabel("Two", readingTwoText));
        
        analogRequestBox = spaceVert(5, measTypeeBox, respondentBox, buttonBox, readingsBox);
        analogRequestBox.setBorder(createTitledBorder("Request Remote Sample"));
        
        HelpManager hm = HelpManager.getInstance();
        hm.addClient(analogRequestBox, HelpKeys.REQUEST_REMOTE);
        hm.addClient(measTypeeBox, HelpKeys.MEASUREMENT_TYPE);
        hm.addClient(respondentBox, HelpKeys.ADDRESS_REQ_TO);
        hm.addClient(requestButton, HelpKeys.REQUEST_BUTTON);
        hm.addClient(readingsBox, HelpKeys.READINGS_BOX);
        hm.addClient(readingOneText, HelpKeys.READINGS_BOX);
        hm.addClient(readingTwoText, HelpKeys.READINGS_BOX);

        requestButton.setEnabled(false);
        requestButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sendRequest();
            }
        });
    }

    public Box getAnalogRequestBox() {
        return analogRequestBox;
    }

    private void sendRequest() {
        // This returns when no RC module is attached, the button is also disabled in that state,
        // or when no known module is there to send to.
        if (rcModule == null || knownModulesCombo.getSelectedItem() == null) return;
        readingOneText.setText(null);
        readingTwoText.setText(null);
        KnownModule km = (KnownModule) knownModulesCombo.getSelectedItem();
        int destinationAddress = km.getAddress();
        byte measType = measTypeCombo.getValue();
        IUPacket pkt = IUPacket.createRequestPacket(measType, destinationAddress);
        try {
            // While inited is false (refresh clears it) the module is checked before sending so
            // that it will report incoming packets.
            if (!inited) {
                byte thisInterruptMask = rcModule.getInterruptMask();
                byte thisMessageSelect = rcModule.getMessageSelect();
                // Only bit 0 is added and the other bits are kept; for example, a mask of 0x04
                // becomes 0x05.
                if ((thisInterruptMask & 1) != 1) {
                    thisInterruptMask = (byte) (thisInterruptMask | 1);
                    rcModule.setInterruptMask(thisInterruptMask);
                }
                // The comparison is on a signed byte, so values from 0x80 upward also count as
                // below 3 and are replaced by 3.
                if (thisMessageSelect < 3) {
                    rcModule.setMessageSelect((byte) 3);
                }
            }            
            // Any CommandException in the setup steps skips the transmit, since all of them share
            // this try block.
            rcModule.transmitIUPacket(pkt);
        } catch (CommandException ex) {
            stdErrBox(analogRequestBox, ex);
        }
    }

    public void readPacket (LastRecPktCapt lastRecPkt) {
        if(lastRecPkt.isSampleResponse()){
            SampleResponse sampleResponse = lastRecPkt.getSampleResponse();
            if(sampleResponse.hasAnalogOne()){
                // Each reading is narrowed to short for the hex field and is written only when the
                // response marks that channel present.
                readingOneText.setShortValue((short) sampleResponse.getAnalogOne());
            }
            if (sampleResponse.hasAnalogTwo()) {
                readingTwoText.setShortValue((short) sampleResponse.getAnalogTwo());
            }
        }
    }

    public void readIOLines(IOLines iolines) {
        /* not used */
    }

    public void readStatus(ModuleStatus moduleStatus) {
        /* not used */
    }

    public void readPairing(PairingStatus pairingStatus) {
        /* not used */
    }

    public void refresh(Module mod) {
        inited = false;
        readingOneText.setText(null);
        readingTwoText.setText(null);
        // A null module also fails this instanceof test, which detaches the panel and disables the
        // request button.
        if (!(mod instanceof RCModule)) {
            rcModule = null;
            requestButton.setEnabled(false);
            return;
        }
        rcModule = (RCModule) mod;
        requestButton.setEnabled(true);
    }
}
