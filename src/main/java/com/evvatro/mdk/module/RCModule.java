package com.evvatro.mdk.module;

import com.evvatro.mdk.module.param.AnalogInputReading;
import com.evvatro.mdk.module.param.AnalogInputSelect;
import com.evvatro.mdk.module.param.ControlSource;
import com.evvatro.mdk.module.param.IUPacket;
import com.evvatro.mdk.module.param.NodeDescriptor;
import com.evvatro.mdk.module.param.PairingStatus;
import com.evvatro.mdk.module.param.Profile;
import com.evvatro.mdk.module.param.RCProfile;
import com.evvatro.mdk.module.param.RUResponse;
import com.evvatro.mdk.module.param.TestOutControl;
import com.evvatro.mdk.module.param.TriggerInputTiming;
import com.evvatro.mdk.module.param.TriggerOperation;
import com.evvatro.mdk.module.serial.CommandException;
import com.evvatro.mdk.module.serial.SerialComm;

import java.util.LinkedList;
import java.util.List;

/**
 * A class that represents an RC module
 */
public class RCModule extends Module {
	/**
	 * Frame layout: bytes 0-1 are 0x80 0x55. Byte 2 is 0x80 plus the count of bytes after it. Byte
	 * 3 is the command or access code. For parameter frames, byte 4 is the parameter ID and the
	 * value starts at byte 5.
	 */
	private static final byte CMD_TX_IU_PACKET = (byte)0x86;
	private static final byte CMD_TX_RU_RESPONSE = (byte)0x87;
	private static final byte CMD_NV_UPDATE = (byte)0x90;
	private static final byte CMD_PAIR_CONTROL = (byte)0x91;

	public static final byte ID_ANALOG_INPUT_SELECT = 0x16;
	public static final byte ID_AUX_WORD_SOURCE = 0x17;
	public static final byte ID_TRIGGER_OPERATION = 0x19;
	public static final byte ID_ANALOG_INPUT_READING = 0x27;
	public static final byte ID_TRIGGER_INPUT_TIMING = 0x28;
	public static final byte ID_PAIRING_STATUS = 0x29;
	public static final byte ID_NV_CYCLES = 0x36;
	public static final byte ID_RU_PACKET_COUNT = 0x37;

	/** Specialized commands */
	public final byte[]
      SPEC_TX_IU_PACKET =
            { P1, P2, L7, CMD_TX_IU_PACKET, 0, 0, 0, 0, 0, 0 },
      SPEC_TX_RU_RESPONSE =
            { P1, P2, L7, CMD_TX_RU_RESPONSE, 0, 0, 0, 0, 0, 0 },
      SPEC_NV_UPDATE =
            { P1, P2, L1, CMD_NV_UPDATE },
      SPEC_PAIR_CONTROL =
            { P1, P2, L2, CMD_PAIR_CONTROL, 0 },

      /** Read commands */
      READ_ANALOG_INPUT_SELECT =
            { P1, P2, L3, CMD_READ, ID_ANALOG_INPUT_SELECT, 0 },
      READ_AUX_WORD_SOURCE =
            { P1, P2, L2, CMD_READ, ID_AUX_WORD_SOURCE },
      READ_TRIGGER_OPERATION =
            { P1, P2, L2, CMD_READ, ID_TRIGGER_OPERATION },
      READ_ANALOG_INPUT_READING =
            { P1, P2, L2, CMD_READ, ID_ANALOG_INPUT_READING },
      READ_TRIGGER_INPUT_TIMING =
            { P1, P2, L2, CMD_READ, ID_TRIGGER_INPUT_TIMING },
      READ_PAIRING_STATUS =
            { P1, P2, L2, CMD_READ, ID_PAIRING_STATUS },
      READ_NV_CYCLES =
            { P1, P2, L2, CMD_READ, ID_NV_CYCLES },
      READ_RU_PACKET_COUNT =
            { P1, P2, L2, CMD_READ, ID_RU_PACKET_COUNT },

