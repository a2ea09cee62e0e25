/*
 * Lays out one DevicePanel per connected module in a vertical stack of horizontal rows, rebuilding
 * everything on each refresh. Glue between rows and between devices spreads them evenly. Each new
 * device goes to the first row with the fewest devices. A new row opens only when all rows are
 * equally full, wider than the row count, and the current height fits another ROW_HEIGHT. With no
 * modules the first row shows a shared message label instead.
 */
package com.evvatro.mdk.desk.sandbox;

import com.evvatro.mdk.desk.Moduleable;
import com.evvatro.mdk.desk.utils.HelpKeys;
import com.evvatro.mdk.desk.utils.HelpManager;
import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.module.Module;

import java.awt.Component;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;

@SuppressWarnings("serial")
public class SandboxPanel extends Box implements Moduleable {
    /**
     * One label for every rebuild; Swing removes a component from its old parent when it is added
     * elsewhere, so each empty refresh moves it into the new first row.
     */
    private static final JLabel NO_MODULES_LABEL = new JLabel(
            "No Modules Connected.");
    private static final int ROW_HEIGHT = 210;

    private Collection<Module> modules = new LinkedList<Module>();
    private List<SandboxRow> rows;

    public SandboxPanel() {
        super(BoxLayout.Y_AXIS);
        HelpManager helpManager = HelpManager.getInstance();
        helpManager.addClient(this, HelpKeys.SANDBOX_EMPTY);
    }

    @Override
    public void refresh(Collection<Module> updatedModules) {
        // clearAll always leaves exactly one empty row, which keeps rows.get(0) valid for an empty
        // collection; validate and repaint are needed because the children were replaced.
        this.modules = updatedModules;
        clearAll();
        for (Module module : updatedModules) {
            DevicePanel devicePanel = new DevicePanel(module);
            addDevice(devicePanel);
        }
        if (updatedModules.size() == 0) {
            rows.get(0).showNoModulesMessage();
        }
        validate();
        repaint();
    }

    @Override
    public String getName() {
        // Chooses the key from the collection stored by the last refresh, not from the rows on
        // screen.
        return (modules.isEmpty() ? HelpKeys.SANDBOX_EMPTY.toString()
                : HelpKeys.SANDBOX_FILLED.toString());
    }

    private void clearAll() {
        rows = new LinkedList<SandboxRow>();
        removeAll();
        add(LayoutHelpers.vertGlue());
        addRow();
    }

    private void addDevice(DevicePanel devicePanel) {
        // Start a new row once all rows are equally full and wider than the row count.
        final int numberOfRows = rows.size();
        int maxCols = 0;
        for (SandboxRow row : rows) {
            maxCols = Math.max(maxCols, row.getColumns());
        }
        int minCols = maxCols;
        for (SandboxRow row : rows) {
            minCols = Math.min(minCols, row.getColumns());
        }
        if (minCols == maxCols && maxCols > numberOfRows && roomForNewRow()) {
            addRow();
            minCols = 0; // The new row is empty.
        }
        // A row with minCols devices always exists, since minCols is either the smallest count or
        // the empty new row.
        for (SandboxRow row : rows) {
            if (row.getColumns() == minCols) {
                row.addDevice(devicePanel);
                return;
            }
        }
        return;
    }

    private boolean roomForNewRow() {
        // Uses the current height, so before the panel is laid out, or while it is under 210
        // pixels tall, maxRows is 0 and every device joins the single first row.
        final int maxRows = getSize().height / ROW_HEIGHT;
        return rows.size() < maxRows;
    }

    private void addRow() {
        // Children alternate glue and row, starting with glue, so the new row and the glue after
        // it go in before the trailing glue that clearAll added: each earlier row takes two places.
        int index = 2 * rows.size();
        // For the second row the index is 2: from [glue, row0, trailing glue] the row goes in at
        // 2, and the glue added at the same index pushes it to 3.
        SandboxRow row = new SandboxRow();
        rows.add(row);
        add(row, index);
        add(LayoutHelpers.vertGlue(), index);
    }

    private class SandboxRow extends Box {
        public SandboxRow() {
            super(BoxLayout.X_AXIS);
            add(LayoutHelpers.horzGlue());
        }

        public int getColumns() {
            // Counts only DevicePanel children, so glue and the no-modules label never count as
            // columns.
            int columns = 0;
            for (Component component : this.getComponents()) {
                if (component instanceof DevicePanel) {
                    ++columns;
                }
            }
            return columns;
        }

        public void addDevice(DevicePanel devicePanel) {
            add(devicePanel);
            add(LayoutHelpers.horzGlue());
        }

        public void showNoModulesMessage() {
            add(NO_MODULES_LABEL);
            add(LayoutHelpers.horzGlue());
        }
    }
}
