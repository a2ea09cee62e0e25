/*
 * Wraps an int module address so it can be passed through AWT drag and drop under a single
 * "Connected Module" flavor. A receiver asking for that flavor gets the address back as an
 * Integer. Any other flavor is refused with UnsupportedFlavorException.
 */
package com.evvatro.mdk.desk.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.Serializable;

/**
 * Transfer object carrying a module address under the "Connected Module"
 * data flavor.
 */
public class ConnectedTransfer implements Transferable, Serializable
{
    /**
     * Every instance shares this one constant. Both flavor checks compare against it with equals,
     * so drop targets must test for this constant to receive the address.
     */
    public static final DataFlavor flavor =
        new DataFlavor(ConnectedTransfer.class, "Connected Module");

    private int address;

    public ConnectedTransfer(int address)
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
        return flavor.equals(ConnectedTransfer.flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
        if (flavor.equals(ConnectedTransfer.flavor))
        {
            return new Integer(address);
        }
        else
        {
            throw new UnsupportedFlavorException(flavor);
        }
    }
}