      /** Read non-volatile commands */
      READ_NV_ANALOG_INPUT_SELECT =
            { P1, P2, L3, CMD_READ_NV, ID_ANALOG_INPUT_SELECT, 0 },
      READ_NV_AUX_WORD_SOURCE =
            { P1, P2, L2, CMD_READ_NV, ID_AUX_WORD_SOURCE },
      READ_NV_TRIGGER_OPERATION =
            { P1, P2, L2, CMD_READ_NV, ID_TRIGGER_OPERATION },

      /** Write commands */
      WRITE_ANALOG_INPUT_SELECT =
            { P1, P2, L8, CMD_WRITE, ID_ANALOG_INPUT_SELECT, 0, 0, 0, 0, 0, 0 },
      WRITE_AUX_WORD_SOURCE =
            { P1, P2, L3, CMD_WRITE, ID_AUX_WORD_SOURCE, 0 },
      WRITE_TRIGGER_OPERATION =
            { P1, P2, L7, CMD_WRITE, ID_TRIGGER_OPERATION, 0, 0, 0, 0, 0 },
      WRITE_TEST_FREQUENCY =
            { P1, P2, L6, CMD_WRITE, 0x30, 0, 0, 0, 0 },
      WRITE_RU_PACKET_COUNT =
            { P1, P2, L4, CMD_WRITE, ID_RU_PACKET_COUNT, 0, 0 },

	  /** Program commands */
	  PROGRAM_ANALOG_INPUT_SELECT =
	        { P1, P2, L8, CMD_PROGRAM, ID_ANALOG_INPUT_SELECT, 0, 0, 0, 0, 0, 0 },
	  PROGRAM_AUX_WORD_SOURCE =
	        { P1, P2, L3, CMD_PROGRAM, ID_AUX_WORD_SOURCE, 0 },
	  PROGRAM_TRIGGER_OPERATION =
	        { P1, P2, L7, CMD_PROGRAM, ID_TRIGGER_OPERATION, 0, 0, 0, 0, 0 };

	/**
	 * Constructs an RCModule object; gives access to the module's functions.
	 *
	 * @param serialComm The serial communication object used to communicate with the module
	 */
	public RCModule(SerialComm serialComm) {
		// The frame arrays are per instance and are patched in place before each send, so each
		// call reuses whatever the previous call left in the variable bytes.
		super(serialComm);
	}

	/**
	 * Gets the type of module.
	 *
	 * @return The RC type
	 */
	@Override
	public Type getType() {
		return Type.RC;
	}

	/**
	 * Gets the current profile of the module.
	 * <p>
	 * This can be thought of as the operating parameters of the module.
	 *
	 * @return The current profile
	 * @throws CommandException if
     * <ul>
     * <li>The module does not respond.</li>
     * <li>The module responds, but not with the proper data and checksum.</li>
     * </ul>
	 */
	@Override
	public Profile getCurrentProfile() throws CommandException {
		// The previous silent-mode state is kept and restored after the reads, so the caller's
		// setting is unchanged on normal return.
		boolean silentModeEnabled = setSilentMode(true);

		final int localAddress = getLocalAddress();
		final byte inputMask = readnvInputMask();
		final byte latchMask = readnvLatchMask();
		final byte serialTXPower = readnvSerialTXPower();
		final ControlSource controlSource = readnvControlSource();
		final byte interruptMask = readnvInterruptMask();
		final byte messageSelect = readnvMessageSelect();

		final List<NodeDescriptor> nodeDescriptors = new LinkedList<>();
		// This reads node descriptors 1 through 0x28, giving 40 entries.
		for (int i = 1; i < 0x29; i++) {
			nodeDescriptors.add(getNodeDescriptor(i));
		}

		// Both analog inputs are read separately because the input number is patched into the
		// shared frame at index 5.
		final AnalogInputSelect analogInputSelect1 = readnvAnalogInputSelect(1);
		final AnalogInputSelect analogInputSelect2 = readnvAnalogInputSelect(2);
		final byte auxWordSource = readnvAuxWordSource();
		final TriggerOperation triggerOperation = readnvTriggerOperation();

		setSilentMode(silentModeEnabled);

		return new RCProfile(localAddress, inputMask, latchMask, serialTXPower, controlSource, interruptMask, messageSelect, nodeDescriptors, analogInputSelect1, analogInputSelect2, auxWordSource, triggerOperation);
	}

