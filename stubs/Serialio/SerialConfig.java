/*
 * Stand-in for the vendor serial library's port settings (no registry serves that library).
 * It keeps the called settings only; SerialPortLocal applies them through jSerialComm.
 */
package Serialio;

import com.fazecast.jSerialComm.SerialPort;

public class SerialConfig {

    /** Bit rate codes count up through the usual rates, code 10 being 57600. */
    private static final int[] BIT_RATES = { 110, 300, 600, 1200, 2400, 4800, 9600, 14400, 19200, 38400, 57600,
            115200, 230400 };

    private final String portName;
    private int bitRate = 9600, dataBits = 8, stopBits = SerialPort.ONE_STOP_BIT, parity = 0;

    public SerialConfig(String portName) {
        this.portName = portName;
    }

    public void setBitRate(int code) {
        bitRate = BIT_RATES[code];
    }

    /** Codes 0 to 3 stand for 5 to 8 data bits. */
    public void setDataBits(int code) {
        dataBits = 5 + code;
    }

    /** Code 0 is one stop bit, 1 two. */
    public void setStopBits(int code) {
        stopBits = code == 0 ? SerialPort.ONE_STOP_BIT : SerialPort.TWO_STOP_BITS;
    }

    /** Code 0 is no parity, 1 odd, 2 even, as jSerialComm counts them. */
    public void setParity(int code) {
        parity = code;
    }

    String getPortName() {
        return portName;
    }

    int getBitRate() {
        return bitRate;
    }

    int getDataBits() {
        return dataBits;
    }

    int getStopBits() {
        return stopBits;
    }

    int getParity() {
        return parity;
    }
}
