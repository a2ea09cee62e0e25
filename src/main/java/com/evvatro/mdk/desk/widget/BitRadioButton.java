/*
 * Radio button that keeps a baseline selection and shows the changed colour while its state
 * differs from it; reset takes the current state as the baseline.
 */
package com.evvatro.mdk.desk.widget;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

@SuppressWarnings("serial")
public class BitRadioButton extends JRadioButton implements Resettable {

	// model
	private boolean oldSelected;

	public BitRadioButton(String text) {
		super(text);
		oldSelected = false;
		addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				selectionChanged();
			}
		});
	}

	/**
	 * The baseline is updated before super.setSelected fires its item event, so a selection set
	 * from code stays in the unchanged colour.
	 */
	public void setSelected(boolean selected) {
		oldSelected = selected;
		setForeground(COLOR_UNCHANGED);
		super.setSelected(selected);
	}
	private void selectionChanged() {
		boolean changed = (isSelected() == oldSelected);
		setForeground(changed ? COLOR_UNCHANGED : COLOR_CHANGED);
	}

    @Override
    public void reset() {
        oldSelected = isSelected();
		setForeground(COLOR_UNCHANGED);
    }
}