	/**
	 * Programs the given profile on the module and then executes a non-volatile update.
     *
     * @param profile The desired profile
     * @throws CommandException if
     * <ul>
     * <li>The module does not respond.</li>
     * <li>The module responds, but not with the proper data and checksum.</li>
     * </ul>
	 */
	@Override
	public void setCurrentProfile(Profile profile) throws CommandException {
		// The profile must be an RCProfile, because the cast below throws ClassCastException
		// otherwise. Those writes have already gone out before the cast.
		programLocalAddress(profile.getLocalAddress());
		programInputMask(profile.getInputMask());
		programLatchMask(profile.getLatchMask());
		programSerialTXPower(profile.getSerialTXPower());
		programControlSource(profile.getControlSource());
		programInterruptMask(profile.getInterruptMask());
		programMessageSelect(profile.getMessageSelect());

		for (final NodeDescriptor nodeDescriptor : profile.getNodeDescriptors()) {
			programNodeDescriptor(nodeDescriptor);
		}

		final RCProfile rcProfile = (RCProfile) profile;
		// Each select carries its own input number, and that number is written into the same
		// program frame on each call.
		programAnalogInputSelect(rcProfile.getAnalogInputSelect1());
		programAnalogInputSelect(rcProfile.getAnalogInputSelect2());
		programAuxWordSource(rcProfile.getAuxWordSource());
		programTriggerOperation(rcProfile.getTriggerOperation());

		// This runs last, after all program writes, so a single non-volatile update covers the
		// whole profile.
		executeNVUpdate();
	}

	/**
	 * Transmits an IU packet.
     *
     * @param iuPacket The IU packet to send.
     * @throws CommandException if
     * <ul>
     * <li>The module does not respond.</li>
     * <li>The module responds, but not with the proper data and checksum.</li>
     * </ul>
	 */
	public void transmitIUPacket(IUPacket iuPacket) throws CommandException {
		// The packet object writes its fields into the shared frame in place before the send.
		iuPacket.setBytes(SPEC_TX_IU_PACKET);
		serialComm.send(SPEC_TX_IU_PACKET);
	}

	/**
	 * Transmits an RU response.
     *
     * @param ruResponse The RU response to send.
     * @throws CommandException if
     * <ul>
     * <li>The module does not respond.</li>
     * <li>The module responds, but not with the proper data and checksum.</li>
     * </ul>
	 */
	public void transmitRUResponse(RUResponse ruResponse) throws CommandException {
		ruResponse.setBytes(SPEC_TX_RU_RESPONSE);
		serialComm.send(SPEC_TX_RU_RESPONSE);
	}

	/**
	 * Executes a non-volatile update (NV update).
	 *
	 * @throws CommandException if
	 * <ul>
	 * <li>The module does not respond.</li>
	 * <li>The module responds, but not with the proper data and checksum.</li>
	 * </ul>
	 */
	public void executeNVUpdate() throws CommandException {
		serialComm.send(SPEC_NV_UPDATE);
	}

	/**
	 * Starts the pairing process.
	 *
	 * @throws CommandException if
	 * <ul>
	 * <li>The module does not respond.</li>
	 * <li>The module responds, but not with the proper data and checksum.</li>
	 * </ul>
	 */
	public void startPairingProcess() throws CommandException {
		// Index 5 holds the pairing control value: 1 starts pairing and 0 cancels it, as in the
		// method below.
		SPEC_PAIR_CONTROL[4] = 1;
		serialComm.send(SPEC_PAIR_CONTROL);
	}

