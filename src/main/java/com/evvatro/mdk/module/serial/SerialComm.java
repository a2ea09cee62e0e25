/*
 * Declares serial port access: listing and choosing ports, sending byte messages, closing, plus
 * logger and break callbacks.
 */
package com.evvatro.mdk.module.serial;

public interface SerialComm {

    String[] getComPorts();
    void setComPort(String portName);
    String getPortName();
    void closePort();
    boolean isConnected();
    boolean setSilentMode(boolean silentMode);
    void setCommLogger(CommLogger logger);
    void setBreakListener(BreakListener breakListener);
    byte[] send(byte[] message) throws CommandException;
}
