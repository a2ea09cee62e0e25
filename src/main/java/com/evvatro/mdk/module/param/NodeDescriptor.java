package com.evvatro.mdk.module.param;

import com.evvatro.mdk.module.ByteUtilities;

import java.io.Serializable;

/**
 * A class that stores a descriptor of a paired node
 *
 */
public class NodeDescriptor implements Serializable {

    static final long serialVersionUID = -539543587825883327L;

    /**
     * A template descriptor in slot 40, with no address and a zero control.
     */
    public static final NodeDescriptor PROTOTYPE = new NodeDescriptor((byte) 40, -1, (byte) 0);

    private byte index;
    /**
     * -1 for the address together with a zero control marks an empty slot, as isEmpty tests.
     */
    private int address = -1;
    private byte control = 0;
    /**
     * Transient, so deserialized descriptors always start unchanged.
     */
    private transient boolean changed = false;


    protected NodeDescriptor() {}

    /** Creates a new empty NodeDescriptor object.
     * @param index the descriptor slot
     */
    public NodeDescriptor(int index) {
        // Casting to byte keeps only the low 8 bits of the index.
        this.index = (byte) index;
    }

    /** Creates a new NodeDescriptor object.
     * @param index the descriptor slot
     * @param address the linked node address, -1 for none
     * @param control the control byte of the linked node
     */
    public NodeDescriptor(byte index, int address, byte control) {
        this.index = index; this.address = address; this.control = control;
    }

    /** Creates a new NodeDescriptor object based on a response from a reader
     * @param response the response to the descriptor query
     */
    public NodeDescriptor(byte[] response) {
        index = response[5]; address = ByteUtilities.toInt(response, 6);
        control = response[10];
    }


    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return this.changed;
    }

    public byte getIndex() {
        return index;
    }

    public int getAddress() {
        return address;
    }

    public byte getControl() {
        return control;
    }

    public boolean isEmpty() {
        // Both conditions must hold; an address of -1 with a nonzero control is not empty.
        return this.address == -1 && this.control == 0;
    }


    public void setAddress(int address) {
        this.address = address;
        // The setters and erase mark the descriptor changed; setBytes clears the mark.
        this.changed = true;
    }
    public void setControl(byte control) {
        this.control = control;
        this.changed = true;
    }

    public void erase() {
        this.address = -1;
        this.control = 0;
        this.changed = true;
    }


    /**
     * The address is written big-endian order, byte1 to byte4, into bytes 6 to 9, matching toInt
     * at index 6 on read.
     */
    public void setBytes(byte[] command) {
        command[5] = index;

        command[6] = ByteUtilities.byte1(address);
        command[7] = ByteUtilities.byte2(address);
        command[8] = ByteUtilities.byte3(address);
        command[9] = ByteUtilities.byte4(address);

        command[10] = control;

        // Writing the descriptor into a command clears the changed mark, whether or not the
        // command is later sent.
        this.changed = false;
    }

    @Override
    public String toString() {
        return index + " " + ByteUtilities.toHexString(address) + " " + ByteUtilities.toBinString(control);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof NodeDescriptor)) {
            return false;
        }

        NodeDescriptor other = (NodeDescriptor) object;
        // The changed mark is not part of equality or the hash.
        return index == other.getIndex() && address == other.getAddress() && control == other.getControl();
    }

    @Override
    public int hashCode() {
        int hash = 17;
        hash = 31 * hash + index;
        hash = 31 * hash + address;
        hash = 31 * hash + control;
        return hash;
    }
}
