package com.evvatro.mdk.desk.widget;

import com.evvatro.mdk.module.ByteUtilities;

import java.io.Serializable;

/**
 * Data access object for controlling the analog meter.
 */
public class MeterConfig implements Serializable {

    /**
     * Changing this value makes previously serialized configs fail to deserialize with an
     * InvalidClassException.
     */
    static final long serialVersionUID = 2164089242621819461L;    
    /**
     * Address -1 with all other settings at their field defaults: both triggers false, measType 1,
     * fromAddr 0, wordType 1. Being shared, this instance must never be mutated.
     */
    public static final MeterConfig NO_OP_CONFIG = new MeterConfig(-1);

    
    private int     address;  // local address where config applies.
    /**
     * Defaults to false, so a config built from an address alone requests nothing on mouse click.
     */
    private boolean onClick;  // 0 is don't request telemetry on mouse click
    private byte    measType = 1;
        // 0x00 = telemetry intended for the digital status
        // 0x01 = telemetry intended for Analog 1
        // 0x02 = telemetry intended for Analog 2
        // 0x03 = telemetry intended for Analog 1 and 2
    private int     fromAddr; // RC address from which we respond 
    /**
     * Defaults to false, so a config built from an address alone makes no reading on packet
     * receipt.
     */
    private boolean onPacket;   // 0 is don't make reading when first received packet
    private byte    wordType = 1;
        // 0x01 = sample intended for Physical Two Byte Analog Sample
        // 0x02 = sample intended for Physical Two Byte Analog Sample, Right position
        // 0x03 = sample intended for two separate Physical Single Byte Analog Sample sources


    /**
     * Default constructor.
     */
    protected MeterConfig() {
    }


    /**
     * Construct based on address.
     *
     * @param address the Desk address corresponding to the analog meter.
     */
    public MeterConfig(int address) {
        this.address = address;
    }


    /**
     * Construct based on all the config settings.
     *
     * @param address   the Desk address corresponding to the analog meter.
     * @param onClick   whether to request a sample on mouse click.
     * @param measType  the measurement type to request.
     * @param fromAddr  the Respondent to probe.
     * @param onPacket  whether to request a sample when a packet is received.
     * @param wordType  the reporting preference as to where to show the reading.
     */
    public MeterConfig(
            int address,
            boolean onClick, byte measType, int fromAddr, boolean onPacket, byte wordType) {
        // No range check is made; measType and wordType are stored as given, even outside the
        // values listed on the fields.
        this.address = address;
        this.onClick = onClick;
        this.measType = measType;
        this.fromAddr = fromAddr;
        this.onPacket = onPacket;
        this.wordType = wordType;
    }


    /**
     * Accessor.
     *
     * @return the Desk address corresponding to the analog meter.
     */
    public int getAddress() {
        return address;
    }


    /**
     * Accessor.
     *
     * @return whether to request a sample on mouse click.
     */
    public boolean getOnClick() {
        return onClick;
    }


    /**
     * Accessor.
     *
     * @return the measurement type to request.
     */
    public byte getMeasType() {
        return measType;
    }


    /**
     * Accessor.
     *
     * @return the Respondent to probe.
     */
    public int getFromAddr() {
        return fromAddr;
    }


    /**
     * Accessor.
     *
     * @return whether to request a sample when a packet is received.
     */
    public boolean getOnPacket() {
        return onPacket;
    }


    /**
     * Accessor.
     *
     * @return the reporting preference as to where to show the reading.
     */
    public byte getWordType() {
        return wordType;
    }


    // Object

    /** {@inheritDoc} */
    @Override
    public String toString() {
        // Space-separated, with both addresses in hex and the byte fields in decimal, e.g. "...
        // true 1 ... false 3".
        return
            ByteUtilities.toHexString(address) + " " +
            onClick + " " +
            measType + " " +
            ByteUtilities.toHexString(fromAddr) + " " +
            onPacket + " " +
            wordType;
    }

}
