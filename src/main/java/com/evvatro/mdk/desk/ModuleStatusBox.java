/*
 * Shows a module status read-only: five state radios, four flag checks, the current transmit
 * power, and input and latch masks. The top row puts the power field and the checks beside the
 * radios, and the bottom row holds the two mask fields. set copies every field of a ModuleStatus
 * into its control. The SAMR check is hidden until setIsRC(true) is called.
 */
package com.evvatro.mdk.desk;

import com.evvatro.mdk.desk.widget.BinByteText;
import com.evvatro.mdk.desk.widget.DecByteText;
import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.desk.widget.ReadOnlyCheck;
import com.evvatro.mdk.desk.widget.ReadOnlyRadio;
import com.evvatro.mdk.module.param.ModuleStatus;

import javax.swing.Box;
import javax.swing.BoxLayout;

@SuppressWarnings("serial")
public class ModuleStatusBox extends Box {

    private ReadOnlyRadio idleRadio
            = new ReadOnlyRadio("Idle");
    private ReadOnlyRadio readyRadio
            = new ReadOnlyRadio("Ready");
    private ReadOnlyRadio ruCycleRadio
            = new ReadOnlyRadio("RU Cycle");
    private ReadOnlyRadio iuCycleRadio
            = new ReadOnlyRadio("IU Cycle");
    private ReadOnlyRadio pairingRadio
            = new ReadOnlyRadio("Pairing");
    private ReadOnlyCheck ackReceivedCheck
            = new ReadOnlyCheck("ACK Received");
    private ReadOnlyCheck awdReceivedCheck
            = new ReadOnlyCheck("AWD Received");
    private ReadOnlyCheck samrReceivedCheck
            = new ReadOnlyCheck("SAMR Received");
    private ReadOnlyCheck factoryLockedCheck
            = new ReadOnlyCheck("Factory Locked");
    /**
     * Shows the transmit power as a signed decimal byte, as its label says.
     */
    private DecByteText currTXPowerText
            = new DecByteText();
    private BinByteText inputMaskText
            = new BinByteText();
    private BinByteText latchMaskText
            = new BinByteText();

    private boolean isRC = false;

    public ModuleStatusBox() {

        super(BoxLayout.Y_AXIS);

        // The byte fields only show values pushed by set, so editing is turned off.
        currTXPowerText.setEditable(false);
        inputMaskText.setEditable(false);
        latchMaskText.setEditable(false);

        LayoutHelpers.spaceVert(this, 0,
                LayoutHelpers.spaceHorz(11,
                        LayoutHelpers.spaceVert(0,
                                LayoutHelpers.hLabel("CTXP", currTXPowerText, "dBm (signed decimal)"),
                                LayoutHelpers.leftJustify(ackReceivedCheck),
                                LayoutHelpers.leftJustify(awdReceivedCheck),
                                LayoutHelpers.leftJustify(samrReceivedCheck),
                                LayoutHelpers.leftJustify(factoryLockedCheck)
                        ),
                        LayoutHelpers.spaceVert(0,
                                idleRadio,
                                readyRadio,
                                ruCycleRadio,
                                iuCycleRadio,
                                pairingRadio
                        )
                ),
                LayoutHelpers.spaceHorz(11,
                        LayoutHelpers.hLabel("Input Mask", inputMaskText),
                        LayoutHelpers.hLabel("Latch Mask", latchMaskText)
                )
        );

        // Hides the SAMR check by default, so it shows only after setIsRC(true).
        setIsRC(false);
    }

    public void setIsRC(boolean isRC) {
        this.isRC = isRC;
        // Only the SAMR check depends on this flag, through its visibility.
        samrReceivedCheck.setVisible(isRC);
    }

    public void set(ModuleStatus status) {
        // Each radio is set from its own status flag.
        idleRadio.setSelected(status.isIdle());
        readyRadio.setSelected(status.isReady());
        ruCycleRadio.setSelected(status.isRUCycle());
        iuCycleRadio.setSelected(status.isIUCycle());
        pairingRadio.setSelected(status.isPairing());
        ackReceivedCheck.setSelected(status.wasAcked());
        awdReceivedCheck.setSelected(status.wasAwded());
        // Updated even while the check is hidden, so it is current whenever setIsRC(true) shows
        // it.
        samrReceivedCheck.setSelected(status.wasSamred());
        factoryLockedCheck.setSelected(status.isLocked());
        currTXPowerText.setByteValue(status.getCurrTXPower());
        inputMaskText.setByteValue(status.getCurrInputMask());
        latchMaskText.setByteValue(status.getCurrLatchMask());
    }
}
