/*
 * Drives the shared running program through its jobs on the simulated TT and RC modules, one job
 * per test. A test picks the module it needs with RunningProgram.activate and selects a tab with
 * showTab. It touches Swing components only inside onEdt and polls for results with waitFor, since
 * the program answers from other threads. RunningProgram.start runs once per JVM, so the frame,
 * the simulators and the active module carry over between tests, and tests that need a module type
 * activate it themselves. The logger and help dialogs a test opens are disposed before it ends, so
 * later window lookups do not find them.
 */
package com.evvatro.mdk.desk;

import static com.evvatro.mdk.desk.RunningProgram.click;
import static com.evvatro.mdk.desk.RunningProgram.find;
import static com.evvatro.mdk.desk.RunningProgram.onEdt;
import static com.evvatro.mdk.desk.RunningProgram.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvatro.mdk.desk.ezdemo.DemoButtonLED;
import com.evvatro.mdk.desk.ezdemo.DemoPanel;
import com.evvatro.mdk.desk.ezdemo.PermissionBox;
import com.evvatro.mdk.desk.ezdemo.TTDemoEZConfigPanel;
import com.evvatro.mdk.desk.utils.HelpManager;
import com.evvatro.mdk.desk.utils.KnownModulesManager;
import com.evvatro.mdk.desk.utils.MoreHelpDialog;
import com.evvatro.mdk.desk.widget.ByteIndexCombo;
import com.evvatro.mdk.desk.widget.DecByteText;
import com.evvatro.mdk.desk.widget.HexShortText;
import com.evvatro.mdk.desk.widget.StandardCombo;
import com.evvatro.mdk.module.Module;
import com.evvatro.mdk.module.RCModule;
import com.evvatro.mdk.module.param.KnownModule;
import com.evvatro.mdk.module.param.NodeDescriptor;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * The jobs of the running program on the simulated modules: commands log, help, links, demo
 * board, RC configuration and interrupts.
 */
public class DeskJobsTest {

    /**
     * A limit for the whole test, on top of the 20-second bound of each waitFor, so a test with
     * several slow waits still fails instead of hanging the run.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(90);

    @BeforeClass
    public static void startProgram() throws Exception {
        // Returns at once if another test class already started the program, so this class shares
        // the same frame and simulators.
        RunningProgram.start();
    }

    /**
     * Builds a single-click mouse event at (5,5) and dispatches it straight to the component,
     * without moving the real pointer; popup marks the event as a popup trigger, which the
     * right-button press below needs to open the line's menu.
     */
    private static void mouse(Component target, int id, int modifiers, int button, boolean popup) {
        target.dispatchEvent(new MouseEvent(target, id, System.currentTimeMillis(), modifiers, 5, 5, 1, popup, button));
    }

    /**
     * Returns the first visible window of the type, or null; the isVisible check skips windows
     * that were disposed but are still listed by getWindows.
     */
    private static <T extends Window> T window(Class<T> type) {
        for (Window window : Window.getWindows()) {
            if (type.isInstance(window) && window.isVisible()) {
                return type.cast(window);
            }
        }
        return null;
    }

    private static DemoButtonLED firstButton(TTDemoEZConfigPanel demo) {
        // find walks depth-first in component order and takes the first DemoPanel, so index 1
        // depends on the order in which the demo panel adds its buttons.
        List<DemoButtonLED> buttons = find(find(demo, DemoPanel.class).get(0), DemoButtonLED.class);
        // After the pair button: left column, top row, the button of status line 0.
        return buttons.get(1);
    }

    /**
     * Opens the commands log, makes a call on the TT module, and expects that traffic to show in
     * the logger dialog's text area as a command line.
     */
    @Test
    public void showCommandsLogsTheActiveModulesTraffic() throws Exception {
        Module module = RunningProgram.activate(Module.Type.TT);
        onEdt(() -> {
            click(RunningProgram.frame, "Show Commands");
            return null;
        });
        // Called from the test thread, outside onEdt; the waitFor below then polls the dialog on
        // the event thread while the exchange is logged.
        module.getLADJ();
        // The dialog may not exist yet on the first polls, so the null check comes before the text
        // lookup; the condition is rerun every 50 ms for up to 20 seconds.
        waitFor(() -> window(LoggerDialog.class) != null
                && find(window(LoggerDialog.class), JTextArea.class).get(0).getText().contains("command [ 80 55 82 01 22 ]"));
        onEdt(() -> {
            window(LoggerDialog.class).dispose();
            return null;
        });
    }

