/*
 * Shows a module's node table as a single-selection list of 40 descriptors, with fields and
 * buttons for editing the selected one. Selecting a row fills the hex address field and the
 * permission checks, and those widgets hold the pending values until Set copies them back into the
 * descriptor. loadNodes fills the list from a module and programNodes writes every row back to it;
 * both expect a list of 40 entries. Erase and Remove All change descriptors in place and then
 * repaint only the affected rows.
 */
package com.evvatro.mdk.desk;

import static com.evvatro.mdk.desk.widget.LayoutHelpers.hLabel;
import static com.evvatro.mdk.desk.widget.LayoutHelpers.horzGlue;
import static com.evvatro.mdk.desk.widget.LayoutHelpers.matchSize;
import static com.evvatro.mdk.desk.widget.LayoutHelpers.pushToTop;
import static com.evvatro.mdk.desk.widget.LayoutHelpers.spaceHorz;
import static com.evvatro.mdk.desk.widget.LayoutHelpers.spaceVert;
import static com.evvatro.mdk.desk.widget.LayoutHelpers.stdErrBox;
import static com.evvatro.mdk.desk.widget.LayoutHelpers.stdScrollPane;

import com.evvatro.mdk.desk.utils.HelpKeys;
import com.evvatro.mdk.desk.utils.HelpManager;
import com.evvatro.mdk.desk.widget.CheckMask;
import com.evvatro.mdk.desk.widget.HexIntText;
import com.evvatro.mdk.desk.widget.Resettable;
import com.evvatro.mdk.module.Module;
import com.evvatro.mdk.module.param.NodeDescriptor;
import com.evvatro.mdk.module.serial.CommandException;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * GUI for viewing and manipulating the table of {@link NodeDescriptor}s in the {@link Module}.
 */
public class NodeTableBox extends Box implements ActionListener, Resettable {
    private JList nodesList = new JList();
    private JLabel addressLabel = new JLabel("Address");
    private JLabel controlLabel = new JLabel("Permissions");
    /**
     * A blank address field reads as 0 here instead of being handed to the parent parse, so a
     * cleared field still gives Set a number.
     */
    private HexIntText addressText = new HexIntText() {
        @Override
        public int getIntValue() {
            if (getText().trim().isEmpty()) {
                return 0;
            }
            return super.getIntValue();
        }
    };
    private CheckMask controlCheckMask = new CheckMask();
    private JButton setNodeButton = new JButton("Set Module");
    private JButton eraseNodeButton = new JButton("Remove");
    private JButton eraseTableButton = new JButton("Remove All Modules");

