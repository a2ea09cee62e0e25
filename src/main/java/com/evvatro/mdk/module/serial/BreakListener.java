/*
 * Callback interface with one no-argument method, registered through SerialComm.setBreakListener.
 */
package com.evvatro.mdk.module.serial;

public interface BreakListener {
    void breakReceived();
}
