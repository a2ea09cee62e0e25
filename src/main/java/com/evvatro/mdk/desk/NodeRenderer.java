/*
 * Draws each NodeDescriptor as one row of three fixed-width labels: decimal index, hex address and
 * reversed binary permissions. One Box instance is reused for every cell and reconfigured on each
 * call. Changed nodes draw all labels in the shared changed colour whatever the selection state.
 */
package com.evvatro.mdk.desk;

import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.desk.widget.Resettable;
import com.evvatro.mdk.module.ByteUtilities;
import com.evvatro.mdk.module.param.NodeDescriptor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders a node in the by-node permission table
 */
@SuppressWarnings("serial")
class NodeRenderer extends Box implements ListCellRenderer {
    private JLabel indexLabel;
    private JLabel addressLabel;
    private JLabel controlLabel;
    private JLabel[] labels;

    /**
     * The label texts are placeholders that are overwritten for each cell.
     */
    public NodeRenderer() {
        super(BoxLayout.X_AXIS);

        // create components
        indexLabel = createLabel(50, "Index");
        addressLabel = createLabel(80, "Address");
        controlLabel = createLabel(80, "Permissions");
        labels = new JLabel[] { indexLabel, addressLabel, controlLabel };

        setOpaque(true);
        add(LayoutHelpers.horzStrut(3));
        add(indexLabel);
        add(addressLabel);
        add(controlLabel);
    }


    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        NodeDescriptor node = (NodeDescriptor) value;
        // An empty node shows only its index, with blank address and permission columns.
        if (node.isEmpty()) {
            indexLabel.setText(ByteUtilities.toDecString(node.getIndex()));
            addressLabel.setText(null);
            controlLabel.setText(null);
        } else {
            indexLabel.setText(ByteUtilities.toDecString(node.getIndex()));
            addressLabel.setText(ByteUtilities.toHexString(node.getAddress()));
            controlLabel.setText(ByteUtilities.toRevBinString(node.getControl()));
        }

        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        // The changed colour takes precedence over the selection foreground.
        Color fg = node.isChanged() ? Resettable.COLOR_CHANGED
                : (isSelected ? list.getSelectionForeground() : list.getForeground());
        for (int i = 0; i < labels.length; i++) {
            labels[i].setForeground(fg);
        }

        // Returns the same shared component for every cell.
        return this;
    }


    /**
     * Preferred, minimum and maximum widths are pinned to the given value so the columns line up
     * across rows; the height still comes from the text.
     */
    private JLabel createLabel(final int width, String text) {
        return new JLabel(text) {
            /**
             * Fixes the label to the given width.
             */
            public Dimension getPreferredSize() {
                Dimension d = super.getPreferredSize();
                d.width = width;
                return d;
            }


            public Dimension getMaximumSize() {
                return getPreferredSize();
            }


            public Dimension getMinimumSize() {
                return getPreferredSize();
            }
        };
    }
}
