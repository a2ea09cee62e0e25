/*
 * Supplies the labels a user interface shows for module commands and maps each label to that
 * command's bytes, stored as space-separated uppercase hex pairs built by toByteString. COMMANDS
 * lists the top-level actions. The first four (Read, Write, Read NV, Program) each select an item
 * list and its matching map. The last five are keys of SPECIAL_CMDS and map straight to bytes.
 * Each *_ITEM_STRINGS list holds the same labels as the keys of its matching map, in display
 * order, since HashMap iteration order does not follow insertion order. toByteArray turns a stored
 * string back into bytes.
 */
package com.evvatro.mdk.module;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Provides various Strings for user interface objects and maps these Strings to byte strings.
 */
public class Commands
{
    /**
     * These labels serve as keys in several lists and maps. The same label, such as "Latch Mask",
     * resolves to a different command in each item map.
     */
    private static final String READ = "Read";
    private static final String WRITE = "Write";
    private static final String READ_NV = "Read NV";
    private static final String PROGRAM = "Program";
    private static final String SET_DEFAULT_CONFIGURATION = "Set Default Configuration";
    private static final String ERASE_ALL_ADDRESSES = "Erase All Addresses";
    private static final String TRANSMIT_CONTROL_DATA = "Transmit Control Data";
    private static final String TRANSMIT_ACK = "Transmit ACK";
    private static final String TRANSMIT_AWD = "Transmit AWD";
    private static final String DEVICE_NAME = "Device Name";
    private static final String FIRMWARE_VERSION = "Firmware Version";
    private static final String SERIAL_NUMBER = "Serial Number";
    private static final String LOCAL_ADDRESS = "Local Address";
    private static final String STATUS_LINE_IO_MASK = "Status Line I/O Mask";
    private static final String LATCH_MASK = "Latch Mask";
    private static final String TX_POWER_LEVEL = "TX Power Level";
    private static final String CONTROL_SOURCE = "Control Source";
    private static final String MESSAGE_SELECT = "Message Select";
    private static final String PAIRED_MODULE_DESCRIPTOR = "Paired Module Descriptor";
    private static final String DUTY_CYCLE = "Receiver Duty Cycle";
    private static final String IO_LINES = "IO Lines";
    private static final String RSSI = "RSSI";
    private static final String LADJ = "LADJ";
    private static final String MODULE_STATUS = "Module Status";
    private static final String CAPTURED_RECEIVE_PACKET = "Captured Receive Packet";
    private static final String INTERRUPT_MASK = "Interrupt Mask";
    private static final String EVENT_FLAGS = "Event Flags";

    /**
     * Builds a new array on each call, so changing the result leaves COMMANDS untouched.
     */
    public String[] getCommands()
    {
        return COMMANDS.toArray(new String[]{});
    }

    /**
     * Returns the map itself rather than a copy, as the other map getters do. A caller's put or
     * remove changes what every later lookup on this instance sees.
     */
    public Map<String, String> getSpecialCmds()
    {
        return SPECIAL_CMDS;
    }

    public Map<String, String> getReadItems()
    {
        return READ_ITEMS;
    }

    public Map<String, String> getReadNVItems()
    {
        return READ_NV_ITEMS;
    }

    public Map<String, String> getWriteItems()
    {
        return WRITE_ITEMS;
    }

    public Map<String, String> getProgramItems()
    {
        return PROGRAM_ITEMS;
    }

    /**
     * Gives the labels in list order; use this rather than the map's key set when display order
     * matters.
     */
    public String[] getReadItemStrings()
    {
        return READ_ITEM_STRINGS.toArray(new String[]{});
    }

    public String[] getReadNVItemStrings()
    {
        return READ_NV_ITEM_STRINGS.toArray(new String[]{});
    }

    public String[] getWriteItemStrings()
    {
        return WRITE_ITEM_STRINGS.toArray(new String[]{});
    }

    public String[] getProgramItemStrings()
    {
        return PROGRAM_ITEM_STRINGS.toArray(new String[]{});
    }

    /**
     * This field must stay above the maps. Instance field initializers run in source order, so if
     * it moved below them, their initializer blocks would read null and throw
     * NullPointerException. Only its command byte fields are read in this class.
     */
    private Module MODULE = new TTModule(null);

    /**
     * The order here is display order. The last five entries must each be a key of SPECIAL_CMDS,
     * or looking them up returns null.
     */
    protected List<String> COMMANDS = new LinkedList<String>()
    {{
        add(READ);
        add(WRITE);
        add(READ_NV);
        add(PROGRAM);
        add(SET_DEFAULT_CONFIGURATION);
        add(ERASE_ALL_ADDRESSES);
        add(TRANSMIT_CONTROL_DATA);
        add(TRANSMIT_ACK);
        add(TRANSMIT_AWD);
    }};

