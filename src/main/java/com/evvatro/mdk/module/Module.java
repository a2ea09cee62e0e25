/*
 * Builds fixed-layout command frames for a radio module on a serial link, sends them through a
 * SerialComm, and turns the byte responses into Java values or parameter objects. Each frame is a
 * public instance byte array made of P1, P2, a length byte, a command byte and then an ID or
 * payload bytes. Setter, program and transmit methods write their arguments into that array's
 * payload slots in place and then send the same array. Most read methods send a frame and either
 * take the value from index 5 of the response or hand the whole response to a parameter class.
 * Subclasses supply the Type, which picks the Commands object that getCommands builds once, and
 * also the profile get and set pair. isConnected and programSerialNumber share one remembered
 * serial number.
 */
package com.evvatro.mdk.module;

import com.evvatro.mdk.module.param.ControlData;
import com.evvatro.mdk.module.param.ControlSource;
import com.evvatro.mdk.module.param.DutyCycle;
import com.evvatro.mdk.module.param.FirmwareVersion;
import com.evvatro.mdk.module.param.HopSequence;
import com.evvatro.mdk.module.param.IOLines;
import com.evvatro.mdk.module.param.LastRecPktCapt;
import com.evvatro.mdk.module.param.ModuleStatus;
import com.evvatro.mdk.module.param.NodeDescriptor;
import com.evvatro.mdk.module.param.PacketPulseSelection;
import com.evvatro.mdk.module.param.Profile;
import com.evvatro.mdk.module.param.RFIC;
import com.evvatro.mdk.module.param.RSSI;
import com.evvatro.mdk.module.param.TestOutControl;
import com.evvatro.mdk.module.serial.CommLogger;
import com.evvatro.mdk.module.serial.CommandException;
import com.evvatro.mdk.module.serial.SerialComm;

import java.util.Arrays;

public abstract class Module {
	
	/**
	 * Only two values exist, and getCommands has a case for each, so its switch always assigns a
	 * Commands object.
	 */
	public static enum Type {
		TT,
		RC
	}
	
    private static final String windowTitle = "Linx Remote Control Development Application";

    /**
     * Every frame in this class starts with these two bytes, in this order.
     */
    public static final byte P1 = (byte) 0x80;
    public static final byte P2 = (byte) 0x55;   

    /**
     * Each length byte is 0x80 plus the number of bytes that follow it in the frame. For example,
     * WRITE_INPUT_MASK has CMD_WRITE, ID_INPUT_MASK and one value byte after it, three in all, so
     * it uses L3 = 0x83. A frame that gains or loses a payload slot needs a matching L constant.
     */
    protected static final byte L0 = (byte) 0x80;    
    protected static final byte L1 = (byte) 0x81;
    protected static final byte L2 = (byte) 0x82;
    protected static final byte L3 = (byte) 0x83;
    protected static final byte L4 = (byte) 0x84;
    protected static final byte L5 = (byte) 0x85;
    protected static final byte L6 = (byte) 0x86; 
    protected static final byte L7 = (byte) 0x87;
    protected static final byte L8 = (byte) 0x88; 

    /**
     * Placeholder for a payload slot that a method fills before each send; it is zero only until
     * the first call writes a real value.
     */
    protected static final byte X  = (byte) 0x00;

    /**
     * Sits right after the length byte and selects read, write, non-volatile read or program. For
     * the READ_, WRITE_ and PROGRAM_ frames, the ID_ byte that follows selects the parameter.
     */
    protected static final byte CMD_READ      = (byte) 0x01;
    protected static final byte CMD_WRITE     = (byte) 0x02;
    protected static final byte CMD_READ_NV   = (byte) 0x03;
    protected static final byte CMD_PROGRAM   = (byte) 0x04;

