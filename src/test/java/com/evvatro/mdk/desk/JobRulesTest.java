/*
 * Checks the rules the desk jobs rest on, mostly against one simulated TT module on a
 * DesktopSerialIOComm that the whole class shares and stopModule closes. BreakHandler,
 * TTProfileManager and PermissionsModel are driven against that module. ModeIndBlinker,
 * RCAnalogBox and MeterConfigDialog are built directly on the test thread without a running
 * program. Tests share the module's state, such as its latch mask and node descriptors.
 */
package com.evvatro.mdk.desk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evvatro.mdk.SimulatedModule;
import com.evvatro.mdk.desk.ezdemo.PermissionsModel;
import com.evvatro.mdk.desk.serial.DesktopSerialIOComm;
import com.evvatro.mdk.desk.utils.KnownModulesManager;
import com.evvatro.mdk.desk.utils.TTProfileManager;
import com.evvatro.mdk.desk.widget.MeterConfig;
import com.evvatro.mdk.desk.widget.MeterConfigDialog;
import com.evvatro.mdk.desk.widget.StandardCombo;
import com.evvatro.mdk.module.InterruptListener;
import com.evvatro.mdk.module.Module;
import com.evvatro.mdk.module.RCModule;
import com.evvatro.mdk.module.TTModule;
import com.evvatro.mdk.module.param.IOLines;
import com.evvatro.mdk.module.param.KnownModule;
import com.evvatro.mdk.module.param.LastRecPktCapt;
import com.evvatro.mdk.module.param.ModuleStatus;
import com.evvatro.mdk.module.param.NodeDescriptor;
import com.evvatro.mdk.module.param.PairingStatus;
import com.evvatro.mdk.module.param.Profile;
import com.evvatro.mdk.module.param.TTProfile;
import com.evvatro.mdk.module.serial.CommandException;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JToggleButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * The rules the jobs rest on: interrupts handed on only when something changed, saved profiles,
 * permissions kept in the node descriptors, the pairing indicator, no known RC module.
 */
public class JobRulesTest {

    /**
     * Leaves room for several of waitForFlagsRead's own 10-second deadlines.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    private static SimulatedModule sim;
    private static TTModule module;

    @BeforeClass
    public static void startModule() throws Exception {
        sim = new SimulatedModule("TT", 5);
        // The module talks to the simulator through the port the simulator exposes.
        module = new TTModule(new DesktopSerialIOComm(sim.port));
    }

    @AfterClass
    public static void stopModule() throws Exception {
        // The module's port is closed before its simulator.
        module.getSerialComm().closePort();
        sim.close();
    }

    /** Records what the BreakHandler hands on. */
    private static class Recorder implements InterruptListener {
        /**
         * Listener calls and the test's counts can run on different threads; the copy-on-write
         * list lets count stream over it while entries are added.
         */
        final List<Object> got = new CopyOnWriteArrayList<>();

        public void readPacket(LastRecPktCapt packet) {
            got.add(packet);
        }

        public void readIOLines(IOLines ioLines) {
            got.add(ioLines);
        }

        public void readStatus(ModuleStatus moduleStatus) {
            got.add(moduleStatus);
        }

        public void readPairing(PairingStatus pairingStatus) {
            got.add(pairingStatus);
        }

        /**
         * Counts entries of the type: after two IOLines and one ModuleStatus, count(IOLines.class)
         * is 2.
         */
        long count(Class<?> type) {
            return got.stream().filter(type::isInstance).count();
        }
    }