    /**
     * Each value is the hex string of the module's command bytes; for example, the bytes {0x0A,
     * 0xFF} would be stored as "0A FF".
     */
    protected Map<String, String> SPECIAL_CMDS = new HashMap<String, String>()
    {{
            put(SET_DEFAULT_CONFIGURATION, toByteString(MODULE.SPEC_SET_DEFAULT_CONFIG));
            put(ERASE_ALL_ADDRESSES, toByteString(MODULE.SPEC_ERASE_ALL_NODES));
            put(TRANSMIT_CONTROL_DATA, toByteString(MODULE.SPEC_TX_CONTROL_DATA));
            put(TRANSMIT_ACK, toByteString(MODULE.SPEC_TX_ACK));
            put(TRANSMIT_AWD, toByteString(MODULE.SPEC_TX_AWD));
    }};

    /**
     * The keys must match the 18 entries of READ_ITEM_STRINGS. A label added to only one of the
     * two is either never shown or looks up null.
     */
    protected Map<String, String> READ_ITEMS = new HashMap<String, String>(){{
        put(DEVICE_NAME, toByteString(MODULE.READ_DEVICE_NAME));
        put(FIRMWARE_VERSION, toByteString(MODULE.READ_FIRMWARE_VERSION));
        put(SERIAL_NUMBER, toByteString(MODULE.READ_SERIAL_NUMBER));
        put(LOCAL_ADDRESS, toByteString(MODULE.READ_LOCAL_ADDRESS));
        put(STATUS_LINE_IO_MASK, toByteString(MODULE.READ_INPUT_MASK));
        put(LATCH_MASK, toByteString(MODULE.READ_LATCH_MASK));
        put(TX_POWER_LEVEL, toByteString(MODULE.READ_SERIAL_TX_POWER));
        put(CONTROL_SOURCE, toByteString(MODULE.READ_CONTROL_SOURCE));
        put(MESSAGE_SELECT, toByteString(MODULE.READ_MESSAGE_SELECT));
        put(PAIRED_MODULE_DESCRIPTOR, toByteString(MODULE.READ_NODE_DESCRIPTOR));
        put(DUTY_CYCLE, toByteString(MODULE.READ_DUTY_CYCLE));
        put(IO_LINES, toByteString(MODULE.READ_IO_LINES));
        put(RSSI, toByteString(MODULE.READ_RSSI));
        put(LADJ, toByteString(MODULE.READ_LADJ));
        put(MODULE_STATUS, toByteString(MODULE.READ_MODULE_STATUS));
        put(CAPTURED_RECEIVE_PACKET, toByteString(MODULE.READ_LAST_REC_PKT_CAPT));
        put(INTERRUPT_MASK, toByteString(MODULE.READ_INTERRUPT_MASK));
        put(EVENT_FLAGS, toByteString(MODULE.READ_EVENT_FLAGS));
    }};

    /**
     * These are the same seven labels as READ_NV_ITEM_STRINGS, each mapped to the module's
     * READ_NV_ command instead of its READ_ one.
     */
    protected Map<String, String> READ_NV_ITEMS = new HashMap<String, String>(){{
        put(STATUS_LINE_IO_MASK, toByteString(MODULE.READ_NV_INPUT_MASK));
        put(LATCH_MASK, toByteString(MODULE.READ_NV_LATCH_MASK));
        put(TX_POWER_LEVEL, toByteString(MODULE.READ_NV_SERIAL_TX_POWER));
        put(CONTROL_SOURCE, toByteString(MODULE.READ_NV_CONTROL_SOURCE));
        put(MESSAGE_SELECT, toByteString(MODULE.READ_NV_MESSAGE_SELECT));
        put(DUTY_CYCLE, toByteString(MODULE.READ_NV_DUTY_CYCLE));
        put(INTERRUPT_MASK, toByteString(MODULE.READ_NV_INTERRUPT_MASK));
    }};

    protected Map<String, String> WRITE_ITEMS = new HashMap<String, String>(){{
        put(STATUS_LINE_IO_MASK, toByteString(MODULE.WRITE_INPUT_MASK));
        put(LATCH_MASK, toByteString(MODULE.WRITE_LATCH_MASK));
        put(TX_POWER_LEVEL, toByteString(MODULE.WRITE_SERIAL_TX_POWER));
        put(CONTROL_SOURCE, toByteString(MODULE.WRITE_CONTROL_SOURCE));
        put(MESSAGE_SELECT, toByteString(MODULE.WRITE_MESSAGE_SELECT));
        put(DUTY_CYCLE, toByteString(MODULE.WRITE_DUTY_CYCLE));
        put(INTERRUPT_MASK, toByteString(MODULE.WRITE_INTERRUPT_MASK));
        // Choosing Event Flags under Write sends the module's clear command, not a write command.
        put(EVENT_FLAGS, toByteString(MODULE.CLEAR_EVENT_FLAGS));
    }};

