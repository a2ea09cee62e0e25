/*
 * Starts the program once for the class, activates a simulated module of a given type, opens the
 * Command Set tab and drives its lists on the event thread. One test picks Read / Local Address,
 * then checks the frame text, the guide text and the reply after Send. The other checks that Pair
 * Control is listed for an RC module but not for a TT module.
 */
package com.evvatro.mdk.desk;

import static com.evvatro.mdk.desk.RunningProgram.find;
import static com.evvatro.mdk.desk.RunningProgram.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvatro.mdk.module.Module;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * The Command Set tab on the simulated modules.
 */
public class CommandSetTest {

    /**
     * Each test is stopped after 90 seconds, so a stalled module exchange fails the test rather
     * than hanging it.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(90);

    @BeforeClass
    public static void startProgram() throws Exception {
        RunningProgram.start();
    }

    @SuppressWarnings("unchecked")
    private static JList<String> list(TTCommandDataPanel panel, int index) {
        // Relies on find returning the command list first and the item list second.
        return find(panel, JList.class).get(index);
    }

    private static List<String> entries(JList<String> list) {
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            entries.add(list.getModel().getElementAt(i));
        }
        return entries;
    }

    @Test
    public void choosingAnItemFillsTheFrameAndSendShowsTheReply() throws Exception {
        RunningProgram.activate(Module.Type.TT);
        TTCommandDataPanel panel = RunningProgram.showTab("Command Set", TTCommandDataPanel.class);
        // Selections made on the event thread run the panel's listeners at once, so the frame text
        // is already filled when the assertions run.
        onEdt(() -> {
            list(panel, 0).setSelectedValue("Read", false);
            list(panel, 1).setSelectedValue("Local Address", false);
            List<JTextField> texts = find(panel, JTextField.class);
            // Text field 0 is the command frame and field 1 is the response.
            assertEquals("80 55 82 01 10", texts.get(0).getText());
            assertTrue(find(panel, JEditorPane.class).get(0).getText().contains("Local Address"));

            RunningProgram.click(panel, "Send");
            assertEquals("80 55 86 C1 10 00 A0 00 06", texts.get(1).getText());
            return null;
        });
    }

    @Test
    public void onlyAnRCModuleListsPairControl() throws Exception {
        RunningProgram.activate(Module.Type.TT);
        TTCommandDataPanel panel = RunningProgram.showTab("Command Set", TTCommandDataPanel.class);
        assertFalse(onEdt(() -> entries(list(panel, 0)).contains("Pair Control")));

        // The panel is looked up only once; activating the RC module is expected to refresh this
        // same panel's command list.
        RunningProgram.activate(Module.Type.RC);
        assertTrue(onEdt(() -> entries(list(panel, 0)).contains("Pair Control")));
    }
}