    /**
     * These instance arrays are reused templates, not copies. Each send method overwrites their
     * payload bytes in place, so a value stays in the array until the next call replaces it. The
     * M_, CMD_ and ID_ bytes are compile-time constants, so they can be used here although most
     * are declared further down.
     */
    public final byte[] SPEC_SET_DEFAULT_CONFIG = {P1, P2, L3, 
        CMD_SET_DEFAULTS, M_AB, M_7E};
    /**
     * Has no payload slots, so every send is the same six bytes.
     */
    public final byte[] SPEC_ERASE_ALL_NODES = {P1, P2, L3, 
        CMD_ERASE_ALL_NODES, M_AB, M_7D};
    /**
     * The five X bytes after the command are filled by ControlData.setBytes.
     */
    public final byte[] SPEC_TX_CONTROL_DATA = {P1, P2, L6, CMD_TX_CONTROL_DATA,
        X, X, X, X, X};
    /**
     * Slot 4 takes the qualifier and slot 5 the packet count. Both are set by transmitAck.
     */
    public final byte[] SPEC_TX_ACK = {P1, P2, L3, CMD_TX_ACK,
        X, X};
    /**
     * Slots 4 and 5 take the qualifier and packet count, and slots 6 and 7, the last two, take the
     * short data value.
     */
    public final byte[] SPEC_TX_AWD = {P1, P2, L5, CMD_TX_AWD, 
        X, X, X, X}; 

    public final byte[] READ_DEVICE_NAME         = {P1, P2, L2, CMD_READ, ID_DEVICE_NAME};
    public final byte[] READ_FIRMWARE_VERSION    = {P1, P2, L2, CMD_READ, ID_FIRMWARE_VERSION};
    public final byte[] READ_SERIAL_NUMBER       = {P1, P2, L2, CMD_READ, ID_SERIAL_NUMBER};
    public final byte[] READ_FREQUENCY_OFFSET    = {P1, P2, L2, CMD_READ, ID_FREQUENCY_OFFSET};
    public final byte[] READ_LOCAL_ADDRESS       = {P1, P2, L2, CMD_READ, ID_LOCAL_ADDRESS};
    public final byte[] READ_INPUT_MASK          = {P1, P2, L2, CMD_READ, ID_INPUT_MASK};
    public final byte[] READ_LATCH_MASK          = {P1, P2, L2, CMD_READ, ID_LATCH_MASK};
    public final byte[] READ_SERIAL_TX_POWER     = {P1, P2, L2, CMD_READ, ID_SERIAL_TX_POWER};
    public final byte[] READ_CONTROL_SOURCE      = {P1, P2, L2, CMD_READ, ID_CONTROL_SOURCE};
    public final byte[] READ_MESSAGE_SELECT      = {P1, P2, L2, CMD_READ, ID_MESSAGE_SELECT};
    /**
     * The trailing byte is the node index. getNodeDescriptor overwrites it on every call, so it
     * starts at zero only until the first call.
     */
    public final byte[] READ_NODE_DESCRIPTOR     = {P1, P2, L3, CMD_READ, ID_NODE_DESCRIPTOR, 0x00};
    public final byte[] READ_DUTY_CYCLE          = {P1, P2, L2, CMD_READ, ID_DUTY_CYCLE};
    public final byte[] READ_IO_LINES            = {P1, P2, L2, CMD_READ, ID_IO_LINES};
    public final byte[] READ_RSSI                = {P1, P2, L2, CMD_READ, ID_RSSI};
    public final byte[] READ_LADJ                = {P1, P2, L2, CMD_READ, ID_LADJ};
    public final byte[] READ_MODULE_STATUS       = {P1, P2, L2, CMD_READ, ID_MODULE_STATUS};
    public final byte[] READ_LAST_REC_PKT_CAPT   = {P1, P2, L2, CMD_READ, ID_LAST_REC_PKT_CAPT};
    public final byte[] READ_INTERRUPT_MASK      = {P1, P2, L2, CMD_READ, ID_INTERRUPT_MASK};
    public final byte[] READ_EVENT_FLAGS         = {P1, P2, L2, CMD_READ, ID_EVENT_FLAGS};
    public final byte[] READ_TEST_CHANNEL        = {P1, P2, L2, CMD_READ, ID_TEST_CHANNEL};
    public final byte[] READ_PACKET_PULSE_SEL    = {P1, P2, L2, CMD_READ, ID_PACKET_PULSE_SEL};
    public final byte[] READ_TEST_OUT_CONTROL    = {P1, P2, L2, CMD_READ, ID_TEST_OUT_CONTROL};
    public final byte[] READ_HOP_SEQUENCE        = {P1, P2, L2, CMD_READ, ID_HOP_SEQUENCE};
    /**
     * Slots 5 and 6 hold the RFIC address as a short, and slot 7 holds the length. getRFICRead
     * fills all three.
     */
    public final byte[] READ_RFIC_READ           = {P1, P2, L5, CMD_READ, ID_RFIC_READ, X, X, X};

