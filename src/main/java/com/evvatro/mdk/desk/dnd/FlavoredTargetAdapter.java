/*
 * Base drop-target listener that accepts a drag or drop only when the event offers at least one of
 * the flavors given to the constructor. On drag enter, drag over and action change, acceptOrReject
 * either accepts with the user's current action or rejects. On drop, a supported event is
 * accepted, handed to the subclass's handleDrop, then marked complete; any other drop is rejected.
 */
package com.evvatro.mdk.desk.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

/**
 * An adapter for drop targets that check an array of DataFlavors.
 * FlavoredTargetAdapter subclasses need to be instantiated with DataFlavors to be
 * checked.
 */
public abstract class FlavoredTargetAdapter extends DropTargetAdapter
{
    protected DataFlavor[] dataFlavors;


    public FlavoredTargetAdapter(DataFlavor... flavors)
    {
        this.dataFlavors = flavors;
    }

    public boolean isDataFlavorSupported(DropTargetDragEvent evt)
    {
        // Returns on the first flavor the event offers, so an empty flavor array rejects every
        // drag.
        for (DataFlavor flavor : dataFlavors)
        {
            if (evt.isDataFlavorSupported(flavor))
            {
                return true;
            }
        }

        return false;
    }

    public boolean isDataFlavorSupported(DropTargetDropEvent evt)
    {
        for (DataFlavor flavor : dataFlavors)
        {
            if (evt.isDataFlavorSupported(flavor))
            {
                return true;
            }
        }

        return false;
    }

    public abstract void handleDrop(DropTargetDropEvent evt);

    public void acceptOrReject(DropTargetDragEvent evt)
    {
        if (isDataFlavorSupported(evt))
        {
            evt.acceptDrag(evt.getDropAction());
        }
        else
        {
            evt.rejectDrag();
        }
    }

    @Override
    public void dragEnter(DropTargetDragEvent evt)
    {
        acceptOrReject(evt);
    }

    @Override
    public void dragOver(DropTargetDragEvent evt)
    {
        acceptOrReject(evt);
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent evt)
    {
        acceptOrReject(evt);
    }

    @Override
    public void drop(DropTargetDropEvent evt)
    {
        if (isDataFlavorSupported(evt))
        {
            // acceptDrop has to come before handleDrop, because transfer data from a drop event
            // should only be read after the drop is accepted. dropComplete(true) is then reported
            // whatever handleDrop did, unless it throws.
            evt.acceptDrop(evt.getDropAction());
            handleDrop(evt);
            evt.dropComplete(true);
        }
        else
        {
            evt.rejectDrop();
        }
    }

}