	/**
	 * Cancels the pairing process.
	 *
	 * @throws CommandException if
	 * <ul>
	 * <li>The module does not respond.</li>
	 * <li>The module responds, but not with the proper data and checksum.</li>
	 * </ul>
	 */
	public void cancelPairingProcess() throws CommandException {
		SPEC_PAIR_CONTROL[4] = 0;
		serialComm.send(SPEC_PAIR_CONTROL);
	}

  /**
   * Gets analog input select.
   *
   * @param analogInputNumber Analog input number
   * @return Analog input select
   * @throws CommandException if
   * <ul>
   * <li>The module does not respond.</li>
   * <li>The module responds, but not with the proper data and checksum.</li>
   * </ul>
   */
	public AnalogInputSelect getAnalogInputSelect(int analogInputNumber) throws CommandException {
		// Index 5 selects which analog input is read and remains set until the next call.
		READ_ANALOG_INPUT_SELECT[5] = (byte) analogInputNumber;
		final byte[] response = serialComm.send(READ_ANALOG_INPUT_SELECT);
		return new AnalogInputSelect(response);
	}

  /**
   * Gets the auxiliary word source from the module
   *
   * @return The auxiliary word source
   * @throws CommandException if
   * <ul>
   * <li>The module does not respond.</li>
   * <li>The module responds, but not with the proper data and checksum.</li>
   * </ul>
   */
	public byte getAuxWordSource() throws CommandException {
		final byte[] response = serialComm.send(READ_AUX_WORD_SOURCE);
		// The value is the first byte after the echoed header and parameter ID.
		return response[5];
	}

  /**
   * Gets the trigger operation from the module
   *
   * @return The trigger operation
   * @throws CommandException if
   * <ul>
   * <li>The module does not respond.</li>
   * <li>The module responds, but not with the proper data and checksum.</li>
   * </ul>
   */
	public TriggerOperation getTriggerOperation() throws CommandException {
		final byte[] response = serialComm.send(READ_TRIGGER_OPERATION);
		return new TriggerOperation(response);
	}

	/**
	 * Gets an analog input reading.
	 *
	 * @return The analog input reading
	 * @throws CommandException if
	 * <ul>
	 * <li>The module does not respond.</li>
	 * <li>The module responds, but not with the proper data and checksum.</li>
	 * </ul>
	 */
	public AnalogInputReading getAnalogInputReading() throws CommandException {
		final byte[] response = serialComm.send(READ_ANALOG_INPUT_READING);
		return new AnalogInputReading(response);
	}

	/**
	 * Gets the trigger input status and timing
	 *
	 * @return The trigger input status and timing
	 * @throws CommandException if
	 * <ul>
	 * <li>The module does not respond.</li>
	 * <li>The module responds, but not with the proper data and checksum.</li>
	 * </ul>
	 */
	public TriggerInputTiming getTriggerInputStatus() throws CommandException {
		final byte[] response = serialComm.send(READ_TRIGGER_INPUT_TIMING);
		return new TriggerInputTiming(response);
	}

	/**
	 * Gets the current pairing status
	 *
	 * @return Current pairing status
	 * @throws CommandException if
	 * <ul>
	 * <li>The module does not respond.</li>
	 * <li>The module responds, but not with the proper data and checksum.</li>
	 * </ul>
	 */
	public PairingStatus getPairingStatus() throws CommandException {
		final byte[] response = serialComm.send(READ_PAIRING_STATUS);
		return new PairingStatus(response);
	}

	/**
	 * Gets the current test out frequency
	 *
	 * @return Test out frequency, or -1 if the response is too short
	 * @throws CommandException if
	 * <ul>
	 * <li>The module does not respond.</li>
	 * <li>The module responds, but not with the proper data and checksum.</li>
	 * </ul>
	 */
	public long getTestFrequency() throws CommandException {
		final byte[] response = serialComm.send(READ_TEST_CHANNEL);
		// Four bytes are read from index 5 through 8, so a reply shorter than 9 bytes cannot hold
		// them and yields -1 instead.
		if (response.length < 9) {
			return -1L;
		}

		// Read as unsigned, so the full 32-bit range fits in the long without turning negative.
		return ByteUtilities.toUInt(response, 5);
	}

