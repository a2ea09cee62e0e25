/*
 * Checks rules the widgets carry on components built directly in the test, with no program or
 * module. DecByteText and DecShortText must keep their range and show the changed and unchanged
 * foreground colours that reset clears. Combos must fire no action for setValue, and DropCheck
 * must show the box it follows. KnobTurner must add up small turns, and MeterIcon must paint at
 * its place without changing the Graphics transform.
 */
package com.evvatro.mdk.desk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.BoundedRangeModel;
import javax.swing.Box;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JLabel;

import org.junit.Test;

/**
 * The rules the widgets carry for the jobs: ranges, change colours, quiet selection, drop boxes,
 * pots and meters.
 */
public class WidgetRulesTest {

    @Test
    public void decByteTextRefusesValuesOutsideItsRange() {
        // Range -20 to 12, bounds included: "13" is refused and the text goes back to "-5", "x" is
        // refused too, and "-20" is accepted.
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
        // Values 0 to 255 kept in a signed byte: -56 reads as 256 - 56 = 200, "255" is stored as
        // (byte) 255, and "256" is out of range and leaves 255.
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
        // The colour compares the text with the last value set or reset. 7 then "8" is changed,
        // and back to "7" is unchanged. Reset at "9" makes 9 the base, so "7" is changed again.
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

        // A fresh DecShortText treats any typed value as changed until reset.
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

        // setValue selects quietly; ByteValueCombo finds 9 in its byte array and selects index 1.
        byIndex.setValue((byte) 2);
        byValue.setValue((byte) 9);
        assertEquals(0, actions.get());
        assertEquals(1, byValue.getSelectedIndex());

        // A selection by index fires the listener and marks the combo changed.
        byIndex.setSelectedIndex(0);
        assertEquals(1, actions.get());
        assertEquals(Resettable.COLOR_CHANGED, byIndex.getForeground());
    }

    @Test
    public void dropCheckShowsAndHidesItsBoxAndFollowsSetBox() {
        Box first = Box.createVerticalBox();
        Box second = Box.createVerticalBox();
        // The box starts hidden, and checking shows it. setBox while checked shows the new box,
        // and unchecking then hides only the new one, leaving the first visible.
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

    @Test
    public void aSlowTurnOfTheKnobStillMovesItsValue() {
        // Model at 50 in 0 to 100, knob centre at (50,50). Dragging at x 90 from y 10 to 40 gives
        // 31 one-pixel steps down the right side, and they must add up to a move from 50 to 60.
        BoundedRangeModel model = new DefaultBoundedRangeModel(50, 0, 0, 100);
        JLabel knob = new JLabel();
        KnobTurner turner = new KnobTurner(model, 5, knob, new Point(50, 50));
        // a pixel a step down the right side: each step turns less than one unit
        for (int y = 10; y <= 40; y++) {
            turner.mouseDragged(new MouseEvent(knob, MouseEvent.MOUSE_DRAGGED, 0, 0, 90, y, 0, false));
        }
        assertEquals(60, model.getValue());
    }

    @Test
    public void aMeterIconPaintsAtItsPlaceAndLeavesTheGraphicsAsItWas() {
        // The icon is painted at x 100 on a 200x100 image: the alpha byte (getRGB >>> 24) is 0 at
        // (50,95), left of the icon, and 255 at (150,95), inside it, and the transform afterwards
        // equals the one before.
        BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        AffineTransform before = g.getTransform();
        new MeterIcon(new DefaultBoundedRangeModel(50, 0, 0, 100), 100).paintIcon(null, g, 100, 0);
        assertEquals(before, g.getTransform());
        // the back plate lies under the dial, beside the origin
        assertEquals(0, image.getRGB(50, 95) >>> 24);
        assertEquals(255, image.getRGB(150, 95) >>> 24);
    }
}