    /**
     * Unlike WRITE_ITEMS, this map includes Local Address and Paired Module Descriptor and lacks
     * Event Flags; it must stay in step with PROGRAM_ITEM_STRINGS.
     */
    protected Map<String, String> PROGRAM_ITEMS = new HashMap<String, String>(){{
        put(LOCAL_ADDRESS, toByteString(MODULE.PROGRAM_LOCAL_ADDRESS));
        put(STATUS_LINE_IO_MASK, toByteString(MODULE.PROGRAM_INPUT_MASK));
        put(LATCH_MASK, toByteString(MODULE.PROGRAM_LATCH_MASK));
        put(TX_POWER_LEVEL, toByteString(MODULE.PROGRAM_SERIAL_TX_POWER));
        put(CONTROL_SOURCE, toByteString(MODULE.PROGRAM_CONTROL_SOURCE));
        put(MESSAGE_SELECT, toByteString(MODULE.PROGRAM_MESSAGE_SELECT));
        put(PAIRED_MODULE_DESCRIPTOR, toByteString(MODULE.PROGRAM_NODE_DESCRIPTOR));
        put(DUTY_CYCLE, toByteString(MODULE.PROGRAM_DUTY_CYCLE));
        put(INTERRUPT_MASK, toByteString(MODULE.PROGRAM_INTERRUPT_MASK));
    }};

    /**
     * Lists every key of READ_ITEMS in the order the user interface presents them.
     */
    protected List<String> READ_ITEM_STRINGS = new LinkedList<String>()
    {{
        add(DEVICE_NAME);
        add(FIRMWARE_VERSION);
        add(SERIAL_NUMBER);
        add(LOCAL_ADDRESS);
        add(STATUS_LINE_IO_MASK);
        add(LATCH_MASK);
        add(TX_POWER_LEVEL);
        add(CONTROL_SOURCE);
        add(MESSAGE_SELECT);
        add(PAIRED_MODULE_DESCRIPTOR);
        add(DUTY_CYCLE);
        add(IO_LINES);
        add(RSSI);
        add(LADJ);
        add(MODULE_STATUS);
        add(CAPTURED_RECEIVE_PACKET);
        add(INTERRUPT_MASK);
        add(EVENT_FLAGS);
    }};

    protected List<String> READ_NV_ITEM_STRINGS = new LinkedList<String>()
    {{
        add(STATUS_LINE_IO_MASK);
        add(LATCH_MASK);
        add(TX_POWER_LEVEL);
        add(CONTROL_SOURCE);
        add(MESSAGE_SELECT);
        add(DUTY_CYCLE);
        add(INTERRUPT_MASK);
    }};

    protected List<String> WRITE_ITEM_STRINGS = new LinkedList<String>()
    {{
        add(STATUS_LINE_IO_MASK);
        add(LATCH_MASK);
        add(TX_POWER_LEVEL);
        add(CONTROL_SOURCE);
        add(MESSAGE_SELECT);
        add(DUTY_CYCLE);
        add(INTERRUPT_MASK);
        add(EVENT_FLAGS);
    }};

    protected List<String> PROGRAM_ITEM_STRINGS = new LinkedList<String>()
    {{
        add(LOCAL_ADDRESS);
        add(STATUS_LINE_IO_MASK);
        add(LATCH_MASK);
        add(TX_POWER_LEVEL);
        add(CONTROL_SOURCE);
        add(MESSAGE_SELECT);
        add(PAIRED_MODULE_DESCRIPTOR);
        add(DUTY_CYCLE);
        add(INTERRUPT_MASK);
    }};

    /**
     * Converts bytes into a string.
     *
     * @param bytes Bytes to convert.
     * @return Byte string converted from bytes.
     */
    public static String toByteString(byte[] bytes)
    {
        // An empty input array leaves this empty, so the method returns "".
        String value = "";
        for(byte b : bytes)
        {
            // Each byte becomes exactly two uppercase hex digits, so 0x05 gives "05" and -1 gives
            // "FF".
            value += ByteUtilities.toHexString(b) + " ";
        }
        // trim drops the single trailing space left after the last byte, so {0x05, 0xFF} yields
        // "05 FF".
        return value.trim();
    }

    /**
     * Reverses toByteString for non-empty strings: toByteArray("05 FF") gives {0x05, -1}.
     */
    public static byte[] toByteArray(String byteString)
    {
        // Splits on single spaces only. A doubled space or an empty input produces an empty token,
        // which makes parseHexByte throw NumberFormatException.
        String[] byteStringArray = byteString.split(" ");
        byte[] byteArray = new byte[byteStringArray.length];
        for(int i = 0; i < byteArray.length; i++)
        {
            // Keeps only the low 8 bits of the parsed value, so both "FF" and "1FF" become -1. A
            // token above 7FFF throws, because Short.parseShort rejects it.
            byteArray[i] = ByteUtilities.parseHexByte(byteStringArray[i]);
        }
        return byteArray;
    }
}
