/*
 * Shows a module's I/O line states as read-only check boxes in four columns: seven named control
 * lines and status lines S0 through S7. set copies every flag from an IOLines value. setLineChecks
 * updates only the status lines from a byte mask, so a caller holding only a mask can use it on
 * its own.
 */
package com.evvatro.mdk.desk;

import static com.evvatro.mdk.desk.widget.LayoutHelpers.*;

import com.evvatro.mdk.desk.widget.ReadOnlyCheck;
import com.evvatro.mdk.module.ByteUtilities;
import com.evvatro.mdk.module.param.IOLines;

import javax.swing.Box;
import javax.swing.BoxLayout;

public class IOLinesBox extends Box
{
    /**
     * Control line flags, each set in set from the matching IOLines getter.
     */
    private ReadOnlyCheck latchEnCheck  = new ReadOnlyCheck("LATCH_EN");
    private ReadOnlyCheck cZeroCheck    = new ReadOnlyCheck("C0");
    private ReadOnlyCheck cOneCheck     = new ReadOnlyCheck("C1");
    private ReadOnlyCheck pairCheck     = new ReadOnlyCheck("PAIR");
    private ReadOnlyCheck ackEnCheck    = new ReadOnlyCheck("ACK_EN");
    private ReadOnlyCheck confirmCheck  = new ReadOnlyCheck("CONFIRM");
    private ReadOnlyCheck modeIndCheck  = new ReadOnlyCheck("MODE_IND");

    /**
     * Status line checks; their layout order differs from their order in lineChecks.
     */
    private ReadOnlyCheck lineS0Check   = new ReadOnlyCheck("S0");
    private ReadOnlyCheck lineS1Check   = new ReadOnlyCheck("S1");
    private ReadOnlyCheck lineS2Check   = new ReadOnlyCheck("S2");
    private ReadOnlyCheck lineS3Check   = new ReadOnlyCheck("S3");
    private ReadOnlyCheck lineS4Check   = new ReadOnlyCheck("S4");
    private ReadOnlyCheck lineS5Check   = new ReadOnlyCheck("S5");
    private ReadOnlyCheck lineS6Check   = new ReadOnlyCheck("S6");
    private ReadOnlyCheck lineS7Check   = new ReadOnlyCheck("S7");

    /**
     * Ordered from S7 down to S0: element i from ByteUtilities.bitsToBooleans sets lineChecks[i],
     * so element 0 sets S7 and element 7 sets S0.
     */
    private ReadOnlyCheck[] lineChecks = { lineS7Check, lineS6Check, lineS5Check, lineS4Check,
                                           lineS3Check, lineS2Check, lineS1Check, lineS0Check };

    public IOLinesBox()
    {
        // Lays out left to right, and each column is a vertical stack.
        super(BoxLayout.X_AXIS);

        matchSize(latchEnCheck, cZeroCheck, cOneCheck, pairCheck,
        	      ackEnCheck, confirmCheck,  modeIndCheck);
        matchSize(lineS7Check, lineS6Check, lineS5Check, lineS4Check,
                  lineS3Check, lineS2Check, lineS1Check, lineS0Check);

        // The columns are LATCH_EN to PAIR; ACK_EN to MODE_IND with glue taking the fourth row; S0
        // to S3; then S7 down to S4.
        spaceHorz(this, 11,
                          spaceVert(0,
                        		  latchEnCheck, cZeroCheck, cOneCheck, pairCheck),
                          spaceVert(0,
                        		  ackEnCheck, confirmCheck, modeIndCheck, vertGlue()),
                          spaceVert(0,
                        		  lineS0Check, lineS1Check, lineS2Check, lineS3Check),
                          spaceVert(0,
                                  lineS7Check, lineS6Check, lineS5Check, lineS4Check));
    }

    public void set(IOLines ioLines)
    {
        // All eight status lines come from one byte through setLineChecks.
        setLineChecks(ioLines.getStatusLines());
        latchEnCheck.setSelected(ioLines.isLATCH_EN());
        cZeroCheck.setSelected(ioLines.isC0());
        cOneCheck.setSelected(ioLines.isC1());
        pairCheck.setSelected(ioLines.isPAIR());
        ackEnCheck.setSelected(ioLines.isACK_EN());
        confirmCheck.setSelected(ioLines.isCONFIRM());
        modeIndCheck.setSelected(ioLines.isMODE_IND());
    }

    public void setLineChecks(byte mask)
    {
        boolean[] states = ByteUtilities.bitsToBooleans(mask);
        for (int i = 0; i < states.length; i++)
            lineChecks[i].setSelected(states[i]);
    }
}