    /**
     * These frames use the same parameter IDs as the READ_ frames but carry CMD_READ_NV. Their
     * replies are parsed from the same index 5.
     */
    public final byte[] READ_NV_INPUT_MASK       = {P1, P2, L2, CMD_READ_NV, ID_INPUT_MASK};
    public final byte[] READ_NV_LATCH_MASK       = {P1, P2, L2, CMD_READ_NV, ID_LATCH_MASK};
    public final byte[] READ_NV_SERIAL_TX_POWER  = {P1, P2, L2, CMD_READ_NV, ID_SERIAL_TX_POWER};
    public final byte[] READ_NV_CONTROL_SOURCE   = {P1, P2, L2, CMD_READ_NV, ID_CONTROL_SOURCE};
    public final byte[] READ_NV_MESSAGE_SELECT   = {P1, P2, L2, CMD_READ_NV, ID_MESSAGE_SELECT};
    public final byte[] READ_NV_INTERRUPT_MASK   = {P1, P2, L2, CMD_READ_NV, ID_INTERRUPT_MASK};
    public final byte[] READ_NV_DUTY_CYCLE       = {P1, P2, L2, CMD_READ_NV, ID_DUTY_CYCLE};

    public final byte[] WRITE_INPUT_MASK         = {P1, P2, L3, CMD_WRITE, ID_INPUT_MASK, X};
    public final byte[] WRITE_LATCH_MASK         = {P1, P2, L3, CMD_WRITE, ID_LATCH_MASK, X};
    public final byte[] WRITE_SERIAL_TX_POWER    = {P1, P2, L3, CMD_WRITE, ID_SERIAL_TX_POWER, X};
    /**
     * Three payload slots, 5 to 7, which ControlSource.setBytes fills.
     */
    public final byte[] WRITE_CONTROL_SOURCE     = {P1, P2, L5, CMD_WRITE, ID_CONTROL_SOURCE, X, X, X};
    public final byte[] WRITE_MESSAGE_SELECT     = {P1, P2, L3, CMD_WRITE, ID_MESSAGE_SELECT, X};
    public final byte[] WRITE_DUTY_CYCLE         = {P1, P2, L4, CMD_WRITE, ID_DUTY_CYCLE, X, X};
    public final byte[] WRITE_INTERRUPT_MASK     = {P1, P2, L3, CMD_WRITE, ID_INTERRUPT_MASK, X};
    public final byte[] CLEAR_EVENT_FLAGS        = {P1, P2, L3, CMD_WRITE, ID_EVENT_FLAGS, X};
    public final byte[] WRITE_TEST_CHANNEL       = {P1, P2, L3, CMD_WRITE, ID_TEST_CHANNEL, X};
    public final byte[] WRITE_PACKET_PULSE_SEL   = {P1, P2, L3, CMD_WRITE, ID_PACKET_PULSE_SEL, X};
    /**
     * Four payload slots, 5 to 8, filled by TestOutControl.setBytes.
     */
    public final byte[] WRITE_TEST_OUT_CONTROL   = {P1, P2, L6, CMD_WRITE, ID_TEST_OUT_CONTROL, X, X, X, X};

    /**
     * Slots 5 to 8 hold the four bytes of an int.
     */
    public final byte[] PROGRAM_SERIAL_NUMBER     = {P1, P2, L6, CMD_PROGRAM, ID_SERIAL_NUMBER, X, X, X, X};
    public final byte[] PROGRAM_FREQUENCY_OFFSET  = {P1, P2, L4, CMD_PROGRAM, ID_FREQUENCY_OFFSET, X, X};
    public final byte[] PROGRAM_LOCAL_ADDRESS     = {P1, P2, L6, CMD_PROGRAM, ID_LOCAL_ADDRESS, X, X, X, X};
    public final byte[] PROGRAM_INPUT_MASK        = {P1, P2, L3, CMD_PROGRAM, ID_INPUT_MASK, X};
    public final byte[] PROGRAM_LATCH_MASK        = {P1, P2, L3, CMD_PROGRAM, ID_LATCH_MASK, X};
    public final byte[] PROGRAM_SERIAL_TX_POWER   = {P1, P2, L3, CMD_PROGRAM, ID_SERIAL_TX_POWER, X};
    public final byte[] PROGRAM_CONTROL_SOURCE    = {P1, P2, L5, CMD_PROGRAM, ID_CONTROL_SOURCE, X, X, X};
    public final byte[] PROGRAM_MESSAGE_SELECT    = {P1, P2, L3, CMD_PROGRAM, ID_MESSAGE_SELECT, X};
    /**
     * Six payload slots, 5 to 10, are filled by NodeDescriptor.setBytes, which gives the L8
     * length.
     */
    public final byte[] PROGRAM_NODE_DESCRIPTOR   = {P1, P2, L8, CMD_PROGRAM, ID_NODE_DESCRIPTOR, X, X, X, X, X, X};
    public final byte[] PROGRAM_DUTY_CYCLE        = {P1, P2, L4, CMD_PROGRAM, ID_DUTY_CYCLE, X, X};
    public final byte[] PROGRAM_INTERRUPT_MASK    = {P1, P2, L3, CMD_PROGRAM, ID_INTERRUPT_MASK, X};

