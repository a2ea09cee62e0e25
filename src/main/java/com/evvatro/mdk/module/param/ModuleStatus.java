package com.evvatro.mdk.module.param;

import com.evvatro.mdk.module.ByteUtilities;

/** Class holding the parameters defining a module's current status.
 */
public class ModuleStatus {

    private byte statusFlag, currTXPower, currInputMask, currLatchMask;

    public ModuleStatus() {}

    /** Creates a new ModuleStatus object based on a response from a reader
     * @param response the response to the module status query
     */
    public ModuleStatus(byte[] response) {
        // All four status bytes are read from bytes 5 to 8, so the response must be at least 9
        // bytes long.
        statusFlag = response[5]; currTXPower = response[6];
        currInputMask = response[7]; currLatchMask = response[8];
    }

    /**
     * The status flag is indicative of the current state of the module: bits 2..0 hold the
     * state, bit 3 the lock, bits 6..4 the last result and bit 7 the interrupt flag.
     * @return a byte representing the status flag of the module
     */
    public byte getStatusFlag() {
        return statusFlag;
    }

    /**
     * @return true if the module is idle
     */
    public boolean isIdle(){
        // The state checks compare bits 2..0 with 0 to 4; values 5 to 7 match none of them.
        return (statusFlag & 0x07) == 0;
    }

    /**
     * @return true if the module is ready
     */
    public boolean isReady() {
        return (statusFlag & 0x07) == 1;
    }

    /**
     * @return true if the module is in an RU cycle
     */
    public boolean isRUCycle() {
        return (statusFlag & 0x07) == 2;
    }

    /**
     * @return true if the module is in an IU cycle
     */
    public boolean isIUCycle() {
        return (statusFlag & 0x07) == 3;
    }

    /**
     * @return true if the module is pairing
     */
    public boolean isPairing() {
        return (statusFlag & 0x07) == 4;
    }

    /**
     * @return true if the module is locked.
     */
    public boolean isLocked() {
        return (statusFlag & 0x08) == 8;
    }

    /**
     * @return true if bits 6..4 indicate an acknowledgement
     */
    public boolean wasAcked() {
        // The last result checks compare bits 6..4 as a whole field, so 0x10 means a value of 1
        // there, not just bit 4 set.
        return (statusFlag & 0x70) == 0x10;
    }
    /**
     * @return true if bits 6..4 indicate an AWD response
     */
    public boolean wasAwded() {
        return (statusFlag & 0x70) == 0x20;
    }
    /**
     * @return true if bits 6..4 indicate a sample response
     */
    public boolean wasSamred() {
        return (statusFlag & 0x70) == 0x30;
    }
    /**
     * @return true if bit 7 of the status flag is set
     */
    public boolean isInterrupted() {
        // The byte is signed, but the mask widens to int and the compare stays correct: 0x80 &
        // 0x80 is 0x80.
        return (statusFlag & 0x80) == 0x80;
    }

    /**
     *
     * @return current tx power levels
     */
    public byte getCurrTXPower() {
        return currTXPower;
    }

    /**
     *
     * @return current input mask
     */
    public byte getCurrInputMask() {
        return currInputMask;
    }

    /**
     *
     * @return current latch mask
     */
    public byte getCurrLatchMask() {
        return currLatchMask;
    }

    @Override
    public String toString() {
        // TX power prints in decimal; the flag and masks print in binary.
        return ByteUtilities.toBinString(statusFlag) + " " + currTXPower + " "
                + ByteUtilities.toBinString(currInputMask) + " " + ByteUtilities.toBinString(currLatchMask);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof ModuleStatus)) {
            return false;
        }

        ModuleStatus other = (ModuleStatus) object;
        return statusFlag == other.getStatusFlag() && currTXPower == other.getCurrTXPower()
                && currInputMask == other.getCurrInputMask() && currLatchMask == other.getCurrLatchMask();
    }

    @Override
    public int hashCode() {
        int hash = 17;
        hash = 31 * hash + statusFlag;
        hash = 31 * hash + currTXPower;
        hash = 31 * hash + currInputMask;
        hash = 31 * hash + currLatchMask;
        return hash;
    }
}
