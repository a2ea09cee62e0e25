package com.evvatro.mdk.desk.widget;

import javax.swing.BoundedRangeModel;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Turnable knob that displays a value in a BoundedRangeModel.
 */
public class Pot extends JLabel {

	//
	// Object data.
	//

	private PotIcon potIcon;


	/**
	 * Construct based on the given model and size.
	 *
	 * @param model the model of the pot state.
	 * @param size the pot icon will be a square of the given size.
	 */
	public Pot(BoundedRangeModel model, int size) {
		// Create a PotIcon based on the model and size.
		potIcon = new PotIcon(model, size);
		// The icon carries the model; the label only displays it.
		setIcon(potIcon);

		// Add the knob turning capability.

		new KnobTurner(model, potIcon.getSweep(), this, potIcon.getCenter());

		// Add a change listener so that we can repaint when the model's state changes.

		model.addChangeListener(
			new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					// The repaint is limited to the icon's size-by-size square at the label
					// origin, which assumes the icon is drawn at 0, 0.
					Pot.this.repaint(0L, 0, 0, size, size);
				}
			}
		);
	}
}
