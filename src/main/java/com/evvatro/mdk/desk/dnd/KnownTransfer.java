/*
 * Wraps an int module address for AWT drag and drop under a single "Known Module" flavor. A
 * receiver asking for that flavor gets the address back as an Integer. Every other flavor is
 * refused with UnsupportedFlavorException.
 */
package com.evvatro.mdk.desk.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.Serializable;

/**
 * Transfer object carrying a module address under the "Known Module"
 * data flavor.
 */
public class KnownTransfer implements Transferable, Serializable
{
    /**
     * This constant is separate from ConnectedTransfer's flavor, so a target can tell the two
     * kinds of module drags apart by flavor alone.
     */
    public static final DataFlavor flavor =
        new DataFlavor(KnownTransfer.class, "Known Module");

    private int address;

    public KnownTransfer(int address)
    {
        this.address = address;
    }


    @Override
    public DataFlavor[] getTransferDataFlavors()
    {
        return new DataFlavor[] { flavor };
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        return flavor.equals(KnownTransfer.flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
        if (flavor.equals(KnownTransfer.flavor))
        {
            return new Integer(address);
        }
        else
        {
            throw new UnsupportedFlavorException(flavor);
        }
    }
}
