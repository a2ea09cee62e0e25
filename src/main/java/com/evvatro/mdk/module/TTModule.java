package com.evvatro.mdk.module;

import com.evvatro.mdk.module.param.ControlSource;
import com.evvatro.mdk.module.param.DutyCycle;
import com.evvatro.mdk.module.param.NodeDescriptor;
import com.evvatro.mdk.module.param.Profile;
import com.evvatro.mdk.module.param.TTProfile;
import com.evvatro.mdk.module.serial.CommandException;
import com.evvatro.mdk.module.serial.SerialComm;

import java.util.LinkedList;
import java.util.List;

/**
 * A class that represents a TT module
 */
public class TTModule extends Module {
	/**
	 * These two frames follow the same layout as the RC frames: byte 2 is 0x80 plus the number of
	 * following bytes, and byte 3 is 0x01 for read or 0x02 for write.
	 */
	public static final byte ID_RC_DEVIATION = 0x35;

	/** Read and write commands */
	public final byte[]
		READ_RC_DEVIATION =
			{ P1, P2, L2, CMD_READ, ID_RC_DEVIATION },
		WRITE_RC_DEVIATION =
			{ P1, P2, L3, CMD_WRITE, ID_RC_DEVIATION, 0 };

	/**
	 * Constructs an TTModule object; gives access to the module's functions.
	 *
	 * @param serialComm The serial communication object used to communicate with the module
	 */
	public TTModule(SerialComm serialComm) {
		super(serialComm);
	}

	/**
   * Gets the type of module.
   *
   * @return The TT type
   */
	@Override
	public Type getType() {
		return Type.TT;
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
		// The previous silent-mode state is saved and put back once the reads finish.
		boolean silentModeEnabled = setSilentMode(true);

		final int localAddress = getLocalAddress();
		final byte inputMask = readnvInputMask();
		final byte latchMask = readnvLatchMask();
		final byte serialTXPower = readnvSerialTXPower();
		final ControlSource controlSource = readnvControlSource();
		final byte interruptMask = readnvInterruptMask();
		final byte messageSelect = readnvMessageSelect();

		final List<NodeDescriptor> nodeDescriptors = new LinkedList<>();
		// This reads node descriptors 1 through 0x28, giving 40 entries, the same range the RC
		// module uses.
		for (int i = 1; i < 0x29; i++) {
			nodeDescriptors.add(getNodeDescriptor(i));
		}

		final DutyCycle dutyCycle;
		// Duty cycle is read only on firmware 0.3.0 or later. Older firmware gets a default
		// DutyCycle, so the profile is always complete.
		if (getFirmwareVersion().atLeast(0, 3, 0)) {
			dutyCycle = readnvDutyCycle();
		} else {
			dutyCycle = new DutyCycle();
		}

		setSilentMode(silentModeEnabled);

		return new TTProfile(localAddress, inputMask, latchMask, serialTXPower, controlSource, interruptMask, messageSelect, nodeDescriptors, dutyCycle);
	}

	/**
	 * Programs the given profile on the module.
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
		// No non-volatile update is sent here, unlike the RC module; only the program writes go
		// out.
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

		// The cast to TTProfile happens only when the firmware gate passes, so on older firmware
		// any Profile type is accepted.
		if (getFirmwareVersion().atLeast(0, 3, 0)) {
			programDutyCycle(((TTProfile)profile).getDutyCycle());
		}
	}

	/**
	 * Gets the RC deviation.
	 *
	 * @return The current RC deviation value
	 * @throws CommandException if
	 * <ul>
	 * <li>The module does not respond.</li>
	 * <li>The module responds, but not with the proper data and checksum.</li>
	 * </ul>
	 */
	public byte getRCDeviation() throws CommandException {
		final byte[] response = serialComm.send(READ_RC_DEVIATION);
		// The value is the single byte after the echoed header and parameter ID.
		return response[5];
	}

	/**
	 * Sets the RC deviation.
	 *
	 * @param rcDev The RC deviation value to set
	 * @throws CommandException if
	 * <ul>
	 * <li>The module does not respond.</li>
	 * <li>The module responds, but not with the proper data and checksum.</li>
	 * </ul>
	 */
	public void setRCDeviation(byte rcDev) throws CommandException {
		// The value goes into the one payload byte of the shared frame, which is patched in place.
		WRITE_RC_DEVIATION[5] = rcDev;
		serialComm.send(WRITE_RC_DEVIATION);
	}
}
