package com.evvatro.mdk.module.param;

import com.evvatro.mdk.module.ByteUtilities;

/** Class to handle the response from a firmware revision and build query.
 * <p>
 * The version string is in the format "major.minor.incr" followed, if present, by "r" or "x"
 * (experimental) and the build number.
 */
public class FirmwareVersion {

    private int major, minor, incr;
    private String suffix = "";

    /** Creates a new FirmwareVersion object based on a response from a reader
     * @param response the response to the firmware revision and build query
     */
    public FirmwareVersion(byte[] response) {
        // Major and minor are read only when byte 6 exists; a response of 6 bytes or fewer leaves
        // the version at 0.0.0 with no suffix.
        if (response.length > 6) {
            this.major = ByteUtilities.unsignedInt(response[5]);
            this.minor = ByteUtilities.unsignedInt(response[6]);
        }
        if (response.length > 7) {
            this.incr = ByteUtilities.unsignedInt(response[7]);
        }
        if (response.length > 8) {
            // Bit 0 of the flag array, as bitsToBooleans orders it, selects "x" or "r"; the build
            // number drops only bit 7, so for 0x85 it is 5.
            boolean experimental = ByteUtilities.bitsToBooleans(response[8])[0];
            this.suffix = new String((experimental ? "x" : "r") + ByteUtilities.unsignedInt(response[8] & 0x7f));
        }
    }


    /**
     * Compares major, then minor, then incr; an equal version counts as at least, so 1.2.3 passes
     * atLeast(1,2,3).
     */
    public boolean atLeast(int major, int minor, int incr) {
        if (this.major < major) return false;
        if (this.major == major && this.minor < minor) return false;
        if (this.major == major && this.minor == minor && this.incr < incr) return false;
        return true;
    }

    @Override
    public String toString() {
        return this.major + "." + this.minor + "." + this.incr + this.suffix;
    }
}