    /**
     * Moves the real pointer with Robot over the Show Commands button so the help box shows its
     * text, then opens the longer text through HelpManager; Robot needs a screen and throws in a
     * headless environment.
     */
    @Test
    public void hoveringShowsHelpAndMoreOpensTheLongerText() throws Exception {
        JTextArea helpText = find(HelpManager.getInstance().getHelpBox(), JTextArea.class).get(0);
        // The centre is computed on the event thread from live layout: a button at (100,200) sized
        // 120x30 gives (160,215); with no such button the result is null and over.x throws.
        Point over = onEdt(() -> {
            for (AbstractButton button : find(RunningProgram.frame, AbstractButton.class)) {
                if ("Show Commands".equals(button.getText())) {
                    Point corner = button.getLocationOnScreen();
                    return new Point(corner.x + button.getWidth() / 2, corner.y + button.getHeight() / 2);
                }
            }
            return null;
        });
        new Robot().mouseMove(over.x, over.y);
        // Only the start of the help text is checked, so longer wording still passes.
        waitFor(() -> helpText.getText().startsWith("Show the serial commands"));
        onEdt(() -> {
            HelpManager.getInstance().showMoreHelp();
            return null;
        });
        waitFor(() -> window(MoreHelpDialog.class) != null);
        onEdt(() -> {
            window(MoreHelpDialog.class).dispose();
            return null;
        });
    }

    /**
     * Switching from RC to TT must swap which guide link is showing; the same LinkPanel is reused
     * after the switch.
     */
    @Test
    public void theDocumentationLinksFollowTheModuleType() throws Exception {
        RunningProgram.activate(Module.Type.RC);
        LinkPanel links = find(RunningProgram.frame, LinkPanel.class).get(0);
        assertTrue(onEdt(() -> visibleLink(links, "RC Series Command Data Reference Guide")));
        assertFalse(onEdt(() -> visibleLink(links, "TT Series Command Data Reference Guide")));
        RunningProgram.activate(Module.Type.TT);
        assertTrue(onEdt(() -> visibleLink(links, "TT Series Command Data Reference Guide")));
    }

    /**
     * Uses isShowing, which is false when the label or any parent is hidden; a hidden label and a
     * missing one both give false.
     */
    private static boolean visibleLink(LinkPanel links, String text) {
        for (LinkLabel label : find(links, LinkLabel.class)) {
            if (text.equals(label.getText())) {
                return label.isShowing();
            }
        }
        return false;
    }

    /**
     * A right press opens the first demo line's popup, and "Input Button" makes that line an
     * input; a left press and release must then send the three commands the TT simulator logs.
     */
    @Test
    public void aDemoLineMadeAnInputSendsControlDataWhenPressed() throws Exception {
        RunningProgram.activate(Module.Type.TT);
        TTDemoEZConfigPanel demo = RunningProgram.showTab("Demo & EZConfiguration", TTDemoEZConfigPanel.class);
        onEdt(() -> {
            DemoButtonLED button = firstButton(demo);
            // BUTTON3_DOWN_MASK together with popup true marks the press as a popup trigger.
            mouse(button, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3, true);
            return null;
        });
        // Polled through popupItem, which scans every window because a popup may be shown in a
        // window of its own.
        waitFor(() -> popupItem("Input Button") != null);
        onEdt(() -> {
            popupItem("Input Button").doClick();
            // Looked up again after the menu click; the enabled check confirms the line now takes
            // presses.
            DemoButtonLED button = firstButton(demo);
            assertTrue(button.isEnabled());
            mouse(button, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1, false);
            mouse(button, MouseEvent.MOUSE_RELEASED, 0, MouseEvent.BUTTON1, false);
            return null;
        });
        // No waitFor here: the simulator log is read as soon as the press and release have
        // returned on the event thread.
        String log = RunningProgram.tt.log();
        assertTrue(log.contains("got  80 55 83 04 11 01"));
        assertTrue(log.contains("got  80 55 86 83 00 FF 01 00 00"));
        assertTrue(log.contains("got  80 55 86 83 00 04 00 00 00"));
    }

