package com.evvatro.mdk.desk.widget;

import java.awt.Color;

/**
 * An editable widget that remembers the last value set; its colour shows whether the value shown
 * differs from that one, and reset makes the value shown the new baseline.
 */
public interface Resettable {

	/** Colour of a value edited away from the last one set. */
	Color COLOR_CHANGED = new Color(0xDB0A0E);

	/** Colour of a value equal to the last one set. */
	Color COLOR_UNCHANGED = Color.BLACK;

	/**
	 * Takes the value shown as the new baseline and shows it as unchanged.
	 */
	void reset();
}
