package com.evvatro.mdk.desk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.Box;

import org.junit.Test;

/**
 * The rules the widgets carry for the jobs: ranges, change colours, quiet selection, drop boxes.
 */
public class WidgetRulesTest {

    @Test
    public void decByteTextRefusesValuesOutsideItsRange() {
        DecByteText power = new DecByteText(-20, 12);
        power.setByteValue((byte) -5);
        power.setText("13");
        assertEquals(-5, power.getByteValue());
        assertEquals("-5", power.getText());
        power.setText("x");
        assertEquals(-5, power.getByteValue());
        power.setText("-20");
        assertEquals(-20, power.getByteValue());
    }

    @Test
    public void decByteTextCarriesUnsignedValuesInASignedByte() {
        DecByteText duty = new DecByteText(0, 255);
        duty.setByteValue((byte) -56);
        assertEquals("200", duty.getText());
        duty.setText("255");
        assertEquals((byte) 255, duty.getByteValue());
        duty.setText("256");
        assertEquals((byte) 255, duty.getByteValue());
    }

    @Test
    public void anEditShowsTheChangedColourUntilReset() {
        DecByteText text = new DecByteText();
        text.setByteValue((byte) 7);
        text.setText("8");
        assertEquals(Resettable.COLOR_CHANGED, text.getForeground());
        text.setText("7");
        assertEquals(Resettable.COLOR_UNCHANGED, text.getForeground());
        text.setText("9");
        text.reset();
        assertEquals(Resettable.COLOR_UNCHANGED, text.getForeground());
        text.setText("7");
        assertEquals(Resettable.COLOR_CHANGED, text.getForeground());

        DecShortText offset = new DecShortText();
        offset.setText("12");
        assertEquals(Resettable.COLOR_CHANGED, offset.getForeground());
        offset.reset();
        assertEquals(Resettable.COLOR_UNCHANGED, offset.getForeground());
    }

    @Test
    public void aSelectionMadeInCodeFiresNoAction() {
        AtomicInteger actions = new AtomicInteger();
        ByteIndexCombo byIndex = new ByteIndexCombo("a", "b", "c");
        byIndex.addActionListener(e -> actions.incrementAndGet());
        ByteValueCombo byValue = new ByteValueCombo(new String[] { "x", "y" }, new byte[] { 4, 9 });
        byValue.addActionListener(e -> actions.incrementAndGet());

        byIndex.setValue((byte) 2);
        byValue.setValue((byte) 9);
        assertEquals(0, actions.get());
        assertEquals(1, byValue.getSelectedIndex());

        byIndex.setSelectedIndex(0);
        assertEquals(1, actions.get());
        assertEquals(Resettable.COLOR_CHANGED, byIndex.getForeground());
    }

    @Test
    public void dropCheckShowsAndHidesItsBoxAndFollowsSetBox() {
        Box first = Box.createVerticalBox();
        Box second = Box.createVerticalBox();
        DropCheck check = new DropCheck("Details", first);
        assertFalse(first.isVisible());
        check.setSelected(true);
        assertTrue(first.isVisible());

        check.setBox(second);
        assertTrue(second.isVisible());
        check.setSelected(false);
        assertFalse(second.isVisible());
        assertTrue(first.isVisible());
    }
}
