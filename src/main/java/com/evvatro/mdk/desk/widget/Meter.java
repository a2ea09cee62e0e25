/*
 * A label whose icon draws the range model's value. Dragging on the label turns the value through
 * a KnobTurner, and each model change repaints the size-by-size square at the label's origin.
 */
package com.evvatro.mdk.desk.widget;

import javax.swing.BoundedRangeModel;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Meter extends JLabel
{
	private MeterIcon meterIcon;

	public Meter(BoundedRangeModel rangeModel, final int size)
	{
		meterIcon = new MeterIcon(rangeModel, size);
		
		setIcon(meterIcon);
		new KnobTurner(rangeModel, meterIcon.getSweep(), this, meterIcon.getCenter());
		
		rangeModel.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event)
			{ repaint(0, 0, 0, size, size); } });
		
	}
	
}
