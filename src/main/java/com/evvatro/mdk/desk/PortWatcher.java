package com.evvatro.mdk.desk;

import Serialio.PortDriverInfo;
import Serialio.SerialPortLocal;

import com.evvatro.mdk.desk.serial.DesktopSerialIOComm;
import com.evvatro.mdk.module.serial.SerialComm;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Class that maintains a scheduled executor to continuously poll the ports for connecting and disconnecting serial modules. 
 * 
 * <p>When a change in the port list occurs, {@link ModulesPanel#checkPorts(java.lang.String[])} is called. 
 */
public class PortWatcher implements Runnable {

    private static final int REFRESH_MILLIS = 250;

    private ScheduledExecutorService scheduler;
    /**
     * Arrays.equals never matches this one-entry array against a real scan result, so the first
     * poll always reports, even when no ports are found.
     */
    private String[] oldPorts = { "bogus port" };   // start with some bogus port so that the list gets refreshed initially when there are no ports detected
    private ModulesPanel modulesPanel;
    private SerialComm serialComm;

    /**
     * Creates a new PortWatcher and starts it
     */
    public PortWatcher(ModulesPanel modulesPanel) {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        serialComm = new DesktopSerialIOComm();
        this.modulesPanel = modulesPanel;
        // An initial delay of 0 polls at once; each later poll starts 250 ms after the previous
        // one finishes, so polls never overlap.
        scheduler.scheduleWithFixedDelay(this, 0, REFRESH_MILLIS, TimeUnit.MILLISECONDS);
    }

    /**
     * Calls {@link #checkPortList}.
     */
    @Override
    public void run() {
        checkPortList();
    }

    /**
     * Calls {@link ModulesPanel#checkPorts} if the available ports have changed
     */
    public void checkPortList() {
        String[] newPorts = serialComm.getComPorts();
        if (!Arrays.equals(newPorts, oldPorts)) {
            // The raw scan result is stored before filtering, so later polls compare against what
            // getComPorts returned.
            oldPorts = newPorts;
            // On Windows only ports whose driver maker is FTDI are passed on, and they appear in
            // driver list order.
            if (DesktopSerialIOComm.RUNNING_WINDOWS && newPorts.length > 0) {
                List<String> ftdiList = new LinkedList<String>();
                try {
                    for (PortDriverInfo driverInfo : SerialPortLocal.getDriverInfoList()) {
                        if (driverInfo.getDriverMfgr().equals("FTDI")) {
                            for (String portName : newPorts) {
                                if (portName.equals(driverInfo.getPortName())) {
                                    ftdiList.add(portName);
                                    break;
                                }
                            }
                        }
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                newPorts = ftdiList.toArray(new String[0]);
            }
            printPortNames(newPorts);
            // checkPorts runs on the scheduler thread, not the Swing event thread.
            modulesPanel.checkPorts(newPorts);
        }
    }

    private void printPortNames(String[] newPorts) {
        System.out.print("New port list: ");
        for (String portName : newPorts) {
            System.out.print(portName + " ");
        }
        System.out.println();
    }
}
