package com.evvatro.mdk.module.param;

import com.evvatro.mdk.module.ByteUtilities;

/** Class to represent the parameters that compose the control data of a control packet */
public class ControlData {

    private byte flags, duration, status;
    private short auxWord;

    /** Creates a new ControlData object.
     * @param flags the packet flags
     * @param duration of the control packet
     * @param status the status lines
     * @param auxWord the auxiliary word
     */
    public ControlData(byte flags, byte duration, byte status, short auxWord) {
        this.flags = flags; this.duration = duration; this.status = status; this.auxWord = auxWord;
    }


    /** Sets the properties of this object as bytes in a byte array to be sent as a command.
     * @param command command that will be sent
     */
    public void setBytes(byte[] command) {
        // Control data starts at byte 4, one earlier than the parameter classes, and fills bytes 4
        // to 8; the command must be at least 9 bytes long.
        command[4] = flags; command[5] = duration;
        command[6] = status;
        // The aux word goes into bytes 7 and 8, written with byte1 then byte2.
        command[7] = ByteUtilities.byte1(auxWord);
        command[8] = ByteUtilities.byte2(auxWord);
    }

    @Override
    public String toString() {
        return flags + " " + duration + " " + ByteUtilities.toBinString(status) + " " + ByteUtilities.toHexString(auxWord);
    }

    /**
     * Get the description of this packet
     * @return the status lines in binary followed by the auxiliary word in hex
     */
    public String getDescription() {
        // Unlike toString, the description leaves out the flags and duration.
        return ByteUtilities.toBinString(status) + " " + ByteUtilities.toHexString(auxWord);
    }

}
