package com.evvatro.mdk.module.param;

import com.evvatro.mdk.module.ByteUtilities;

import java.io.Serializable;

/** Class holding the parameters for the control source used in an IU transmission.
 *
 * @see IOLines */
public class ControlSource implements Serializable {

    static final long serialVersionUID = 656031763072405524L;


    /** Default control source settings. */
    public static final ControlSource DEFAULT = new ControlSource((byte) 0x06, (short) 0x00);

    /** Demo mode's control source settings. */
    public static final ControlSource DEMO_DEFAULTS = new ControlSource((byte) 0x1f, (short) 0x00);

    /** RC demo mode's control source settings. */
    public static final ControlSource RC_DEMO_DEFAULTS = new ControlSource((byte) 0x3e, (short) 0x00);


    private byte flags;
    private short aux;


    protected ControlSource() {}

    /** Creates a new ControlSource object.
     * @param flags the control source flags
     * @param aux the auxiliary word
     */
    public ControlSource(byte flags, short aux) {
        this.flags = flags; this.aux = aux;
    }

    /** Creates a new ControlSource object based on a response from a reader
     * @param response the response to the control source query
     */
    public ControlSource(byte[] response) {
        // The flags come from byte 5 and the aux word from bytes 6 and 7, the same positions
        // setBytes writes.
        flags = response[5]; aux = ByteUtilities.toShort(response, 6);
    }


    /**
     *
     * @return The flags for this object as a byte
     */
    public byte getFlags() {
        return flags;
    }

    /**
     *
     * @return The aux short for this object
     */
    public short getAux() {
        return aux;
    }


    /**
     *
     * @return <code>true</code> if bit 3 of the flags is clear
     */
    public boolean isC0_C1StatusUsed() {
        // Inverted test: a clear bit 3 means the C0/C1 status is used, so setDemoMode, which sets
        // bit 3, turns this off.
        return (8 & flags) == 0;
    }

    /**
     *
     * @return <code>true</code> if bit 4 of the flags is clear
     */
    public boolean isLATCH_ENLineUsed() {
        // Inverted test on bit 4, which setDemoMode also sets, so after setDemoMode this returns
        // false.
        return (16 & flags) == 0;
    }

    /**
     *
     * @return <code>true</code> if bit 5 of the flags is set
     */
    public boolean isResponseEnabled() {
        return (32 & flags) == 32;
    }

    /** Sets bits 3 and 4 of the flags for demo mode */
    public void setDemoMode() {
        // 0x18 sets bits 3 and 4; for example flags 0x06 become 0x1E. The other bits are kept.
        flags = (byte) (flags | 0x18);
    }

    /** Clears the upper three bits of the flags for RC demo mode */
    public void setRCDemoMode() {
        // Masking with 0x1f keeps bits 0 to 4, so isResponseEnabled, which reads bit 5, returns
        // false afterwards.
        flags = (byte) (flags & 0x1f);
    }

    /**
     * Sets the properties of this object as bytes in a byte array to be sent as a command.
     * @param command command that will be sent
     */
    public void setBytes(byte[] command) {
        // The command must hold at least 8 bytes, since aux fills bytes 6 and 7.
        command[5] = flags;
        command[6] = ByteUtilities.byte1(aux);
        command[7] = ByteUtilities.byte2(aux);
    }

    @Override
    public String toString() {
        return ByteUtilities.toBinString(flags) + " " + ByteUtilities.toHexString(aux);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof ControlSource)) {
            return false;
        }

        ControlSource other = (ControlSource) object;
        return flags == other.getFlags() && aux == other.getAux();
    }

    @Override
    public int hashCode() {
        int hash = 17;
        hash = 31 * hash + flags;
        hash = 31 * hash + aux;
        return hash;
    }
}
