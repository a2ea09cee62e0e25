package com.evvatro.mdk.module.param;

/** Class to hold packet pulse selection parameters.
 */
public class PacketPulseSelection {

    private byte function = 0;
    private byte output = 0;

    public PacketPulseSelection() {}

    /** Creates a new PacketPulseSelection object.
     * @param function the function (values 0 to 3)
     * @param output the output (values 0 to 2)
     */
    public PacketPulseSelection(byte function, byte output) {
        // Only the explicit constructor checks the ranges; the response constructor takes whatever
        // the bytes give.
        if (function < 0 || 3 < function) throw new IllegalArgumentException("PacketPulseSelection.function must be 0, 1, 2, or 3.");
        if (output < 0 || 2 < output) throw new IllegalArgumentException("PacketPulseSelection.output must be 0, 1, or 2.");
        this.function = function;
        this.output = output;
    }

    /** Creates a new PacketPulseSelection object based on a response from a reader
     * @param response the response to the packet pulse selection query
     */
    public PacketPulseSelection(byte[] response) {
        // The function is bits 0..1 and the output bits 3 and up; bit 2 is dropped.
        function = (byte) (response[5] & 0x03);
        // A signed shift, so a response byte with bit 7 set gives a negative output.
        output = (byte) (response[5] >> 3);
    }
    /**
     *
     * @return the function in the low bits and the output from bit 3 up
     */
    public byte getByteValue() {
        // The reverse of the response layout: function 2 and output 1 give 2 + 8 = 10.
        return (byte) (function + (output << 3));
    }

    /**
     * @return the function byte
     */
    public byte getFunction() {
        return function;
    }

    /**
     * @return the output byte
     */
    public byte getOutput() {
        return output;
    }

    @Override
    public String toString() {
        return function + " " + output;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof PacketPulseSelection)) {
            return false;
        }

        PacketPulseSelection other = (PacketPulseSelection) object;
        return function == other.getFunction() && output == other.getOutput();
    }

    @Override
    public int hashCode() {
        int hash = 17;
        hash = 31 * hash + function;
        hash = 31 * hash + output;
        return hash;
    }
}
