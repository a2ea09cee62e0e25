package com.evvatro.mdk.desk.widget;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

import javax.swing.BoundedRangeModel;
import javax.swing.Icon;

/**
 * Dynamic Icon that draws a knob turned to the value of a given model.
 */
public class PotIcon implements Icon {

	private static final Color KNOB = new Color(0x3E2B01);
	private static final Color MARK = new Color(0xEBEBEB);

	/** Three quarters of a turn, from the minimum at lower left to the maximum at lower right. */
	private static final double SWEEP = 1.5 * Math.PI;

	private final BoundedRangeModel model;
	private final int size;

	/**
	 * @param model the model of the pot state.
	 * @param size the pot icon will be a square of the given size.
	 */
	public PotIcon(BoundedRangeModel model, int size) {
		this.model = model;
		this.size = size;
	}

	/**
	 * @return the angular swath of the knob, in radians.
	 */
	public double getSweep() {
		return SWEEP;
	}

	/**
	 * @return the center of the knob, about which it turns.
	 */
	public Point getCenter() {
		// Integer division; a size of 101 gives a centre of 50.
		return new Point(size / 2, size / 2);
	}

	@Override
	public int getIconWidth() {
		return size;
	}

	@Override
	public int getIconHeight() {
		return size;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Works on a copy so the translate and rotate never reach the caller's graphics; the copy
		// is disposed at the end.
		Graphics2D g2D = (Graphics2D) g.create();
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// A radius of 0.45 of the size leaves a margin; size 100 gives a radius of 45.
		double radius = .45 * size;
		g2D.translate(x + .5 * size, y + .5 * size);
		g2D.setColor(KNOB);
		g2D.fill(new Ellipse2D.Double(-radius, -radius, 2 * radius, 2 * radius));

		// Straight up is the middle of the range.
		double theta = -SWEEP / 2 + SWEEP * (model.getValue() - model.getMinimum())
				/ Math.max(1, model.getMaximum() - model.getMinimum());
		// Range 0 - 100 (Math.max(1, ...) guards against an empty range): value 50 gives 0 (up), 0
		// gives -0.75π (lower left) and 100 gives 0.75π.
		g2D.rotate(theta);
		g2D.setColor(MARK);
		g2D.setStroke(new BasicStroke((float) (.06 * size), BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
		// Size 100: the mark runs from 15 to 38.25 out from the centre.
		g2D.draw(new Line2D.Double(0, -.15 * size, 0, -.85 * radius));
		g2D.dispose();
	}
}
