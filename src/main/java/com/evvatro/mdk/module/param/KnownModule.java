package com.evvatro.mdk.module.param;

import com.evvatro.mdk.module.ByteUtilities;
import com.evvatro.mdk.module.Module;

import java.io.Serializable;

/**
 * A module the user has met or added: its address, type and the name given to it. The module
 * object it is connected through, if any, is not persisted.
 */
public class KnownModule implements Serializable {

    /**
     * Fixed so that saved modules still load after changes to the class.
     */
    static final long serialVersionUID = 2687124511740155377L;

    private int address;
    private Module.Type type;
    private String name;
    /**
     * Transient: after loading it is null until setModule is called.
     */
    private transient Module module;

    /**
     * The name starts null, so the moniker is the hex address alone.
     */
    public KnownModule(int address, Module.Type type) {
        this.address = address;
        this.type = type;
    }

    public int getAddress() {
        return address;
    }
    public void setAddress(int address) {
        this.address = address;
    }

    public Module.Type getType() {
        return type;
    }
    public void setType(Module.Type type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public Module getModule() {
        return module;
    }
    public void setModule(Module module) {
        this.module = module;
    }

    /**
     * @return the name followed by the hex address, or the hex address alone for a module
     * without a name
     */
    public String getMoniker() {
        String hexAddress = ByteUtilities.toHexString(address);
        // A null or empty name gives the hex address alone; otherwise the name comes first with
        // the address in parentheses.
        return (name == null || name.isEmpty()) ? hexAddress : name + " (" + hexAddress + ")";
    }

    @Override
    public String toString() {
        return getMoniker();
    }
}
