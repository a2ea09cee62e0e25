package com.evvatro.mdk.module.param;

import com.evvatro.mdk.module.ByteUtilities;

import java.util.Arrays;

/**
 * This is the information about the last received packet captured by the firmware.
 *
 */
public class LastRecPktCapt extends Packet {

    private byte type, status, pktClass, rssi;
    private short auxWord;

    private int node;
    private byte[] rawBytes = new byte[0];
    public LastRecPktCapt() {}

    public LastRecPktCapt(byte[] response) {
        // A response of 5 bytes or fewer leaves rawBytes empty, which is what isEmpty tests.
        if (response.length > 5) {
            this.rawBytes = Arrays.copyOfRange(response, 5, response.length);
            // Reading byte 7 needs at least 8 bytes; a 6 or 7 byte response throws here.
            this.pktClass = response[5]; this.rssi = response[6]; this.type = response[7];
            // Node, status and aux word are read only from an exactly 15-byte response; other
            // lengths leave them 0.
            if (response.length == 15) {
                // The node is four bytes at index 8, then status at 12 and the aux word at 13 and
                // 14.
                this.node = ByteUtilities.toInt(response, 8);
                this.status = response[12];
                this.auxWord = ByteUtilities.toShort(response, 13);
            }
        }
    }

    /**
     *
     * @return <code>true</code> if this response holds no packet data
     */
    public boolean isEmpty() {
        return this.rawBytes.length == 0;
    }


    /**
     *
     * @return the RSSI of the captured packet
     */
    public byte getRSSI() {
        return this.rssi;
    }

    /**
     * @return a byte representing the status lines of the packet
     */
    public byte getStatus() {
        return this.status;
    }

    /**
     * @return the aux word
     */
    public short getAuxWord() {
        return this.auxWord;
    }

    /**
     *
     * @return <code>true</code> if the received packet was a control packet
     * @see Packet
     */
    public boolean isControl() {
        return this.type == Packet.TYPE_CTRL || this.type == Packet.TYPE_CTRL2;
    }

    /**
     *
     * @return <code>true</code> if the received packet was an ACK packet
     * @see Packet
     */
    public boolean isAck() {
        return this.type == Packet.TYPE_ACK;
    }

    /**
     *
     * @return <code>true</code> if the received packet was an AWD packet
     * @see Packet
     */
    public boolean isAWD() {
        return this.type == Packet.TYPE_AWD;
    }

    /**
     *
     * @return <code>true</code> if the received packet was a sample request
     * @see Packet
     */
    public boolean isSampleRequest() {
        return this.type == Packet.TYPE_REQ;
    }


    /**
     *
     * @return <code>true</code> if the received packet was a sample response
     * @see Packet
     */
    public boolean isSampleResponse() {
        return this.type == Packet.TYPE_RESP;
    }

    /**
     * This method only returns a response if the last received packet was a
     * sample response ({@link LastRecPktCapt#isSampleResponse()}).
     * @return the sample response or <code>null</code>
     * @see Packet
     */
    public SampleResponse getSampleResponse() {
        if (this.isSampleResponse()) {
            // Built from fields that stay 0 unless the response was 15 bytes long.
            return new SampleResponse(this.node, this.status, this.auxWord);
        }
        return null;
    }

    @Override
    public String toString() {
        return ByteUtilities.toHexString(this.rawBytes);
    }

    /**
     * Get the description of this packet.
     * @return "empty", or in order: the status lines, the aux word, the packet type, the node
     * address, the packet class and the RSSI
     */
    public String getDescription() {
        if (this.isEmpty()) return "empty";
        // Status is printed in binary, the aux word and node in hex, and the class and RSSI as
        // signed decimals.
        return ByteUtilities.toBinString(this.status) + " " + ByteUtilities.toHexString(this.auxWord)
        + " " + typeStr(this.type) + " " + ByteUtilities.toHexString(this.node) + " " + this.pktClass + " " + this.rssi;
    }

}
