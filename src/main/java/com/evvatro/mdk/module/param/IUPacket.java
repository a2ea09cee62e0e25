package com.evvatro.mdk.module.param;

import com.evvatro.mdk.module.ByteUtilities;

/** Class to help to implement an IU packet.
 * 
 * @see IOLines
 */
public class IUPacket extends Packet {

    private byte flags, duration, type;
    private byte[] payload;

    public static final byte MEAS_TYPE_STATUS_LINES = 0;
    public static final byte MEAS_TYPE_ANALOG_ONE = 1;
    public static final byte MEAS_TYPE_ANALOG_TWO = 2;
    public static final byte MEAS_TYPE_ANALOG_BOTH = 3;


    /** Creates a new request IUPacket object.
     * @param measType the type of measurement to be requested
     * @param address the address whose lower two bytes go into the payload
     * @return a new IUPacket object
     */
    public static IUPacket createRequestPacket(byte measType, int address) {
        // Requests always go out with flags 0 and duration 40 as a sample request packet type.
        byte flags = 0, duration = 40, type = Packet.TYPE_REQ;
        // Only the lower two bytes of the address are sent, via byte3 then byte4; higher bytes are
        // dropped.
        byte[] payload = new byte[]{measType, ByteUtilities.byte3(address), ByteUtilities.byte4(address)};
        return new IUPacket(flags, duration, type, payload);
    }

    /** Creates a new IUPacket object.
     * @param flags the packet flags
     * @param duration of the packet
     * @param type of the IU packet
     * @param payload type-dependent bytes
     */
    public IUPacket(byte flags, byte duration, byte type, byte[] payload) {
        this.flags = flags; this.duration = duration;
        this.type = type; this.payload = payload;
    }


    /**
     * Writes bytes 4 to 9 and reads only the first three payload bytes; a payload shorter than
     * three throws, and longer payloads are cut to three.
     */
    public void setBytes(byte[] command) {
        command[4] = flags; command[5] = duration;
        command[6] = type;
        command[7] = payload[0];
        command[8] = payload[1];
        command[9] = payload[2];
    }

    @Override
    public String toString() {
        // Unlike getDescription, toString also gives flags and duration, in decimal.
        return flags + " " + duration + " " + type + " " + ByteUtilities.toHexString(payload);
    }

    /**
     * Get the description of this packet
     * @return the packet type in binary followed by the payload in hex
     */
    public String getDescription() {
        return ByteUtilities.toBinString(type) + " " + ByteUtilities.toHexString(payload);
    }

}