	/**
	 * Gets non-volatile cycles.
	 *
	 * @return The non-volatile cycles.
	 * @throws CommandException if
	 * <ul>
	 * <li>The module does not respond.</li>
	 * <li>The module responds, but not with the proper data and checksum.</li>
	 * </ul>
	 */
	public short getNVCycles() throws CommandException {
		final byte[] response = serialComm.send(READ_NV_CYCLES);
		// Two bytes are read starting at index 5, the same position as the other parameter values.
		return ByteUtilities.toShort(response, 5);
	}

	/**
	 * Gets RU packet count.
	 *
	 * @return The RU packet count.
	 * @throws CommandException if
	 * <ul>
	 * <li>The module does not respond.</li>
	 * <li>The module responds, but not with the proper data and checksum.</li>
	 * </ul>
	 */
	public short getRUPacketCount() throws CommandException {
		final byte[] response = serialComm.send(READ_RU_PACKET_COUNT);
		return ByteUtilities.toShort(response, 5);
	}

	/**
	 * Reads the non-volatile analog input select
	 *
	 * @param analogInputNumber Analog input number
	 * @return The non-volatile analog input select
	 * @throws CommandException if
	 * <ul>
	 * <li>The module does not respond.</li>
	 * <li>The module responds, but not with the proper data and checksum.</li>
	 * </ul>
	 */
  	public AnalogInputSelect readnvAnalogInputSelect(int analogInputNumber) throws CommandException {
		// Same input-number patch as the volatile read, but applied to the non-volatile frame.
		READ_NV_ANALOG_INPUT_SELECT[5] = (byte) analogInputNumber;
		final byte[] response = serialComm.send(READ_NV_ANALOG_INPUT_SELECT);
		return new AnalogInputSelect(response);
	}

	/**
	* Reads the non-volatile auxiliary word source
	*
	* @return The non-volatile auxiliary word source
	* @throws CommandException if
	* <ul>
	* <li>The module does not respond.</li>
	* <li>The module responds, but not with the proper data and checksum.</li>
	* </ul>
	*/
	public byte readnvAuxWordSource() throws CommandException {
		final byte[] response = serialComm.send(READ_NV_AUX_WORD_SOURCE);
		return response[5];
	}

	/**
	* Reads the non-volatile trigger operation
	*
	* @return The non-volatile trigger operation
	* @throws CommandException if
	* <ul>
	* <li>The module does not respond.</li>
	* <li>The module responds, but not with the proper data and checksum.</li>
	* </ul>
	*/
  	public TriggerOperation readnvTriggerOperation() throws CommandException {
		final byte[] response = serialComm.send(READ_NV_TRIGGER_OPERATION);
		return new TriggerOperation(response);
	}

	/**
	 * Sets analog input select.
	 *
	 * @param analogInputSelect The analog input select to set
	 * @throws CommandException if
	 * <ul>
	 * <li>The module does not respond.</li>
	 * <li>The module responds, but not with the proper data and checksum.</li>
	 * </ul>
	 */
	public void setAnalogInputSelect(AnalogInputSelect analogInputSelect) throws CommandException {
		analogInputSelect.setBytes(WRITE_ANALOG_INPUT_SELECT);
		serialComm.send(WRITE_ANALOG_INPUT_SELECT);
	}

  /**
   * Sets auxiliary word source
   *
   * @param auxWordSource The auxiliary word source to set
   * @throws CommandException if
   * <ul>
   * <li>The module does not respond.</li>
   * <li>The module responds, but not with the proper data and checksum.</li>
   * </ul>
   */
	public void setAuxWordSource(byte auxWordSource) throws CommandException {
		// Writes the value byte directly; no range check is made here.
		WRITE_AUX_WORD_SOURCE[5] = auxWordSource;
		serialComm.send(WRITE_AUX_WORD_SOURCE);
	}

