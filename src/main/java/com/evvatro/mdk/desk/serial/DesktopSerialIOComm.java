/*
 * Sends byte commands to a module over a serial port and reads back framed responses, while a
 * background thread watches the same port for break signals. A static initializer sets the
 * operating-system flags and loads the matching native library before any instance exists, and
 * getComPorts uses those flags to choose how ports are listed. send retries syncSend on timeouts,
 * and syncSend opens the port lazily through openPort, which also starts the BreakChecker.
 * syncSend and the checker lock the same instance and share busy and serialPort, so the checker
 * does not poll while a command waits for its reply. throwCommandException clears busy and records
 * doneTime before throwing, so a failed exchange leaves the same state as a finished one.
 */
package com.evvatro.mdk.desk.serial;

import Serialio.SerialConfig;
import Serialio.SerialPortLocal;

import com.evvatro.mdk.module.ByteUtilities;
import com.evvatro.mdk.module.Module;
import com.evvatro.mdk.module.serial.BreakListener;
import com.evvatro.mdk.module.serial.CommLogger;
import com.evvatro.mdk.module.serial.CommandException;
import com.evvatro.mdk.module.serial.SerialComm;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;

public class DesktopSerialIOComm implements SerialComm {

	/**
	 * Set only by the static initializer from os.name; at most one of the three is true, and when
	 * none is, getComPorts returns an empty array.
	 */
	public static boolean RUNNING_WINDOWS = false;
	public static boolean RUNNING_LINUX = false;
	public static boolean RUNNING_OS_X = false;	
	
	private final File dev = new File("/dev/");
	/**
	 * Keeps only /dev entries whose names contain ttyUSB, for the Linux branch of getComPorts.
	 */
	private final FilenameFilter filter = new FilenameFilter() {
		private final String telltale = "ttyUSB"; 
		@Override
		public boolean accept(File dir, String name) {
			return name.contains(telltale);
		}
	}; 
	
	/**
	 * syncSend treats a first reply byte equal to this value as no reply and reports a timeout.
	 */
	private static final byte BYTE_NOT_AVAILABLE = -1;
	/**
	 * Applied to each new port in openPort.
	 */
	private static final int TRANSMIT_TIMEOUT = 100;
	private static final int RECEIVE_TIMEOUT = 700;
	
	private BreakListener listener = null;
	private BreakChecker breakChecker = null;
	private boolean silent = false;
	private CommLogger logger = null;

	private String portName = null;
	private SerialPortLocal serialPort = null;

	private byte[] command = null;
	private byte[] response = null;
	/**
	 * True while syncSend owns an exchange, so BreakChecker skips polling; cleared at the end of
	 * syncSend or in throwCommandException.
	 */
	private boolean busy = false;
	/**
	 * End time of the last exchange; syncSend waits until 25 ms past it, so even the first command
	 * may wait after construction.
	 */
	private long doneTime = System.currentTimeMillis();

	public DesktopSerialIOComm() {
	}

	public DesktopSerialIOComm(String portName) {
		this.portName = portName;
	}

