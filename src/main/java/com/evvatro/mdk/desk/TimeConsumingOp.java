package com.evvatro.mdk.desk;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;

/**
 * Used to customize the Cursor and show a Progress Monitor when doing time consuming operations.
 */
public class TimeConsumingOp {

	/**
	 * Shared static state: only one operation at a time is tracked, and nested starts overwrite
	 * the frame.
	 */
	private static Frame frame = null;
	private static ProgressMonitor monitor = null;
	private static int count;
	
	/**
	 * Call at the start of a time consuming operation.
	 * @param component the component where the Frame will be found.
	 */
	public static void start(Component component) {
		
		frame = JOptionPane.getFrameForComponent(component);
		if (frame != null) {
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}
	
	/**
	 * Call at the start of a time consuming operation.
	 * @param component the component where the Frame will be found.
	 * @param note the note to display in the Progress Monitor.
	 * @param maxVal the maximum value for the Progress Monitor.
	 */
	public static void start(Component component, String note, int maxVal) {
		
		start(component);
		
		// An existing monitor is reused, so a nested call keeps the first note and maximum and
		// does not reset the count.
		if (monitor == null) {
			monitor = new ProgressMonitor(frame, note, "", 0, maxVal);
			count = 0;
		}
	}
	
	/**
	 * Advance the Progress Monitor by one step.
	 */
	public static void inc() {
		if (monitor != null) {
			// Count starts at 0, so with maxVal 10 the monitor reaches its full value on the tenth
			// call.
			monitor.setProgress(++count);
		}
	}
	/**
	 * Call at the end of a time consuming operation.
	 */
	public static void finish() {
		
		// Closing and clearing lets the next start with a note create a fresh monitor.
		if (monitor != null) {
			monitor.close();
			monitor = null;
		}
		
		if (frame != null) {
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
