/*
 * Combo box that maps each item to a byte from a parallel array, values[i] belonging to names[i];
 * the text colour shows whether the selected byte equals the baseline.
 */
package com.evvatro.mdk.desk.widget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("serial")
public class ByteValueCombo extends StandardCombo implements Resettable {

	// model
	private byte[] values;
	private byte oldValue;

	public ByteValueCombo(String[] names, byte[] values) {
		super(names);
		this.values = values;
		oldValue = 0;
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				selectionChanged();
			}
		});
	}

	public void setValue(byte value) {
		// A linear search takes the first matching index, and a byte not in values leaves both
		// selection and baseline as they were; with values {0x10, 0x20}, setValue(0x20) selects
		// index 1 while setValue(0x30) does nothing.
		for (int i = 0; i < values.length; i++) {
			if (value == values[i]) {
				oldValue = value;
				setForeground(COLOR_UNCHANGED);
				quiet = true;
				setSelectedIndex(i);
				quiet = false;
				break;
			}
		}
	}
	public byte getValue() {
		return values[getSelectedIndex()];
	}

	protected void selectionChanged() {
		boolean changed = (getValue() == oldValue);
		setForeground(changed ? COLOR_UNCHANGED : COLOR_CHANGED);
	}

    @Override
    public void reset() {
        oldValue = getValue();
		setForeground(COLOR_UNCHANGED);
    }
}