	@Override
	public String[] getComPorts() {
		try {
			if (RUNNING_WINDOWS) {
				return SerialPortLocal.getPortList();
			} else if (RUNNING_LINUX) {
				// List the USB serial devices under /dev ourselves.
				File[] files = dev.listFiles(filter);
				String[] ports = new String[files.length];
				for (int i = 0; i < ports.length; i++) {
					ports[i] = files[i].toString();
				}
				return ports;
				
			} else if (RUNNING_OS_X) {
				String[] ports = SerialPortLocal.getPortList();
				//Return only the USB ports (which contain the key-phrase "usbserial").
				int nonUSB = 0;
				for (String name : ports) {
					if (!name.contains("usbserial")) {
						nonUSB += 1;
					}
				}
				if (nonUSB > 0) {
					String[] usbPorts = new String[ports.length - nonUSB];
					int index = 0;
					for (String name : ports) {
						if (name.contains("usbserial")) {
							usbPorts[index] = name;
							index += 1;
						}
					}
					ports = usbPorts;
				}
				return ports;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached on an unrecognized operating system or when listing ports throws IOException.
		return new String[0];
	}

	/**
	 * The next command reopens the port under the new name through openPort.
	 */
	public void setComPort(String portName) {
		closePort();
		this.portName = portName;
	}

	public String getPortName() {
		return portName;
	}

	@Override
	public void closePort() {
		// The checker is only flagged to stop and exits after its current 10 ms sleep; dropping
		// serialPort makes openPort build a fresh port and checker.
		if (breakChecker != null) {
			breakChecker.stopChecking();
			breakChecker = null;
		}
		if (serialPort != null) {
			if (serialPort.isOpen()) {
				try {
					serialPort.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			serialPort = null;
		}
	}

	/**
	 * True once openPort has built a port object, even if opening it then failed, until closePort.
	 */
	public boolean isConnected() {
		return serialPort != null;
	}

	/**
	 * Returns the previous setting so callers can restore it; while silent, append logs nothing.
	 */
	public boolean setSilentMode(boolean newSilent) {
		boolean oldSilent = silent;
		silent = newSilent;
		return oldSilent;
	}

	public void setCommLogger(CommLogger logger) {
		this.logger = logger;
	}
	
	@Override
	public void setBreakListener(BreakListener listener) {
		this.listener = listener;
	}

	/**
	 * Polls every 10 ms and reports breaks to the listener. On Windows it asks the port for a
	 * break signal; elsewhere a lone received zero byte counts as a break, and any other lone byte
	 * is read and dropped.
	 */
	class BreakChecker extends Thread {
		private volatile boolean stopIt = false;

		public void stopChecking() {
			stopIt = true;
		}

		@Override
		public void run() {
			while (!stopIt) {
				try {
					// Holding the lock that a command holds, the poll reads no byte of its response;
					// a port closed or not yet open is passed over.
					synchronized (DesktopSerialIOComm.this) {
						SerialPortLocal port = serialPort;
						if (!busy && listener != null && port != null && port.isOpen()) {
							if (RUNNING_WINDOWS) {
								if (port.sigBreak()) {
									listener.breakReceived();
								}
							} else {
								if (port.rxReadyCount() == 1) {
									byte b = (byte) port.getByte();
									if (b == 0) {
										listener.breakReceived();
									}
								}
							}
						}
					}
					Thread.sleep(10);
				} catch (InterruptedException e) {
					// An interrupt without a stop request keeps the loop running.
					if (stopIt) {
						break;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	public byte[] send(byte[] command) throws CommandException {
		// Four attempts in the loop retry on code -11, the timeout code from syncSend; a fifth
		// attempt outside the loop lets its exception reach the caller, and any other code is
		// rethrown at once.
		int tries = 1;
		while (tries < 5) {
			try {
				return syncSend(command);
			} catch (CommandException e) {
				if (e.getErrorCode() == -11) {
					tries += 1;
				} else {
					throw e;
				}
			}
		}
		return syncSend(command);
	}
	
	private boolean SKIP_LCD = false;
	
	static {

		// Chooses the library file in the working directory from os.name and os.arch, e.g. Linux
		// on amd64 loads libjspLux86_64bit.so; an unmatched system or architecture loads nothing.
		String userDir = System.getProperty("user.dir");
		String osName = System.getProperty("os.name");
		String osArch = System.getProperty("os.arch");
		String libFile = null;
		if (osName.startsWith("Win")) {
			RUNNING_WINDOWS = true;
			if (osArch.equals("amd64")) {
				libFile = userDir + File.separator + "jspWin64.dll";
			} else if (osArch.contains("86")) {
				libFile = userDir + File.separator + "jspWin32.dll";
			}
		} else if (osName.equals("Mac OS X")) {
			RUNNING_OS_X = true;
			libFile = userDir + File.separator + "libjspMacOSX64.jnilib";
		} else if (osName.equals("Linux")) {
			RUNNING_LINUX = true;
			if (osArch.equals("amd64")) {
				libFile = userDir + File.separator + "libjspLux86_64bit.so";
			} else if (osArch.contains("86")) {
				libFile = userDir + File.separator + "libjspLux86.so";
			}
		}
		System.out.println("Serialio Library: version 10.1.2: build 9221");
		System.out.println("Copyright (c) 1996-2012 Serialio.com, All Rights Reserved.");
		if (libFile != null) {
			System.load(libFile);
			System.out.println("SerialPort library loaded: " + libFile);
		} else {
			System.out.println("No SerialPort library for " + osName + "/" + osArch + ".");
		}

		// Call getPortListMode with standard output silenced.
		PrintStream saveOut = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
			}
		}));
		SerialPortLocal.getPortListMode();
		System.setOut(saveOut);
	}	

	public void sendLCDCommands(String lineOne, String lineTwo) throws CommandException {
		if (SKIP_LCD) {
			return;
		}
		sendLCDCommand(1, lineOne);
		sendLCDCommand(2, lineTwo);
		// Marks the end of an exchange so the next syncSend keeps its 25 ms gap.
		doneTime = System.currentTimeMillis();
	}

	private void sendLCDCommand(int row, String line) throws CommandException {
		// Pads with 16 spaces, cuts to 26 characters and adds the closing bracket, so each frame
		// is 27 characters; with a one-digit row the prefix takes 10, leaving 16 characters of
		// text, truncated or space-padded.
		line = "<PGDCK1,"+row+","+line+"                ";
		line = line.substring(0, 26) + ">";
		byte[] bytes = line.getBytes();
		
		try {
			openPort();
		} catch (Exception e) {
			throwCommandException((byte) -10, "Failed opening port.", e);
		}
		
		try {
			append("LCD command: " + ByteUtilities.toHexString(bytes) + "\n");
			serialPort.putData(bytes);
			serialPort.txDrain();
		} catch (IOException e) {
			throwCommandException((byte) -10, "Failed sending LCD command.", e);
		}
	}

	/**
	 * Synchronized with BreakChecker's poll; the reply frame is P1, P2, a length byte and the
	 * payload.
	 */
	private synchronized byte[] syncSend(byte[] command) throws CommandException {
		busy = true;
		if (!silent) {
			append("command "+ByteUtilities.toHexString(command));
		}
		this.command = command;
		this.response = null;
		try {
			openPort();
		} catch (Exception e) {
			throwCommandException((byte) -10, "Failed opening port.", e);
		}
		
		// Wait until at least 25 ms have passed since the previous exchange finished.
		long sleepTime = doneTime + 25 - System.currentTimeMillis();
		if (sleepTime > 0) {
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				System.out.println(e);
				Thread.currentThread().interrupt();
			}
		}
		
		try {
			// Discard any unread bytes already in the receive buffer.
			serialPort.rxFlush();
			serialPort.putData(command);
			serialPort.txDrain();
		} catch (IOException e) {
			throwCommandException((byte) -10, "Failed sending command.", e);
		}

		// Three bytes hold the prefix first; the buffer is regrown once the length byte is known.
		response = new byte[3];
		try {
			response[0] = (byte) serialPort.getByte();						
			if (response[0] == BYTE_NOT_AVAILABLE) {					
				response = new byte[0];
				throwCommandException((byte) -11, "Timed out waiting for response.");
			}
			if (response[0] != Module.P1) {
				// Sometimes response[0] ends up as a byte left over from a previous command 
				// or response. If so, do a read of one more byte - that will either be 
				// response[1] or the next.
				byte firstByte = response[0];
				response[0] = (byte) serialPort.getByte();
				if (response[0] == BYTE_NOT_AVAILABLE) {
					response = new byte[] {firstByte};
					throwCommandException((byte) -11, "Timed out waiting for response.");
				}
			}

			// Reads P2 and the length byte in one call; fewer than two bytes gives code -11, which
			// send retries.
			if (2 != serialPort.getData(response, 1, 2)) {
				throwCommandException((byte) -11, "Timed out waiting for response prefix.");
			}
		} catch (IOException e) {
			throwCommandException((byte) -10, "Bad response prefix.", e);
		}
		
		if (response[0] != Module.P1 || response[1] != Module.P2) {
			throwCommandException((byte) -10, "Bad response prefix.");
		}

		// The length byte carries 128 plus the payload size, e.g. 0x85 (133) means 5 payload bytes
		// and an 8-byte response; copyOfRange zero-fills the new tail before the payload is read
		// into it.
		int pLength = ByteUtilities.unsignedInt(response[2]) - 128;
		response = Arrays.copyOfRange(response, 0, pLength + 3);
		try {
			if (pLength != serialPort.getData(response, 3, pLength)) {
				throwCommandException((byte) -10, "Timed out waiting for response payload.");
			}
		} catch (IOException e) {
			throwCommandException((byte) -10, "Failed receiving response.", e);
		}
		if (!silent) {
			append(" response " + ByteUtilities.toHexString(response) + '\n');
		}
		checkForTTErrorCodes(response);
		doneTime = System.currentTimeMillis();
		busy = false;
		return response;
	}

	/**
	 * Byte 4 holds the module's status; each listed status becomes a CommandException whose code
	 * is that byte, and any other value passes.
	 */
	private void checkForTTErrorCodes(byte[] response) throws CommandException {
		// check for TT error codes
		byte errorCode = response[4];
		if (errorCode == Module.ERR_CMND) {
			throwCommandException(errorCode, 
					"The command or Read/ReadNV/Write/Program ItemID field is undefined.");
		} else if (errorCode == Module.ERR_VALU) {
			throwCommandException(errorCode, 
					"The value field is out or range for specified command or Write/Program Item field.");
		} else if (errorCode == Module.ERR_INTN) {
			throwCommandException(errorCode, "Internal error.");
		} else if (errorCode == Module.ERR_SNFG) {
			throwCommandException(errorCode, "Item is locked or read-only and cannot be written.");
		}
	}

	private void append(String s) {
		if (!silent) {
			if (logger != null) {
				logger.append(s);
			}
		}
	}

	private void throwCommandException(byte errorCode, String message) throws CommandException {
		throwCommandException(errorCode, message, null);
	}
	
	/**
	 * The message joins the port name, text, command hex, any partial response hex and the cause;
	 * busy and doneTime are reset here because syncSend never reaches its own reset after a throw.
	 */
	private void throwCommandException(byte errorCode, String message, Throwable cause) throws CommandException {
		message = portName + " Command error: " + message;
		if (command != null) {
			message += " " + ByteUtilities.toHexString(command);
		}
		if (response != null) {
			message += ByteUtilities.toHexString(response);
		}
		if (cause != null) {
			message = message + ": " + cause;
		}
		append("\n" + message + "\n");
		doneTime = System.currentTimeMillis();
		busy = false;
		throw new CommandException(errorCode, message, cause);
	}
	
	private String toString(byte[] command, byte[] response) {
		return "Command: "+ByteUtilities.toHexString(command)+" Response: "+ByteUtilities.toHexString(response);
	}

	/**
	 * Creates the port and starts a BreakChecker only when no port object exists, and reopens an
	 * existing closed one; a null portName fails before anything is built.
	 */
	private void openPort() throws Exception {
		if (portName == null) {
			throw new Exception("No COM port selected");
		}
		if (serialPort == null) {
			SerialConfig serialConfig = new SerialConfig(portName);
			serialConfig.setBitRate(10);
			serialConfig.setDataBits(3);
			serialConfig.setStopBits(0);
			serialConfig.setParity(0);

			serialPort = new SerialPortLocal(serialConfig);
			serialPort.setTimeoutTx(TRANSMIT_TIMEOUT);
			serialPort.setTimeoutRx(RECEIVE_TIMEOUT);
			breakChecker = new BreakChecker();
			breakChecker.start();
		}
		if (!serialPort.isOpen()) {
			serialPort.open();
		}
	}
}
