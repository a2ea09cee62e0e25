package com.evvatro.mdk.module.serial;

/**
 * A failed exchange with a module: an error reply (F1..F4) or a failure of the serial link
 * (-10, or -11 for a timeout, which SerialComm.send retries).
 */
@SuppressWarnings("serial")
public class CommandException extends Exception {

    private final byte errorCode;

    public CommandException(byte errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    /**
     * The code tells an error reply from a failure of the serial link.
     */
    public byte getErrorCode() {
        return errorCode;
    }
}
