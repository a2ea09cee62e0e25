/*
 * Starts the program once per JVM with a simulated TT and RC module and holds the helpers the desk
 * tests share. onEdt runs work on the Swing event thread and rethrows its exception, and waitFor
 * polls a condition there. find walks the component tree, and the sidebar helpers locate the
 * connected module boxes and the active one. All state is static, so every test class in the run
 * sees the same frame and simulators, and start must run before any helper that reads frame.
 */
package com.evvatro.mdk.desk;

import com.evvatro.mdk.SimulatedModule;
import com.evvatro.mdk.desk.utils.KnownModulesManager;
import com.evvatro.mdk.desk.widget.EjectButton;
import com.evvatro.mdk.module.Module;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The program as Main starts it, with a simulated TT and a simulated RC module, shared by the
 * desk tests of one run.
 */
public class RunningProgram {

    /**
     * Set by start; tests type bytes into these to act as the modules and read their logs.
     */
    public static SimulatedModule tt, rc;
    public static JFrame frame;
    public static final int SAMPLED_ADDRESS = 0x00005678;

    /**
     * synchronized together with the frame check makes every later call return at once. Saved data
     * under ~/Linx is cleared and the RC module at SAMPLED_ADDRESS is registered before Main
     * builds the frame. It returns only once two connected boxes exist and one is active, waiting
     * up to 20 seconds.
     */
    public static synchronized void start() throws Exception {
        if (frame != null) {
            return;
        }
        deleteAll(new File(System.getProperty("user.home"), "Linx"));
        // a known RC module that RC Configuration can request a remote sample from
        KnownModulesManager.getInstance().getKnownModule(SAMPLED_ADDRESS, Module.Type.RC);
        tt = new SimulatedModule("TT", 6);
        rc = new SimulatedModule("RC", 7);
        // The simulators are closed only at JVM exit, since the test classes share them.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                tt.close();
                rc.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
        frame = onEdt(() -> {
            JFrame created = Main.createFrame();
            created.setVisible(true);
            return created;
        });
        waitFor(() -> connectedBoxes().size() == 2 && activeModule() != null);
    }

    /**
     * Deletes depth-first, children before their directory, since File.delete fails on a non-empty
     * directory; listFiles returns null for a file or a missing path, which ends the recursion;
     * failed deletes are ignored.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    /**
     * invokeAndWait blocks until the work is done and throws if called from the event thread
     * itself. A checked or runtime exception is captured and rethrown on the caller's thread,
     * while an Error such as a failed assert reaches the caller wrapped in
     * InvocationTargetException.
     */
    public static <T> T onEdt(Callable<T> work) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(work.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /**
     * The condition runs on the event thread every 50 ms until it holds or 20 seconds pass; an
     * exception it throws ends the wait at once instead of being retried.
     */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!onEdt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(50);
        }
    }

    /**
     * Preorder search: the root first if it matches, then each child in getComponents order; it
     * does not enter owned windows or popups, which is why popupItem scans every window.
     */
    public static <T> List<T> find(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }

    /** Clicks the first button below root that shows this text; call it on the event thread. */
    public static void click(Component root, String text) {
        for (AbstractButton button : find(root, AbstractButton.class)) {
            if (text.equals(button.getText())) {
                button.doClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** The module boxes of the sidebar's Connected Modules. */
    public static List<ModuleItemBox> connectedBoxes() {
        List<ModuleItemBox> connected = new ArrayList<>();
        for (ModuleItemBox box : find(frame, ModuleItemBox.class)) {
            if (box.getKnownModule().getModule() != null) {
                connected.add(box);
            }
        }
        return connected;
    }

    /**
     * The first connected box containing an EjectButton, or null if none does.
     */
    public static ModuleItemBox activeBox() {
        for (ModuleItemBox box : connectedBoxes()) {
            if (!find(box, EjectButton.class).isEmpty()) {
                return box;
            }
        }
        return null;
    }

    public static Module activeModule() {
        ModuleItemBox box = activeBox();
        return box == null ? null : box.getKnownModule().getModule();
    }

    /** Makes a module of this type active by double-clicking it among the available ones. */
    public static Module activate(Module.Type type) throws Exception {
        // activeModule must be non-null here; every box of the requested type gets a double-click,
        // and the wait then lasts up to 20 seconds.
        if (activeModule().getType() != type) {
            onEdt(() -> {
                for (ModuleItemBox box : connectedBoxes()) {
                    if (box.getKnownModule().getType() == type) {
                        box.dispatchEvent(new MouseEvent(box, MouseEvent.MOUSE_CLICKED,
                                System.currentTimeMillis(), 0, 5, 5, 2, false));
                    }
                }
                return null;
            });
            waitFor(() -> activeModule() != null && activeModule().getType() == type);
        }
        return activeModule();
    }

    public static JTabbedPane tabs() {
        return find(frame, JTabbedPane.class).get(0);
    }

    /** Selects the tab of this title, which refreshes it with the active module. */
    public static <T extends Component> T showTab(String title, Class<T> type) throws Exception {
        return onEdt(() -> {
            JTabbedPane tabs = tabs();
            // indexOfTab gives -1 for an unknown title; the cast throws ClassCastException if the
            // tab holds another type.
            tabs.setSelectedIndex(tabs.indexOfTab(title));
            return type.cast(tabs.getSelectedComponent());
        });
    }
}