    /**
     * Returns only items that are showing, so entries of a popup that was closed earlier are
     * skipped.
     */
    private static JMenuItem popupItem(String text) {
        for (Window window : Window.getWindows()) {
            for (JMenuItem item : find(window, JMenuItem.class)) {
                if (text.equals(item.getText()) && item.isShowing()) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Registers a known TT module and programs a node descriptor for its address into the active
     * module. It then renames the module in the sidebar and expects the demo's permission box to
     * show the new name.
     */
    @Test
    public void renamingAKnownModuleRenamesItsPermission() throws Exception {
        Module module = RunningProgram.activate(Module.Type.TT);
        int address = 0x22223333;
        onEdt(() -> {
            KnownModulesManager.getInstance().getKnownModule(address, Module.Type.TT);
            // Notifies listeners of the new known module, so the sidebar can build the box that
            // the renaming loop below looks for.
            KnownModulesManager.getInstance().fireNewKnownChange();
            return null;
        });
        // Programmed before showTab, whose selection refreshes the Demo tab with the active
        // module.
        module.programNodeDescriptor(new NodeDescriptor((byte) 1, address, (byte) 0xFF));
        TTDemoEZConfigPanel demo = RunningProgram.showTab("Demo & EZConfiguration", TTDemoEZConfigPanel.class);
        onEdt(() -> {
            for (ModuleItemBox box : find(RunningProgram.frame, ModuleItemBox.class)) {
                if (box.getAddress() == address) {
                    JTextField name = find(box, JTextField.class).get(0);
                    name.setText("Shed");
                    // postActionEvent fires the field's action listeners, as pressing Enter would;
                    // this is what commits the rename to the permission box.
                    name.postActionEvent();
                }
            }
            PermissionBox permission = find(demo, PermissionBox.class).get(0);
            assertEquals("Shed", find(permission, JTextField.class).get(0).getText());
            return null;
        });
    }

    @Test
    public void rcConfigurationSubmitsAnEditedAnalogInput() throws Exception {
        // The second DecByteText is input two, as the comment below says; the value is read back
        // from the module on the test thread after the click returns.
        RCModule module = (RCModule) RunningProgram.activate(Module.Type.RC);
        RCConfigurationPanel panel = RunningProgram.showTab("RC Configuration", RCConfigurationPanel.class);
        onEdt(() -> {
            // Reads to Average of input two
            find(panel, DecByteText.class).get(1).setText("4");
            click(panel, "Submit");
            return null;
        });
        assertEquals(4, module.readnvAnalogInputSelect(2).getNumReadings());
    }

    /**
     * Selects "Analog One" and the known RC module at SAMPLED_ADDRESS in whichever combos hold
     * them, and requests a sample. It then feeds the RC simulator a response and passes once a
     * HexShortText reads 0234.
     */
    @Test
    public void aSampleResponseReceivedByTheModuleFillsTheReadings() throws Exception {
        RunningProgram.activate(Module.Type.RC);
        RCConfigurationPanel panel = RunningProgram.showTab("RC Configuration", RCConfigurationPanel.class);
        onEdt(() -> {
            for (StandardCombo combo : find(panel, StandardCombo.class)) {
                for (int i = 0; i < combo.getItemCount(); i++) {
                    Object item = combo.getItemAt(i);
                    // Because && binds tighter than ||, an item matches if it is "Analog One", or
                    // if it is a KnownModule whose address is SAMPLED_ADDRESS.
                    if ("Analog One".equals(item.toString()) || item instanceof KnownModule
                            && ((KnownModule) item).getAddress() == RunningProgram.SAMPLED_ADDRESS) {
                        combo.setSelectedIndex(i);
                    }
                }
            }
            click(panel, "Request Sample");
            return null;
        });
        // The response carries 56 78, the low bytes of SAMPLED_ADDRESS, and ends with 02 34, which
        // the reading is expected to show as "0234".
        RunningProgram.rc.type("00 D0 09 00 00 56 78 01 02 34");
        waitFor(() -> {
            for (HexShortText reading : find(panel, HexShortText.class)) {
                if ("0234".equals(reading.getText())) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * An interrupt typed into the TT simulator must light the first demo button. Then, on RC,
     * Start must bring the pairing-state combo to 1 and Cancel back to 0.
     */
    @Test
    public void interruptsReachTheDemoLEDsAndThePairingStatus() throws Exception {
        RunningProgram.activate(Module.Type.TT);
        TTDemoEZConfigPanel demo = RunningProgram.showTab("Demo & EZConfiguration", TTDemoEZConfigPanel.class);
        RunningProgram.tt.type("01 00");
        waitFor(() -> firstButton(demo).isSelected());

        RunningProgram.activate(Module.Type.RC);
        RCConfigurationPanel panel = RunningProgram.showTab("RC Configuration", RCConfigurationPanel.class);
        // Picks the combo whose second item mentions "Seeking"; getItemAt(1) assumes every
        // ByteIndexCombo in the panel has at least two items, and if none matches pairingState is
        // null and the later wait fails.
        ByteIndexCombo pairingState = onEdt(() -> {
            for (ByteIndexCombo combo : find(panel, ByteIndexCombo.class)) {
                if (combo.getItemAt(1).toString().contains("Seeking")) {
                    return combo;
                }
            }
            return null;
        });
        onEdt(() -> {
            click(panel, "Start");
            return null;
        });
        waitFor(() -> pairingState.getValue() == 1);
        onEdt(() -> {
            click(panel, "Cancel");
            return null;
        });
        waitFor(() -> pairingState.getValue() == 0);
    }
}
