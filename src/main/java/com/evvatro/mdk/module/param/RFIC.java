package com.evvatro.mdk.module.param;

import java.util.Arrays;

/**
 * The bytes read from the radio chip's registers.
 */
public class RFIC {

    private byte[] rawBytes = new byte[0];

    public RFIC(byte[] response) {
        // The values follow the echoed header and item ID.
        if (response.length > 5) {
            rawBytes = Arrays.copyOfRange(response, 5, response.length);
        }
    }
}