    private static final byte CMD_LOCK_FACTORY      = (byte) 0x80;
    private static final byte CMD_SET_DEFAULTS      = (byte) 0x81;
    private static final byte CMD_ERASE_ALL_NODES   = (byte) 0x82;
    private static final byte CMD_TX_CONTROL_DATA   = (byte) 0x83;
    private static final byte CMD_TX_ACK            = (byte) 0x84;
    private static final byte CMD_TX_AWD            = (byte) 0x85;

    /**
     * Fixed trailing bytes of the set-defaults and erase-all-nodes frames. No method writes them.
     */
    private static final byte M_AB = (byte) 0xAB;
    private static final byte M_7E = (byte) 0x7E;
    private static final byte M_7D = (byte) 0x7D;

    private static final byte RESP_ACK          = (byte) 0xC0;
    private static final byte RESP_RAD          = (byte) 0xC1;
    private static final byte RESP_RNVD         = (byte) 0xC2;

    public static final byte ERR_NONE           = (byte) 0xF0;
    public static final byte ERR_CMND           = (byte) 0xF1;
    public static final byte ERR_VALU           = (byte) 0xF2;
    public static final byte ERR_INTN           = (byte) 0xF3;
    public static final byte ERR_SNFG           = (byte) 0xF4;
    public static final byte ERR_TIME           = (byte) 0xF5;
    public static final byte ERR_UNKN           = (byte) 0xF6;

    public static final byte ID_DEVICE_NAME         = (byte) 0x01;
    public static final byte ID_FIRMWARE_VERSION    = (byte) 0x02;
    public static final byte ID_SERIAL_NUMBER       = (byte) 0x03;
    public static final byte ID_FREQUENCY_OFFSET    = (byte) 0x06;    
    public static final byte ID_LOCAL_ADDRESS       = (byte) 0x10;
    public static final byte ID_INPUT_MASK          = (byte) 0x11;
    public static final byte ID_LATCH_MASK          = (byte) 0x12;
    public static final byte ID_SERIAL_TX_POWER     = (byte) 0x13;
    public static final byte ID_CONTROL_SOURCE      = (byte) 0x14;
    public static final byte ID_MESSAGE_SELECT      = (byte) 0x15;
    public static final byte ID_NODE_DESCRIPTOR     = (byte) 0x18;
    public static final byte ID_DUTY_CYCLE          = (byte) 0x1A;
    public static final byte ID_IO_LINES            = (byte) 0x20;
    public static final byte ID_RSSI                = (byte) 0x21;
    public static final byte ID_LADJ                = (byte) 0x22;
    public static final byte ID_MODULE_STATUS       = (byte) 0x23;
    public static final byte ID_LAST_REC_PKT_CAPT   = (byte) 0x24;
    public static final byte ID_INTERRUPT_MASK      = (byte) 0x25;
    public static final byte ID_EVENT_FLAGS         = (byte) 0x26;
    public static final byte ID_TEST_CHANNEL        = (byte) 0x30;
    public static final byte ID_PACKET_PULSE_SEL    = (byte) 0x31;
    public static final byte ID_TEST_OUT_CONTROL    = (byte) 0x32;
    public static final byte ID_HOP_SEQUENCE        = (byte) 0x33;
    public static final byte ID_RFIC_READ           = (byte) 0x34;

	private int originalSerialNo;
	/**
	 * The single channel for every frame this class sends. Subclasses reach it through this
	 * protected field.
	 */
	protected SerialComm serialComm;
	
