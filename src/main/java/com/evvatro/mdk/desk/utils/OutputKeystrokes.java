package com.evvatro.mdk.desk.utils;

import java.awt.event.KeyEvent;
import java.io.Serializable;

/**
 * A set of eight key events assigned to the outputs of the module with the
 * given address.
 * 
 *
 */
@SuppressWarnings("serial")
public class OutputKeystrokes implements Serializable {
	
	private int address;
	private KeyEvent[] events = new KeyEvent[8];
	
	/**
	 * Package-private; the address stays 0.
	 */
	OutputKeystrokes() {
		// default value of zero
	}

	public OutputKeystrokes(int address) {
		this.address  = address;
	}
	
	public int getAddress() {
		return address;
	}
	
	/**
	 * There is no bounds check, so an output outside 0 to 7 throws, unlike getKeyEvent.
	 */
	public void setKeyEvent(int output, KeyEvent event) {
		events[output] = event;
	}
	
	/**
	 * Gets the keystroke assigned to the module's n-th output, where n is
	 * the specified dioNum parameter.
	 * 
	 * @param dioNum		the number of the DIO line to check
	 * @return 				the keystroke for this output, or null if the
	 * 						number is out of range
	 */
	public KeyEvent getKeyEvent(int dioNum) {
		if (-1 < dioNum && dioNum < 8)
			return events[dioNum];
		else
			return null;
	}
	
	public void setKeyEvents(KeyEvent[] keys) {
		// The array is kept, not copied, and its length is not checked.
		this.events = keys;
	}
	
	public KeyEvent[] getKeyEvents() {
		return this.events;
	}
	
}
