/*
 * Stand-in for the vendor serial library's port (no registry serves that library): the members
 * the program calls, handing the port work on to jSerialComm. It needs no native library of its
 * own.
 */
package Serialio;

import com.fazecast.jSerialComm.SerialPort;

import java.io.IOException;

public class SerialPortLocal {

    private final SerialConfig config;
    private final SerialPort port;
    private int timeoutRx, timeoutTx;

    public SerialPortLocal(SerialConfig config) {
        this.config = config;
        port = SerialPort.getCommPort(config.getPortName());
    }

    public static String[] getPortList() throws IOException {
        SerialPort[] ports = SerialPort.getCommPorts();
        String[] names = new String[ports.length];
        for (int i = 0; i < ports.length; i++) {
            names[i] = ports[i].getSystemPortPath();
        }
        return names;
    }

    /** Prints the ports found and returns their count. */
    public static int getPortListMode() {
        SerialPort[] ports = SerialPort.getCommPorts();
        for (SerialPort port : ports) {
            System.out.println(port.getSystemPortPath() + " " + port.getPortDescription());
        }
        return ports.length;
    }

    public static PortDriverInfo[] getDriverInfoList() throws IOException {
        SerialPort[] ports = SerialPort.getCommPorts();
        PortDriverInfo[] infos = new PortDriverInfo[ports.length];
        for (int i = 0; i < ports.length; i++) {
            infos[i] = new PortDriverInfo(ports[i].getSystemPortPath(), ports[i].getManufacturer());
        }
        return infos;
    }

    public void setTimeoutRx(int millis) {
        timeoutRx = millis;
        applyTimeouts();
    }

    public void setTimeoutTx(int millis) {
        timeoutTx = millis;
        applyTimeouts();
    }

    private void applyTimeouts() {
        port.setComPortTimeouts(SerialPort.TIMEOUT_READ_BLOCKING | SerialPort.TIMEOUT_WRITE_BLOCKING, timeoutRx,
                timeoutTx);
    }

    public void open() throws IOException {
        port.setComPortParameters(config.getBitRate(), config.getDataBits(), config.getStopBits(),
                config.getParity());
        if (!port.openPort()) {
            throw new IOException("Cannot open " + config.getPortName());
        }
    }

    public boolean isOpen() {
        return port.isOpen();
    }

    public void close() throws IOException {
        if (!port.closePort()) {
            throw new IOException("Cannot close " + config.getPortName());
        }
    }

    public void putData(byte[] data) throws IOException {
        if (port.writeBytes(data, data.length) != data.length) {
            throw new IOException("Write failed on " + config.getPortName());
        }
    }

    /** Writes block until the bytes have gone out, so nothing is left to drain. */
    public void txDrain() throws IOException {
    }

    public void rxFlush() throws IOException {
        int count;
        while ((count = port.bytesAvailable()) > 0) {
            port.readBytes(new byte[count], count);
        }
    }

    /** @return the next byte, or -1 when none came within the receive timeout */
    public int getByte() throws IOException {
        byte[] one = new byte[1];
        return port.readBytes(one, 1) == 1 ? one[0] & 0xFF : -1;
    }

    /** @return the count of bytes read within the receive timeout */
    public int getData(byte[] buffer, int offset, int length) throws IOException {
        return Math.max(0, port.readBytes(buffer, length, offset));
    }

    public int rxReadyCount() throws IOException {
        return port.bytesAvailable();
    }

    /** jSerialComm reports no break state; the program asks for one on Windows only. */
    public boolean sigBreak() throws IOException {
        return false;
    }
}