	/**
	 * The given SerialComm is kept as is and used for every later send, logging and silent-mode
	 * call.
	 */
	public Module(SerialComm serialComm) {

        this.serialComm = serialComm;
    
    }
	
	/**
	 * getCommands caches its result, so whatever this returns on the first getCommands call fixes
	 * the Commands object for the life of the instance.
	 */
	public abstract Type getType();
	
	private Commands commands = null;
	
	/**
	 * Built lazily on the first call and then returned unchanged. A TT module gets TTCommands and
	 * an RC module gets RCCommands.
	 */
	public Commands getCommands() {
		if(commands == null) {
			switch(getType()) {
			case TT:
				commands = new TTCommands();
				break;
			case RC:
				commands = new RCCommands();
				break;
			}
		}
		return commands;
	}
	
	public static String getWindowTitle() {
		return windowTitle;
	}
	
	public SerialComm getSerialComm() {
		return serialComm;
	}

    /**
     * Stays null until the first isConnected call that gets an answer, or until
     * programSerialNumber succeeds. After that it holds the decimal text of the serial number.
     */
    private String originalNumber = null;
    
    // The first serial number read is remembered; the module counts as connected while it still answers with it.
    public boolean isConnected() {
    	
        try {
        	// Any CommandException from the read lands in the catch below. A failed read therefore
        	// reports false and leaves the remembered number unset.
        	String currentNumber = String.valueOf(getSerialNumber());
        	// The first successful read defines the expected module. For example, a first read of
        	// 1234 is stored, a later read of 1234 gives true, and a later read of 5678 gives
        	// false.
        	if (originalNumber == null) originalNumber = currentNumber;
        	return currentNumber.equals(originalNumber);
        } catch (CommandException ex) {
            return false;
        }
    }
	
	/**
	 * Passes the flag to SerialComm and returns its result unchanged.
	 */
	public boolean setSilentMode(boolean silent) {
		return serialComm.setSilentMode(silent);
	}
	
	public void setCommLogger(CommLogger logger) {
		serialComm.setCommLogger(logger);
	}
	
	public String getPortName() {
		return serialComm.getPortName();
	}
	
	// general module methods
	
	public abstract Profile getCurrentProfile() throws CommandException;
	
	/**
	 * Implemented per module type. The Profile argument is whatever the subclass accepts.
	 */
	public abstract void setCurrentProfile(Profile configID) throws CommandException;
	
	/**
	 * Sends a fixed frame whose reply is discarded. A failure shows up only as a CommandException
	 * from send.
	 */
	public void setDefaultConfig() throws CommandException {
		serialComm.send(SPEC_SET_DEFAULT_CONFIG);
	};

	public void eraseAllNodes() throws CommandException {
		serialComm.send(SPEC_ERASE_ALL_NODES);
	}
	
	/**
	 * setBytes must run before send, because the frame's slots 4 to 8 still hold the previous
	 * call's data until ControlData overwrites them.
	 */
	public void transmitControlData(ControlData data) throws CommandException {
		data.setBytes(SPEC_TX_CONTROL_DATA);
		serialComm.send(SPEC_TX_CONTROL_DATA);
	}
	
	public void transmitAck(byte qualifier, byte nPackets) throws CommandException {
		SPEC_TX_ACK[4] = qualifier;
		SPEC_TX_ACK[5] = nPackets;
		serialComm.send(SPEC_TX_ACK);
	};
	
	/**
	 * Slots 4 and 5 are set directly and slots 6 and 7 through putShort at offset 6, and only then
	 * is the frame sent.
	 */
	public void transmitAWD(byte qualifier, byte nPackets, short data) throws CommandException {
		SPEC_TX_AWD[4] = qualifier;
        SPEC_TX_AWD[5] = nPackets;
        ByteUtilities.putShort(data, SPEC_TX_AWD, 6);
        serialComm.send(SPEC_TX_AWD);
	}
	
	/**
	 * A reply of five bytes or fewer returns an empty string instead of throwing. Otherwise the
	 * text runs from index 5 up to, but not including, the last byte, and is decoded with the
	 * platform default charset. For example, a 10-byte reply yields the four characters at indices
	 * 5 to 8.
	 */
	public String getDeviceName() throws CommandException {
		byte[] response = serialComm.send(READ_DEVICE_NAME);
		if(response.length < 6) return "";
		return new String(Arrays.copyOfRange(response, 5, response.length - 1));
	}
	
