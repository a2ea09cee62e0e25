package com.evvatro.mdk.module.param;

/**
 * The bytes read from the radio chip's registers.
 */
public class RFIC {

    public RFIC(byte[] response) {
    }
}
