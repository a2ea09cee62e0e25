/*
 * Wraps the status and control line bytes from a reader response and decodes the control byte bit
 * by bit, with one test for each of bits 0 to 6. The no-argument constructor leaves both bytes
 * zero, so every test is then false.
 */
package com.evvatro.mdk.module.param;

import com.evvatro.mdk.module.ByteUtilities;

/** Class to represent the status and control I/O lines of a module.
 * @see ControlSource
 * @see PacketPulseSelection
 */
public class IOLines {

    private byte statusLines, controlLines;

    public IOLines() {}

    /**
     * Reads offsets 5 and 6, so the response needs at least seven bytes or indexing throws.
     */
    public IOLines(byte[] response) {
        statusLines = response[5]; controlLines = response[6];
    }

    public byte getStatusLines() {
        return statusLines;
    }
    public byte getControlLines() {
        return controlLines;
    }

    public boolean isLATCH_EN() {
        return (0x01 & controlLines) == 1; /* bit 0 = LATCH_EN */
    }
    public boolean isC0() {
        return (0x02 & controlLines) == 2; /* bit 1 = C0 */
    }
    public boolean isC1() {
        return (0x04 & controlLines) == 4; /* bit 2 = C1 */
    }

    public boolean isPAIR() {
        return (0x08 & controlLines) == 8; /* bit 3 = PAIR */
    }
    public boolean isACK_EN() {
        return (0x10 & controlLines) == 16; /* bit 4 = ACK_EN */
    }
    public boolean isCONFIRM() {
        return (0x20 & controlLines) == 32; /* bit 5 = CONFIRM */
    }
    public boolean isMODE_IND() {
        return (0x40 & controlLines) == 64; /* bit 6 = MODE_IND */
    }


    @Override
    public String toString() {
        return ByteUtilities.toBinString(statusLines) + " " + ByteUtilities.toBinString(controlLines);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof IOLines)) {
            return false;
        }

        IOLines other = (IOLines) object;
        return statusLines == other.getStatusLines() && controlLines == other.getControlLines();
    }

    @Override
    public int hashCode() {
        int hash = 17;
        // Bytes widen with sign here, so a byte with bit 7 set adds a negative term.
        hash = 31 * hash + statusLines;
        hash = 31 * hash + controlLines;
        return hash;
    }
}
