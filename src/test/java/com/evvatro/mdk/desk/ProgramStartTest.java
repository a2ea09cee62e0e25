/*
 * Checks the window Main opens on the shared running program. The sidebar must list both
 * simulators with one active, and Advanced Configuration must read the TT module and submit an
 * edit. Sandbox must show a panel per module, and a ctrl-shift click must reveal a diagnostics tab
 * with the factory fields locked. Like the other desk tests, it relies on RunningProgram.start
 * running once per JVM.
 */
package com.evvatro.mdk.desk;

import static com.evvatro.mdk.desk.RunningProgram.find;
import static com.evvatro.mdk.desk.RunningProgram.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvatro.mdk.desk.sandbox.DevicePanel;
import com.evvatro.mdk.desk.sandbox.SandboxPanel;
import com.evvatro.mdk.desk.widget.DecByteText;
import com.evvatro.mdk.desk.widget.HexIntText;
import com.evvatro.mdk.desk.widget.ReadOnlyCheck;
import com.evvatro.mdk.module.ByteUtilities;
import com.evvatro.mdk.module.Module;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTabbedPane;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * The window that Main opens, on the simulated modules: the sidebar, the Advanced
 * Configuration, Sandbox and hidden diagnostics tabs.
 */
public class ProgramStartTest {

    @Rule
    public Timeout timeout = Timeout.seconds(90);

    @BeforeClass
    public static void startProgram() throws Exception {
        RunningProgram.start();
    }

    @Test
    public void theSidebarFindsBothModulesAndMakesOneActive() throws Exception {
        // Two distinct types among the connected boxes means both a TT and an RC box are present.
        Set<Module.Type> types = new HashSet<>();
        for (ModuleItemBox box : RunningProgram.connectedBoxes()) {
            types.add(box.getKnownModule().getType());
        }
        assertEquals(2, types.size());
        Module active = RunningProgram.activeModule();
        // The active box is the one holding an EjectButton; its address must equal the active
        // module's local address.
        assertEquals(active.getLocalAddress(), RunningProgram.activeBox().getAddress());
    }

    @Test
    public void advancedConfigurationReadsTheModuleAndSubmitsAnEdit() throws Exception {
        Module module = RunningProgram.activate(Module.Type.TT);
        TTConfigurationPanel panel = RunningProgram.showTab("Advanced Configuration", TTConfigurationPanel.class);
        String address = onEdt(() -> find(panel, HexIntText.class).get(0).getText());
        // The first HexIntText is expected to show the local address in ByteUtilities hex form.
        assertEquals(ByteUtilities.toHexString(module.getLocalAddress()), address);

        onEdt(() -> {
            // -7 goes into the first DecByteText of the first ControlSourceBox and is read back
            // from the module after Submit returns.
            find(find(panel, ControlSourceBox.class).get(0), DecByteText.class).get(0).setText("-7");
            RunningProgram.click(panel, "Submit");
            return null;
        });
        assertEquals(-7, module.readnvSerialTXPower());
    }

    @Test
    public void theSandboxShowsADevicePanelPerModule() throws Exception {
        SandboxPanel sandbox = RunningProgram.showTab("Sandbox", SandboxPanel.class);
        // The cast to int avoids an ambiguous assertEquals call between an int and the Integer
        // that onEdt returns.
        assertEquals(2, (int) onEdt(() -> find(sandbox, DevicePanel.class).size()));
    }

    @Test
    public void diagnosticsShowTheStatusAndKeepFactoryFieldsLocked() throws Exception {
        RunningProgram.activate(Module.Type.TT);
        onEdt(() -> {
            JTabbedPane tabs = RunningProgram.tabs();
            // A click with both Ctrl and Shift held on the tab pane is what makes the "Authorized
            // Personnel Only" tab available to showTab.
            tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, 5, 5, 1, false));
            return null;
        });
        TTDiagnosticsPanelTwo panel = RunningProgram.showTab("Authorized Personnel Only", TTDiagnosticsPanelTwo.class);
        onEdt(() -> {
            // Only checks labelled exactly "Factory Locked" are asserted; if none exists, the loop
            // passes.
            for (ReadOnlyCheck check : find(panel, ReadOnlyCheck.class)) {
                if (check.getText().equals("Factory Locked")) {
                    assertTrue(check.isSelected());
                }
            }
            HexIntText serial = find(find(panel, FactorySetBox.class).get(0), HexIntText.class).get(0);
            assertEquals(ByteUtilities.toHexString(RunningProgram.activeModule().getSerialNumber()), serial.getText());
            assertFalse(serial.isEditable());
            return null;
        });
    }
}
