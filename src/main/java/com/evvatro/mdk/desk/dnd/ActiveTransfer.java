package com.evvatro.mdk.desk.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.Serializable;

/**
 * Transfer object of the active module being dragged under the "Active Module" data flavor;
 * dropping it on an available module makes that one active.
 */
public class ActiveTransfer implements Transferable, Serializable
{
    /**
     * The flavor carries no data; it alone marks a drag of the active module.
     */
    public static final DataFlavor flavor =
        new DataFlavor(ActiveTransfer.class, "Active Module");

    @Override
    public DataFlavor[] getTransferDataFlavors()
    {
        return new DataFlavor[] { flavor };
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        // Only this flavor is accepted; any other one is refused.
        return flavor.equals(ActiveTransfer.flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
        if (flavor.equals(ActiveTransfer.flavor))
        {
            // The transfer object is itself the data.
            return this;
        }
        else
        {
            throw new UnsupportedFlavorException(flavor);
        }
    }
}
