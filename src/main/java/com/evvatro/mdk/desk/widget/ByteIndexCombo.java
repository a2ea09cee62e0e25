/*
 * Combo box whose value is the selected index as a byte, shown in the unchanged colour while that
 * index equals the baseline from setValue or reset.
 */
package com.evvatro.mdk.desk.widget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("serial")
public class ByteIndexCombo extends StandardCombo implements Resettable {
	
	// model
	private byte oldValue;
	
	public ByteIndexCombo(String... items) {
		super(items);
		oldValue = 0;
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				selectionChanged();
			}
		});
	}

	public void setValue(byte value) {
		oldValue = value;
		setForeground(COLOR_UNCHANGED);
		quiet = true;
		// The value is used directly as the index: -1 clears the selection, while below -1 or past
		// the last item JComboBox throws IllegalArgumentException.
		setSelectedIndex(value);
		quiet = false;
	}
	public byte getValue() {
		return (byte) getSelectedIndex();
	}

	private void selectionChanged() {
		boolean changed = (getValue() == oldValue);
		setForeground(changed ? COLOR_UNCHANGED : COLOR_CHANGED);
	}

    @Override
    public void reset() {
        oldValue = getValue();
		setForeground(COLOR_UNCHANGED);
    }
}
