package com.evvatro.mdk.desk.widget;

import java.awt.FlowLayout;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Test window of MeterIcon.main: a Pot and a Meter on one model, so turning the pot moves the
 * meter.
 */
@SuppressWarnings("serial")
public class TestPotAndMeter extends JFrame {

	public TestPotAndMeter() {
		super("Pot and Meter");
		// Value 50 in the range 0 - 100 with extent 0; the pot and the meter share this model.
		BoundedRangeModel model = new DefaultBoundedRangeModel(50, 0, 0, 100);
		setLayout(new FlowLayout());
		add(new Pot(model, 100));
		add(new Meter(model, 100));
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Packs to the two widgets, each 100 pixels square.
		pack();
		// Shows the window on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				setVisible(true);
			}
		});
	}
}
