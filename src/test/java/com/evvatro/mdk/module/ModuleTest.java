/*
 * Tests the TT and RC module classes end to end, with each one talking over DesktopSerialIOComm to
 * the port of a SimulatedModule. The two simulators and the two module objects are built once for
 * the whole class and shared by every test, so a value one test writes can still be there when
 * another test runs. Most tests write a value, read it back, and compare the two. The last test
 * uses a socat pseudo-terminal that nothing answers, to reach the timeout path.
 */
package com.evvatro.mdk.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evvatro.mdk.SimulatedModule;
import com.evvatro.mdk.desk.serial.DesktopSerialIOComm;
import com.evvatro.mdk.module.param.AnalogInputSelect;
import com.evvatro.mdk.module.param.DutyCycle;
import com.evvatro.mdk.module.param.NodeDescriptor;
import com.evvatro.mdk.module.param.Profile;
import com.evvatro.mdk.module.param.RCProfile;
import com.evvatro.mdk.module.param.TTProfile;
import com.evvatro.mdk.module.serial.CommandException;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The module classes through DesktopSerialIOComm, against simulated modules.
 */
public class ModuleTest {

    private static SimulatedModule ttSim, rcSim;
    private static TTModule tt;
    private static RCModule rc;

    @BeforeClass
    public static void startModules() throws Exception {
        ttSim = new SimulatedModule("TT", 8);
        rcSim = new SimulatedModule("RC", 9);
        tt = new TTModule(new DesktopSerialIOComm(ttSim.port));
        rc = new RCModule(new DesktopSerialIOComm(rcSim.port));
    }

    @AfterClass
    public static void stopModules() throws Exception {
        // The module ports are closed before their simulators, so neither link is left open on a
        // port that has already gone away.
        tt.getSerialComm().closePort();
        rc.getSerialComm().closePort();
        ttSim.close();
        rcSim.close();
    }

    @Test
    public void ttProfileIsProgrammedAndReadBack() throws Exception {
        Profile read = tt.getCurrentProfile();
        List<NodeDescriptor> nodes = read.getNodeDescriptors();
        // Position 2 in the list is expected to be node descriptor 3, as the last assertion of
        // this test checks.
        nodes.get(2).setAddress(0x00C0FFEE);
        nodes.get(2).setControl((byte) 0x03);
        // XOR with 0x10 flips one bit of the mask so that the written value always differs from
        // the one read (0x00 becomes 0x10), and a write that was never applied cannot pass.
        TTProfile changed = new TTProfile(read.getLocalAddress(), (byte) 0x0F, (byte) 0x05, (byte) 4,
                read.getControlSource(), (byte) (read.getInterruptMask() ^ 0x10), (byte) 2, nodes,
                new DutyCycle((byte) 3, (byte) 9));

        tt.setCurrentProfile(changed);
        TTProfile back = (TTProfile) tt.getCurrentProfile();

        assertEquals(changed, back);
        assertEquals(changed.getDutyCycle(), back.getDutyCycle());
        assertEquals(0x00C0FFEE, tt.getNodeDescriptor(3).getAddress());
    }

    @Test
    public void rcProfileIsProgrammedAndReadBack() throws Exception {
        RCProfile read = (RCProfile) rc.getCurrentProfile();
        AnalogInputSelect select = new AnalogInputSelect((byte) 1, (byte) 2, (byte) 4, (byte) 1, (short) -7);
        RCProfile changed = new RCProfile(read.getLocalAddress(), read.getInputMask(), (byte) 0x21,
                read.getSerialTXPower(), read.getControlSource(), (byte) (read.getInterruptMask() ^ 0x10),
                read.getMessageSelect(),
                read.getNodeDescriptors(), select, read.getAnalogInputSelect2(), (byte) 5, read.getTriggerOperation());

        rc.setCurrentProfile(changed);

        assertEquals(changed, rc.getCurrentProfile());
        // Besides the read-back, the simulator must have logged receiving the bytes 80 55 81 90
        // while the profile was being set.
        assertTrue(rcSim.log().contains("got  80 55 81 90"));
    }

    @Test
    public void aModuleGivenANewSerialNumberStaysConnected() throws Exception {
        assertTrue(rc.isConnected());
        // Adding one guarantees a serial number different from the current one.
        rc.programSerialNumber(rc.getSerialNumber() + 1);
        assertTrue(rc.isConnected());
    }

    @Test
    public void writeChangesTheWorkingValueOnly() throws Exception {
        byte nv = tt.readnvInputMask();
        // Flipping bits 0x30 of the stored value (0x05 becomes 0x35) gives a working value that is
        // sure to differ from the stored one.
        tt.setInputMask((byte) (nv ^ 0x30));
        assertEquals((byte) (nv ^ 0x30), tt.getInputMask());
        assertEquals(nv, tt.readnvInputMask());
    }

    @Test
    public void setDefaultConfigurationRestoresTheDefaults() throws Exception {
        rc.programLatchMask((byte) 0x44);
        rc.setDefaultConfig();
        assertEquals(0, rc.getLatchMask());
        assertEquals(0, rc.readnvLatchMask());
    }

    @Test
    public void anErrorReplyBecomesACommandExceptionWithItsCode() throws Exception {
        try {
            // The body 01 7F asks for item 7F, which the module is expected to refuse with an
            // error reply.
            tt.getSerialComm().send(new byte[] { (byte) 0x80, 0x55, (byte) 0x82, 0x01, 0x7F });
            fail("an undefined item must be refused");
        } catch (CommandException e) {
            assertEquals(Module.ERR_CMND, e.getErrorCode());
        }
        // the link still works after the error
        assertNotEquals("", tt.getDeviceName());
    }

    @Test
    public void noReplyGivesTheTimeoutCodeAfterTheRetries() throws Exception {
        // socat links target/silent-port to a pseudo-terminal whose other end nothing reads or
        // answers.
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=target/silent-port", "pty,raw,echo=0")
                .start();
        try {
            // socat creates the link after it starts, so the test waits for the link before
            // opening it; there is no limit on this wait.
            while (!new java.io.File("target/silent-port").exists()) {
                Thread.sleep(20);
            }
            DesktopSerialIOComm silent = new DesktopSerialIOComm("target/silent-port");
            long start = System.currentTimeMillis();
            try {
                new TTModule(silent).getDeviceName();
                fail("a module that does not answer must time out");
            } catch (CommandException e) {
                assertEquals(-11, e.getErrorCode());
                // Five tries of at least 700 ms each mean at least 3500 ms must pass before the
                // exception arrives.
                assertTrue("send tries five times", System.currentTimeMillis() - start >= 5 * 700);
            } finally {
                silent.closePort();
            }
        } finally {
            // Destroying socat in finally stops it even when an assertion fails.
            socat.destroy();
        }
    }
}