    public NodeTableBox() {
        super(BoxLayout.Y_AXIS);
        final JScrollPane scrollPane = stdScrollPane(nodesList, new NodeRenderer());
        nodesList.setCellRenderer(new NodeRenderer());
        // A prototype value lets the list size every row from one descriptor instead of measuring
        // all 40.
        nodesList.setPrototypeCellValue(NodeDescriptor.PROTOTYPE);
        nodesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        nodesList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Events that arrive while the selection is still adjusting are ignored, so a drag
                // across rows updates the fields once, when it ends.
                if (!e.getValueIsAdjusting()) {
                    selectionChanged();
                }
            }
        });
        // Both per-node buttons start disabled; selectionChanged enables them once a row is
        // selected.
        setNodeButton.setEnabled(false);
        eraseNodeButton.setEnabled(false);
        setNodeButton.addActionListener(this);
        eraseNodeButton.addActionListener(this);
        eraseTableButton.addActionListener(this);
        nodesList.setVisibleRowCount(5);

        // The blank label is sized with the other labels so the buttons line up under the input
        // fields.
        JLabel blankLabel = new JLabel(" ");
        matchSize(addressLabel, controlLabel, blankLabel);
        Box addressBox = spaceHorz(5, addressLabel, hLabel(addressText, "(4-byte hex)"));
        Box controlBox = spaceHorz(5, pushToTop(controlLabel), controlCheckMask.getLabeledChecksBox());
        Box buttonBox = spaceHorz(5, blankLabel, setNodeButton, eraseNodeButton);
        Box eraseAllBox = spaceHorz(5, eraseTableButton, horzGlue());
        spaceVert(this, 5, scrollPane, addressBox, controlBox, buttonBox, eraseAllBox);

        HelpManager hm = HelpManager.getInstance();
        hm.addClient(addressBox, HelpKeys.NODE_ADDRESS);
        hm.addClient(controlBox, HelpKeys.NODE_CONTROL);
        hm.addClient(setNodeButton, HelpKeys.SET_NODE);
        hm.addClient(eraseNodeButton, HelpKeys.ERASE_NODE);
        hm.addClient(eraseTableButton, HelpKeys.ERASE_ALL_NODES);
    }

    private void selectionChanged() {
        boolean enableSet = false;
        boolean enableErase = false;
        NodeDescriptor node = (NodeDescriptor) nodesList.getSelectedValue();
        if (node != null) {
            int address = node.getAddress();
            byte control = node.getControl();
            enableSet = true;
            // Remove is enabled unless the node already has address -1 and no permission bits; for
            // example, address -1 with control 0x02 still enables it.
            enableErase = ((address != -1) || (control != 0));
            addressText.setIntValue(address);
            controlCheckMask.setMask(control);
        } else {
            // With no selection the fields show 0 and an empty mask, and both buttons are disabled
            // below.
            addressText.setIntValue(0);
            controlCheckMask.setMask((byte) 0);
        }
        setNodeButton.setEnabled(enableSet);
        eraseNodeButton.setEnabled(enableErase);
    }

    public void actionPerformed(ActionEvent event) {
        JComponent source = (JComponent) event.getSource();

        if (source == setNodeButton) {
            // Set is enabled only while a row is selected, so the selected value is expected to be
            // non-null here.
            NodeDescriptor nd = (NodeDescriptor) nodesList.getSelectedValue();
            if (addressIsUnique(nd, addressText.getIntValue())) {
                nd.setAddress(addressText.getIntValue());
                nd.setControl(controlCheckMask.getMask());
                repaintNode(nd);
                // After a successful Set the fields are reset; on a duplicate address nothing
                // changes and the entered value stays for correction.
                reset();
            }
        } else if (source == eraseNodeButton) {
            NodeDescriptor nd = (NodeDescriptor) nodesList.getSelectedValue();
            nd.erase();
            repaintNode(nd);
            // The fields are refreshed from the erased descriptor so they show its new values
            // rather than the old input.
            addressText.setIntValue(nd.getAddress());
            controlCheckMask.setMask(nd.getControl());
        } else if (source == eraseTableButton) {
            // Clearing the selection first means that selecting row 0 in clearAllNodes registers
            // as a change and fills the fields from the new first node.
            nodesList.setSelectedIndex(-1);
            clearAllNodes();
        }
    }

    private boolean addressIsUnique(NodeDescriptor thisDescriptor, int newAddress) {
        ListModel model = nodesList.getModel();
        boolean unique = true;
        // Reads model rows 0 to 39, so the list must hold at least 40 descriptors; the row being
        // edited is skipped by comparing indexes, so keeping its own address passes.
        for (int i = 0; i < 40; i++) {
            NodeDescriptor testDescriptor = (NodeDescriptor) model.getElementAt(i);
            if (testDescriptor.getIndex() != thisDescriptor.getIndex()) {
                unique = unique && (testDescriptor.getAddress() != newAddress);
            }
        }

        if (!unique) {
            stdErrBox(this, "Duplicate node address not allowed.");
            addressText.requestFocus();
        }
        return unique;
    }

    private void repaintNode(NodeDescriptor nd) {
        // Descriptors carry 1-based indexes (clearAllNodes gives list position i the index i+1),
        // so subtracting 1 gives the list row to repaint.
        int index = nd.getIndex() - 1;
        Rectangle rect = nodesList.getCellBounds(index, index);
        nodesList.repaint(rect);
    }

    private void clearAllNodes() {
        // Each fresh descriptor gets index i+1, so row 0 holds node 1 and row 39 holds node 40.
        NodeDescriptor[] nodes = new NodeDescriptor[40];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = new NodeDescriptor(i+1);
        }
        nodesList.setListData(nodes);
        nodesList.setSelectedIndex(0);
    }

    public void programNodes(Module module) throws CommandException {
        // A CommandException stops the loop, so later rows are not written and keep their changed
        // flag.
        for (int i = 0; i < 40; ++i) {
            NodeDescriptor nd = (NodeDescriptor) nodesList.getModel().getElementAt(i);
            module.programNodeDescriptor(nd);
            // The changed flag is cleared only after that descriptor has been written, and the row
            // is repainted so its display can reflect the new flag.
            nd.setChanged(false);
            repaintNode(nd);
        }
    }

    public void clearNodes() {
        nodesList.setListData(new NodeDescriptor[0]);
    }

    public void loadNodes(Module module) throws CommandException {
        // A null module empties the list instead of loading it, which also leaves nothing
        // selected.
        if (module == null) {
            clearNodes();
            return;
        }
        NodeDescriptor[] nodes = new NodeDescriptor[40];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = module.getNodeDescriptor(i+1);
        }
        nodesList.setListData(nodes);
        // Selecting the first row fires selectionChanged, filling the fields and enabling the
        // buttons for node 1.
        nodesList.setSelectedIndex(0);
    }

    public void reset() {
        addressText.reset();
        controlCheckMask.reset();
    }

}
