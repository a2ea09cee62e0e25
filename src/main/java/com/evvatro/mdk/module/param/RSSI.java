package com.evvatro.mdk.module.param;

/** Class to represent the signal levels of a module: the level of the last received packet
 * and the ambient level.
 */
public class RSSI {

    private byte lastRecLevel, ambientLevel;

    /**
     * Both levels stay 0.
     */
    public RSSI() {}

    /**
     * The reply must hold at least seven bytes; shorter ones throw ArrayIndexOutOfBoundsException.
     */
    public RSSI(byte[] response) {
        // The reply is 80 55 84 C1 21 LRSSI CRSSI.
        lastRecLevel = response[5]; ambientLevel = response[6];
    }

    public byte getLastRecLevel() {
        return lastRecLevel;
    }
    public byte getAmbientLevel() {
        return ambientLevel;
    }
}
