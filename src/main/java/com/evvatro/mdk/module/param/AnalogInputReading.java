package com.evvatro.mdk.module.param;

import com.evvatro.mdk.module.ByteUtilities;

/**
 * Class to hold the response from issuing the analog input reading command. The response
 * contains the values converted by the Analog to Digital Converters (ADCs).
 * 
 * @see AnalogInputSelect
 */
public class AnalogInputReading {

    private short analogReadingOne;
    private short analogReadingTwo;

    /** Creates a new AnalogInputReading object based on a response from a reader
     * @param response the response to the analog input reading command
     */
    public AnalogInputReading(byte[] response) {
        // Both readings start at byte 5 of the response, two bytes each, so the response must be
        // at least 9 bytes long; a shorter array throws before any field is set.
        analogReadingOne = ByteUtilities.toShort(response, 5);
        analogReadingTwo = ByteUtilities.toShort(response, 7);
    }

    /**
     * 
     * @return the digital representation of the value read from the first analog input.
     * @see AnalogInputSelect#getInputChannel()
     */
    public short getAnalogReadingOne() {
        return analogReadingOne;
    }

    /**
     *
     * @return the digital representation of the value read from the second analog input.
     * @see AnalogInputSelect#getInputChannel()
     */
    public short getAnalogReadingTwo() {
        return analogReadingTwo;
    }

    @Override
    public String toString() {
        // Readings are printed as signed shorts, so a raw value of 0xFFFF shows as -1.
        return analogReadingOne + " " + analogReadingTwo;
    }
}