  /**
   * Sets trigger operation
   *
   * @param triggerOperation The trigger operation to set
   * @throws CommandException if
   * <ul>
   * <li>The module does not respond.</li>
   * <li>The module responds, but not with the proper data and checksum.</li>
   * </ul>
   */
	public void setTriggerOperation(TriggerOperation triggerOperation) throws CommandException {
		triggerOperation.setBytes(WRITE_TRIGGER_OPERATION);
		serialComm.send(WRITE_TRIGGER_OPERATION);
	}

	/**
	 * Sets test out frequency.
	 *
	 * @param testFrequency The test out frequency to set
	 * @throws CommandException if
	 * <ul>
	 * <li>The module does not respond.</li>
	 * <li>The module responds, but not with the proper data and checksum.</li>
	 * </ul>
	 */
	public void setTestFrequency(long testFrequency) throws CommandException {
		// The value is packed into the four payload bytes at index 5-8. Bits above 32 do not fit
		// into the frame.
		ByteUtilities.putUInt(testFrequency, WRITE_TEST_FREQUENCY, 5);
		serialComm.send(WRITE_TEST_FREQUENCY);
	}

	/**
	* Controls test output; waits briefly after a reset.
	*
	* @param testOutControl The test output state to set
	* @throws CommandException if
	* <ul>
	* <li>The module does not respond.</li>
	* <li>The module responds, but not with the proper data and checksum.</li>
	* </ul>
	*/
	@Override
	public void setTestOutControl(TestOutControl testOutControl) throws CommandException {
		super.setTestOutControl(testOutControl);
		// After a reset, a 300 ms pause gives the module time before the next command. If the
		// sleep is interrupted, the pause is cut short, the interruption is printed and the
		// thread keeps its interrupt status.
		if (testOutControl == TestOutControl.RESET) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				System.out.println(e);
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Sets RU packet count.
	 *
	 * @param ruPacketCount The RU packet count to set
	 * @throws CommandException if
	 * <ul>
	 * <li>The module does not respond.</li>
	 * <li>The module responds, but not with the proper data and checksum.</li>
	 * </ul>
	 */
	public void setRUPacketCount(short ruPacketCount) throws CommandException {
		// The short fills the two payload bytes at index 5-6.
		ByteUtilities.putShort(ruPacketCount, WRITE_RU_PACKET_COUNT, 5);
		serialComm.send(WRITE_RU_PACKET_COUNT);
	}

	/**
	 * Programs analog input select
	 *
	 * @param analogInputSelect The analog input select to program
	 * @throws CommandException if
	 * <ul>
	 * <li>The module does not respond.</li>
	 * <li>The module responds, but not with the proper data and checksum.</li>
	 * </ul>
	 */
  public void programAnalogInputSelect(AnalogInputSelect analogInputSelect) throws CommandException {
		analogInputSelect.setBytes(PROGRAM_ANALOG_INPUT_SELECT);
		serialComm.send(PROGRAM_ANALOG_INPUT_SELECT);
	}

  /**
   * Programs auxiliary word source
   *
   * @param auxWordSource The auxiliary word source to program
   * @throws CommandException if
   * <ul>
   * <li>The module does not respond.</li>
   * <li>The module responds, but not with the proper data and checksum.</li>
   * </ul>
   */
	public void programAuxWordSource(byte auxWordSource) throws CommandException {
		PROGRAM_AUX_WORD_SOURCE[5] = auxWordSource;
		serialComm.send(PROGRAM_AUX_WORD_SOURCE);
	}

	/**
	 * Programs trigger operation
	 *
	 * @param triggerOperation The trigger operation to program
	 * @throws CommandException if
	 * <ul>
	 * <li>The module does not respond.</li>
	 * <li>The module responds, but not with the proper data and checksum.</li>
	 * </ul>
	 */
	public void programTriggerOperation(TriggerOperation triggerOperation) throws CommandException {
		triggerOperation.setBytes(PROGRAM_TRIGGER_OPERATION);
		serialComm.send(PROGRAM_TRIGGER_OPERATION);
	}
}
