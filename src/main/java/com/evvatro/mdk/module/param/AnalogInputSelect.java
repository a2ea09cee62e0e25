package com.evvatro.mdk.module.param;

import com.evvatro.mdk.module.ByteUtilities;

import java.io.Serializable;

/**
 * This class contains the parameters that will be used to configure the analog input pins.
 * 
 * @see AnalogInputReading
 */
public class AnalogInputSelect implements Serializable {

    static final long serialVersionUID = 0L;

    private byte sourceIndex, inputChannel, numReadings, refVoltage;
    private short analogOffset;

    /** 
     * Default setting for analog input 1.
     */
    public static final AnalogInputSelect DEFAULT_1 = new AnalogInputSelect((byte) 1, (byte) -1, (byte) 1, (byte) 0, (short) 0);
    /** 
     * Default setting for analog input 2.
     */
    public static final AnalogInputSelect DEFAULT_2 = new AnalogInputSelect((byte) 2, (byte) -1, (byte) 1, (byte) 0, (short) 0);


    protected AnalogInputSelect() {}


    /** Creates a new AnalogInputSelect object.
     * @param sourceIndex the analog input to configure
     * @param inputChannel a bitfield mask describing from where the analog input will read data
     * @param numReadings the number of readings for the analog input
     * @param refVoltage the analog reference for the module
     * @param analogOffset the offset for the analog input readings
     * @see AnalogInputReading
     */
    public AnalogInputSelect(byte sourceIndex, byte inputChannel, byte numReadings, byte refVoltage, short analogOffset) {
        this.sourceIndex = sourceIndex; this.inputChannel = inputChannel;
        this.numReadings = numReadings; this.refVoltage = refVoltage;
        this.analogOffset = analogOffset;
    }

    /** Creates a new AnalogInputSelect object based on a response from a reader
     * @param response the response to the analog input select query
     */
    public AnalogInputSelect(byte[] response) {
        // Response fields start at byte 5 and end with the two-byte offset at bytes 9 and 10, so
        // the response must hold at least 11 bytes.
        sourceIndex = response[5]; inputChannel = response[6];
        numReadings = response[7]; refVoltage = response[8];
        analogOffset = ByteUtilities.toShort(response, 9);
    }

    /**
     * Sets the properties of this object as bytes in a byte array to be sent as a command.
     * @param command command that will be sent
     */
    public void setBytes(byte[] command) {
        // Writes the same layout the response constructor reads, so a value read from a reader can
        // be sent back unchanged.
        command[5] = sourceIndex; command[6] = inputChannel;
        command[7] = numReadings; command[8] = refVoltage;
        // The offset is split into bytes 9 and 10 with byte1 then byte2, the same pair toShort
        // reads at index 9.
        command[9] = ByteUtilities.byte1(analogOffset);
        command[10] = ByteUtilities.byte2(analogOffset);
    }

    /**
     *
     * @return the index identifying the analog input
     */
    public byte getSourceIndex() {
        return sourceIndex;
    }

    /**
     * The input channel is a bitfield mask describing from where the analog input will read data.
     * @return the analog input channel mask
     */
    public byte getInputChannel() {
        return inputChannel;
    }
    /**
     * 
     * @return the number of readings for the analog input
     */
    public byte getNumReadings() {
        return numReadings;
    }

    /**
     * 
     * @return the analog reference for the module
     */
    public byte getRefVoltage() {
        return refVoltage;
    }

    /**
     * @return the offset for the analog input readings
     */
    public short getAnalogOffset() {
        return analogOffset;
    }

    @Override
    public String toString() {
        // The input channel is printed in binary because it is a bitfield mask; the other fields
        // print as signed decimals.
        return sourceIndex + " " + ByteUtilities.toBinString(inputChannel) + " " + numReadings + " " + refVoltage + " " + analogOffset;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) return true;
        if (!(object instanceof AnalogInputSelect)) return false;
        AnalogInputSelect other = (AnalogInputSelect) object;
        // Equality covers all five fields, matching the fields mixed into hashCode, so equal
        // objects always hash alike.
        return sourceIndex == other.getSourceIndex() && inputChannel == other.getInputChannel()
            && numReadings == other.getNumReadings() && refVoltage == other.getRefVoltage()
            && analogOffset == other.getAnalogOffset();
    }

    @Override
    public int hashCode() {
        int hash = 17;
        // Byte and short fields widen with sign, so negative values such as an input channel of -1
        // feed a negative term into the hash.
        hash = 31 * hash + sourceIndex;
        hash = 31 * hash + inputChannel;
        hash = 31 * hash + numReadings;
        hash = 31 * hash + refVoltage;
        hash = 31 * hash + analogOffset;
        return hash;
    }

}
