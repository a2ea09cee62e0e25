package com.evvatro.mdk.module.param;

import com.evvatro.mdk.module.ByteUtilities;

import java.io.Serializable;

/** Class for the duty cycle of a module: the interval between reading cycles and the
 * keep-on time.
 */
public class DutyCycle implements Serializable {

    private byte interval, keepOn;

    public DutyCycle() {}

    /** Creates a new DutyCycle object.
     * @param interval the interval between reading cycles
     * @param keepOn the keep-on time
     */
    public DutyCycle(byte interval, byte keepOn) {
        this.interval = interval; this.keepOn = keepOn;
    }

    /**
     * Reads interval from byte 5 and keep-on from byte 6, the positions setBytes writes.
     */
    public DutyCycle(byte[] response) {
        interval = response[5]; keepOn = response[6];
    }



    public void setBytes(byte[] command) {
        command[5] = interval; command[6] = keepOn;
    }

    /**
     *
     * @return the interval between reading cycles
     */
    public byte getInterval() {
        return interval;
    }

    /**
     * @return the keep-on time
     */
    public byte getKeepOn() {
        return keepOn;
    }

    @Override
    public String toString() {
        // Both values are printed unsigned, so a stored byte of -1 shows as 255, while the getters
        // still return the signed byte.
        return ByteUtilities.unsignedInt(interval) + " " + ByteUtilities.unsignedInt(keepOn);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof DutyCycle)) {
            return false;
        }

        DutyCycle other = (DutyCycle) object;
        return interval == other.getInterval() && keepOn == other.getKeepOn();
    }

    @Override
    public int hashCode() {
        int hash = 17;
        // The hash uses the signed byte values, unlike toString.
        hash = 31 * hash + interval;
        hash = 31 * hash + keepOn;
        return hash;
    }
}
