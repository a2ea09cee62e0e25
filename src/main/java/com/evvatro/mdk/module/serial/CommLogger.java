/*
 * Text message sink, one string per call, registered through SerialComm.setCommLogger.
 */
package com.evvatro.mdk.module.serial;

public interface CommLogger {
    void append(String message);
}
