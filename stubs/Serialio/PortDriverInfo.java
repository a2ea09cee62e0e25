/*
 * Stand-in for the vendor serial library's driver record: a port and the maker of its driver,
 * as jSerialComm reports them.
 */
package Serialio;

public class PortDriverInfo {

    private final String portName, driverMfgr;

    PortDriverInfo(String portName, String driverMfgr) {
        this.portName = portName;
        this.driverMfgr = driverMfgr;
    }

    public String getPortName() {
        return portName;
    }

    public String getDriverMfgr() {
        return driverMfgr;
    }
}