    /**
     * Counts the flag-read commands in the simulator log. split with limit -1 keeps trailing empty
     * parts, so n occurrences give n+1 parts even at the end of the log. It fails after 10
     * seconds, and the last 200 ms sleep gives the handler time to hand on what it read.
     */
    private static void waitForFlagsRead(int times) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (sim.log().split("got  80 55 82 01 26", -1).length - 1 < times) {
            assertTrue("the break was not handled", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
        Thread.sleep(200);
    }

    @Test
    public void breakHandlerHandsOnOnlyWhatChanged() throws Exception {
        Recorder recorder = new Recorder();
        // Only constructed; the test keeps no reference and checks what reaches the recorder.
        new BreakHandler(module, recorder);

        sim.type("01 00");
        waitForFlagsRead(2);
        assertEquals(1, recorder.count(IOLines.class));
        assertEquals(1, recorder.count(ModuleStatus.class));

        sim.type("01 00");
        waitForFlagsRead(4);
        assertEquals(1, recorder.count(IOLines.class));
        assertEquals(1, recorder.count(ModuleStatus.class));

        sim.type("03 00");
        waitForFlagsRead(6);
        assertEquals(2, recorder.count(IOLines.class));
        // The latest entry is cast to IOLines, so the change must be the last thing handed on.
        assertEquals(0x03, ((IOLines) recorder.got.get(recorder.got.size() - 1)).getStatusLines());
        assertEquals(0, recorder.count(LastRecPktCapt.class));
    }

    /**
     * Saves the current profile with latch mask 0x3C and zeroes the mask. It then reads the first
     * saved profile back, expects it to equal the saved one, and programs it, which must restore
     * 0x3C.
     */
    @Test
    public void aSavedProfileIsReadBackAndProgrammed() throws Exception {
        // Deleting the saved file first makes get(0) the profile saved here.
        new File(System.getProperty("user.home"), "Linx/TTProfiles.serialized").delete();
        module.programLatchMask((byte) 0x3C);
        Profile saved = module.getCurrentProfile();
        saved.setName("bench");
        new TTProfileManager(null).saveProfile(saved);

        module.programLatchMask((byte) 0);
        TTProfile readBack = new TTProfileManager(null).readTTProfiles().get(0);
        assertEquals(saved, readBack);
        module.setCurrentProfile(readBack);
        assertEquals(0x3C, module.readnvLatchMask());
    }

    /**
     * Adding a permission programs a node descriptor with the address. A fresh model read from the
     * module refuses the same address with null, and removal empties the descriptor. Against a
     * port that does not exist, refresh and addPermission both throw CommandException and nothing
     * is kept.
     */
    @Test
    public void aPermissionGivenAndRemovedProgramsTheNodeDescriptor() throws Exception {
        PermissionsModel permissions = new PermissionsModel();
        permissions.refresh(module);
        NodeDescriptor given = permissions.addPermission(0x00C0FFEE);
        assertEquals(0x00C0FFEE, module.getNodeDescriptor(given.getIndex()).getAddress());

        PermissionsModel reread = new PermissionsModel();
        reread.refresh(module);
        assertEquals(null, reread.addPermission(0x00C0FFEE));

        permissions.removePermission(0x00C0FFEE);
        assertTrue(module.getNodeDescriptor(given.getIndex()).isEmpty());

        // a permission the module could not take is not kept
        PermissionsModel unplugged = new PermissionsModel();
        try {
            unplugged.refresh(new TTModule(new DesktopSerialIOComm("target/no-such-port")));
            fail("no module there");
        } catch (CommandException expected) {
        }
        try {
            unplugged.addPermission(0x00C0FFEE);
            fail("no module there");
        } catch (CommandException expected) {
        }
        assertTrue(unplugged.getNodeDescriptors().isEmpty());
    }

    @Test
    public void aPairSearchAfterAFoundPairKeepsBlinking() throws Exception {
        JToggleButton led = new JToggleButton();
        ModeIndBlinker blinker = new ModeIndBlinker(led);
        blinker.showPairingStatus(new PairingStatus(new byte[] { 0, 0, 0, 0, 0, 6, 0, 0, 0, 0 }));
        blinker.showPairingStatus(new PairingStatus(new byte[] { 0, 0, 0, 0, 0, 1, 0, 0, 0, 0 }));
        // past the end of the found pattern, the search still blinks once a second
        Thread.sleep(3200);
        // The 1.5-second window is longer than the one-second blink, so a selected phase should
        // fall inside it; polled every 10 ms.
        long deadline = System.currentTimeMillis() + 1500;
        while (!led.isSelected()) {
            assertTrue("the search blink stopped", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    @Test
    public void withNoKnownRCModuleARequestAndTheMeterSettingsStillWork() throws Exception {
        KnownModulesManager known = KnownModulesManager.getInstance();
        for (KnownModule rc : known.getKnownModules(Module.Type.RC)) {
            known.removeKnownModule(rc.getAddress());
        }
        RCAnalogBox request = new RCAnalogBox();
        // The RCModule is built on the TT module's serial comm, so its request goes to the TT
        // simulator.
        request.refresh(new RCModule(module.getSerialComm()));
        RunningProgram.click(request.getAnalogRequestBox(), "Request Sample");

        MeterConfigDialog dialog = new MeterConfigDialog(null,
                new MeterConfig(1, true, (byte) 1, 0x1234, false, (byte) 1));
        for (StandardCombo combo : RunningProgram.find(dialog, StandardCombo.class)) {
            // Paints each combo into an off-screen image, so its rendering runs with no known RC
            // module although the dialog is never shown.
            combo.paint(new BufferedImage(combo.getWidth(), combo.getHeight(), BufferedImage.TYPE_INT_RGB)
                    .getGraphics());
        }
        RunningProgram.click(dialog, "OK");
        // 0x1234 is the fourth MeterConfig argument, read back after OK.
        assertEquals(0x1234, dialog.getMeterConfig().getFromAddr());
        dialog.dispose();
    }
}