	/**
	 * The whole reply, header included, goes to FirmwareVersion, which does the parsing.
	 */
	public FirmwareVersion getFirmwareVersion() throws CommandException {
		byte[] response = serialComm.send(READ_FIRMWARE_VERSION);
		return new FirmwareVersion(response);
	}
	
	/**
	 * The value is read by ByteUtilities.toInt from index 5. isConnected relies on this method to
	 * identify the module.
	 */
	public int getSerialNumber() throws CommandException {
		byte[] response = serialComm.send(READ_SERIAL_NUMBER);
		return ByteUtilities.toInt(response, 5);
	}
	
	public short getFrequencyOffset() throws CommandException {
		byte[] response = serialComm.send(READ_FREQUENCY_OFFSET);
		return ByteUtilities.toShort(response, 5);
	}
	
	public int getLocalAddress() throws CommandException {
		byte[] response = serialComm.send(READ_LOCAL_ADDRESS);
		return ByteUtilities.toInt(response, 5);
	}
	
	/**
	 * This and the other single-byte getters return response[5]. A reply shorter than six bytes
	 * therefore throws ArrayIndexOutOfBoundsException rather than CommandException.
	 */
	public byte getInputMask() throws CommandException {
		byte[] response = serialComm.send(READ_INPUT_MASK);
		return response[5];
	}
	
	public byte getLatchMask() throws CommandException {
		byte[] response = serialComm.send(READ_LATCH_MASK);
		return response[5];
	}
	
	public byte getSerialTXPower() throws CommandException {
		byte[] response = serialComm.send(READ_SERIAL_TX_POWER);
		return response[5];
	}
	
	/**
	 * The full reply goes to ControlSource. The same class is built from readnvControlSource and
	 * written back by setControlSource and programControlSource.
	 */
	public ControlSource getControlSource() throws CommandException {
		byte[] response = serialComm.send(READ_CONTROL_SOURCE);
		return new ControlSource(response);
	}
	
	public byte getMessageSelect() throws CommandException {
		byte[] response = serialComm.send(READ_MESSAGE_SELECT);
		return response[5];
	}
	
	/**
	 * command is the READ_NODE_DESCRIPTOR array itself, not a copy, so the index stays in that
	 * field after the call. The cast keeps only the low eight bits; for example, index 300 (0x12C)
	 * is sent as 0x2C, which is 44.
	 */
	public NodeDescriptor getNodeDescriptor(int index) throws CommandException {
		byte[] command = READ_NODE_DESCRIPTOR;
		command[5] = (byte) index;
		byte[] response = serialComm.send(command);
		return new NodeDescriptor(response);
	}
	
	/**
	 * The reply is parsed by DutyCycle. The resulting object can be passed to setDutyCycle or
	 * programDutyCycle, which write two payload slots.
	 */
	public DutyCycle getDutyCycle() throws CommandException {
		byte[] response = serialComm.send(READ_DUTY_CYCLE);
		return new DutyCycle(response);
	}
	
	public IOLines getIOLines() throws CommandException {
		byte[] response = serialComm.send(READ_IO_LINES);
		return new IOLines(response);
	}
	
	/**
	 * Like the other object getters, this one passes the raw reply to the parameter class without
	 * checking its length here.
	 */
	public RSSI getRSSI() throws CommandException {
		byte[] response = serialComm.send(READ_RSSI);
		return new RSSI(response);
	}
	
	public byte getLADJ() throws CommandException {
		byte[] response = serialComm.send(READ_LADJ);
		return response[5];
	}
	
	public ModuleStatus getModuleStatus() throws CommandException {
		byte[] response = serialComm.send(READ_MODULE_STATUS);
		return new ModuleStatus(response);
	}
	
	public LastRecPktCapt getLastRecPktCapt() throws CommandException {
		byte[] response = serialComm.send(READ_LAST_REC_PKT_CAPT);
		return new LastRecPktCapt(response);
	}
	
	public byte getInterruptMask() throws CommandException {
		byte[] response = serialComm.send(READ_INTERRUPT_MASK);
		return response[5];
	}
	
	public byte getEventFlags() throws CommandException {
		byte[] response = serialComm.send(READ_EVENT_FLAGS);
		return response[5];
	}
	
	public byte getTestChannel() throws CommandException {
		byte[] response = serialComm.send(READ_TEST_CHANNEL);
		return response[5];
	}
	
