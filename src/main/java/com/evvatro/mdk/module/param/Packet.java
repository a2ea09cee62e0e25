/*
 * Defines the one-byte code of each packet type and turns a code into a short label, as
 * LastRecPktCapt does in its description.
 */
package com.evvatro.mdk.module.param;

/**
 * Base class holding the packet type constants.
 *
 */
public class Packet {

    public static final byte TYPE_CTRL = 0x01;
    public static final byte TYPE_CTRL2 = 0x02;
    public static final byte TYPE_ACK = 0x04;
    public static final byte TYPE_AWD = 0x05;
    public static final byte TYPE_PAIR = 0x06;
    public static final byte TYPE_REQ = 0x08;
    public static final byte TYPE_RESP = 0x09;

    public static String typeStr(byte type) {
        switch(type) {
            // Both control codes share one label, so the label alone cannot tell them apart.
            case TYPE_CTRL: case TYPE_CTRL2: return "CTL";
            case TYPE_ACK : return "ACK";
            case TYPE_AWD : return "AWD";
            case TYPE_PAIR : return "PAIR";
            case TYPE_REQ : return "REQU";
            case TYPE_RESP: return "RESP";
            // Codes with no case, such as 0x03, give "???".
            default: return "???";
        }
    }

}