	public PacketPulseSelection getPacketPulseSelection() throws CommandException {
		byte[] response = serialComm.send(READ_PACKET_PULSE_SEL);
		return new PacketPulseSelection(response);
	}
	
	public TestOutControl getTestOutControl() throws CommandException {
		byte[] response = serialComm.send(READ_TEST_OUT_CONTROL);
		return new TestOutControl(response);
	}
	
	public HopSequence getHopSequence() throws CommandException {
		byte[] response = serialComm.send(READ_HOP_SEQUENCE);
		return new HopSequence(response);
	}
	
	/**
	 * The address goes into slots 5 and 6 and the length into slot 7 of the shared frame before
	 * sending. Both values stay in READ_RFIC_READ until the next call.
	 */
	public RFIC getRFICRead(short address, byte length) throws CommandException {
		ByteUtilities.putShort(address, READ_RFIC_READ, 5);
		READ_RFIC_READ[7] = length;
		byte[] response = serialComm.send(READ_RFIC_READ);
		return new RFIC(response);
	}
	
	/**
	 * Same reply handling as getInputMask. Only the command byte differs, CMD_READ_NV instead of
	 * CMD_READ.
	 */
	public byte readnvInputMask() throws CommandException {
		byte[] response = serialComm.send(READ_NV_INPUT_MASK);
		return response[5];
	}
	
	public byte readnvLatchMask() throws CommandException {
		byte[] response = serialComm.send(READ_NV_LATCH_MASK);
		return response[5];
	}
	
	public byte readnvSerialTXPower() throws CommandException {
		byte[] response = serialComm.send(READ_NV_SERIAL_TX_POWER);
		return response[5];
	}
	
	public ControlSource readnvControlSource() throws CommandException {
		byte[] response = serialComm.send(READ_NV_CONTROL_SOURCE);
		return new ControlSource(response);
	}
	
	public byte readnvMessageSelect() throws CommandException {
		byte[] response = serialComm.send(READ_NV_MESSAGE_SELECT);
		return response[5];
	}
	
	public DutyCycle readnvDutyCycle() throws CommandException {
		byte[] response = serialComm.send(READ_NV_DUTY_CYCLE);
		return new DutyCycle(response);
	}
	
	public byte readnvInterruptMask() throws CommandException {
		byte[] response = serialComm.send(READ_NV_INTERRUPT_MASK);
		return response[5];
	}
	
	/**
	 * The mask is written into the shared frame first, so it is still in WRITE_INPUT_MASK[5] after
	 * the call, even if send throws.
	 */
	public void setInputMask(byte mask) throws CommandException {
		WRITE_INPUT_MASK[5] = mask;
		serialComm.send(WRITE_INPUT_MASK);
	}
	
	public void setLatchMask(byte mask) throws CommandException {
		WRITE_LATCH_MASK[5] = mask;
		serialComm.send(WRITE_LATCH_MASK);
	}
	
	public void setSerialTXPower(byte power) throws CommandException {
		WRITE_SERIAL_TX_POWER[5] = power;
		serialComm.send(WRITE_SERIAL_TX_POWER);
	}
	
	/**
	 * ControlSource.setBytes fills slots 5 to 7 of the frame before it is sent.
	 */
	public void setControlSource(ControlSource source) throws CommandException {
		source.setBytes(WRITE_CONTROL_SOURCE);
		serialComm.send(WRITE_CONTROL_SOURCE);
	}
	
	public void setMessageSelect(byte code) throws CommandException {
		WRITE_MESSAGE_SELECT[5] = code;
		serialComm.send(WRITE_MESSAGE_SELECT);
	}
	
	public void setDutyCycle(DutyCycle dutyCycle) throws CommandException {
		dutyCycle.setBytes(WRITE_DUTY_CYCLE);
		serialComm.send(WRITE_DUTY_CYCLE);
	}
	
	public void setInterruptMask(byte mask) throws CommandException {
		WRITE_INTERRUPT_MASK[5] = mask;
		serialComm.send(WRITE_INTERRUPT_MASK);
	}
	
	/**
	 * The flags byte goes into slot 5 of a CMD_WRITE frame for ID_EVENT_FLAGS.
	 */
	public void clearEventFlags(byte flags) throws CommandException {
		CLEAR_EVENT_FLAGS[5] = flags;
		serialComm.send(CLEAR_EVENT_FLAGS);
	}
	
	/**
	 * Sends a zero flags byte through the one-argument overload.
	 */
	public void clearEventFlags() throws CommandException {
		clearEventFlags((byte)0);
	}
	
	public void setTestChannel(byte channel) throws CommandException {
		WRITE_TEST_CHANNEL[5] = channel;
		serialComm.send(WRITE_TEST_CHANNEL);
	}
	
	/**
	 * The selection is reduced to one byte by getByteValue and placed in slot 5.
	 */
	public void setPacketPulseSelection(PacketPulseSelection packetPulseSel) throws CommandException {
		WRITE_PACKET_PULSE_SEL[5] = packetPulseSel.getByteValue();
		serialComm.send(WRITE_PACKET_PULSE_SEL);
	}
	
	/**
	 * TestOutControl.setBytes fills the four slots 5 to 8.
	 */
	public void setTestOutControl(TestOutControl control) throws CommandException {
		control.setBytes(WRITE_TEST_OUT_CONTROL);
		serialComm.send(WRITE_TEST_OUT_CONTROL);
	}
	
	/**
	 * The serial number changed here is the one isConnected compares against, so after a
	 * successful program call it is the remembered number.
	 */
	public void programSerialNumber(int serial) throws CommandException {
		// The int fills slots 5 to 8. If send throws, the remembered number below is not updated.
		ByteUtilities.putInt(serial, PROGRAM_SERIAL_NUMBER, 5);
		serialComm.send(PROGRAM_SERIAL_NUMBER);
		originalNumber = String.valueOf(serial);
	}
	
	/**
	 * The short offset fills slots 5 and 6 of the program frame.
	 */
	public void programFrequencyOffset(short offset) throws CommandException {
		ByteUtilities.putShort(offset, PROGRAM_FREQUENCY_OFFSET, 5);
		serialComm.send(PROGRAM_FREQUENCY_OFFSET);
	}
	
	/**
	 * The int address fills slots 5 to 8, the same layout as the serial number frame.
	 */
	public void programLocalAddress(int address) throws CommandException {
		ByteUtilities.putInt(address, PROGRAM_LOCAL_ADDRESS, 5);
		serialComm.send(PROGRAM_LOCAL_ADDRESS);
	}
	
	public void programInputMask(byte mask) throws CommandException {
		PROGRAM_INPUT_MASK[5] = mask;
		serialComm.send(PROGRAM_INPUT_MASK);
	}
	
	public void programLatchMask(byte mask) throws CommandException {
		PROGRAM_LATCH_MASK[5] = mask;
		serialComm.send(PROGRAM_LATCH_MASK);
	}
	
	public void programSerialTXPower(byte power) throws CommandException {
		PROGRAM_SERIAL_TX_POWER[5] = power;
		serialComm.send(PROGRAM_SERIAL_TX_POWER);
	}
	
	/**
	 * Same slot layout as setControlSource, but sent with CMD_PROGRAM.
	 */
	public void programControlSource(ControlSource source) throws CommandException {
		source.setBytes(PROGRAM_CONTROL_SOURCE);
		serialComm.send(PROGRAM_CONTROL_SOURCE);
	}
	
	public void programMessageSelect(byte code) throws CommandException {
		PROGRAM_MESSAGE_SELECT[5] = code;
		serialComm.send(PROGRAM_MESSAGE_SELECT);
	}
	
	/**
	 * NodeDescriptor.setBytes fills slots 5 to 10 before the frame is sent.
	 */
	public void programNodeDescriptor(NodeDescriptor descriptor) throws CommandException {
		descriptor.setBytes(PROGRAM_NODE_DESCRIPTOR);
		serialComm.send(PROGRAM_NODE_DESCRIPTOR);
	}
	
	/**
	 * DutyCycle.setBytes fills slots 5 and 6, as in setDutyCycle, but with CMD_PROGRAM.
	 */
	public void programDutyCycle(DutyCycle dutyCycle) throws CommandException {
		dutyCycle.setBytes(PROGRAM_DUTY_CYCLE);
		serialComm.send(PROGRAM_DUTY_CYCLE);
	}
	
	/**
	 * The mask goes into slot 5 and stays in PROGRAM_INTERRUPT_MASK after the call.
	 */
	public void programInterruptMask(byte mask) throws CommandException {
		PROGRAM_INTERRUPT_MASK[5] = mask;
		serialComm.send(PROGRAM_INTERRUPT_MASK);
	}

}
