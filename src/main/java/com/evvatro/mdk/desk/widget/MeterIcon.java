package com.evvatro.mdk.desk.widget;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.BoundedRangeModel;
import javax.swing.Icon;

/**
 * Dynamic Icon that draws a meter based on a given model.
 */
public class MeterIcon implements Icon {

	//
	// Static data.
	//

	/**
	 * Start me up.
	 *
	 * @param arg ignored.
	 */
	public static void main(String[] arg) {
		// Development entry point that only opens the pot and meter test window.
		new TestPotAndMeter();
	}


	// Colors.

	private static final Color PLATE = new Color(0xEBEBEB);
	private static final Color FORE = new Color(0x3E2B01);
	private static final Color RDLN = new Color(0xDB0A0E);

	// Misc.

	private static final double SWEEP = 1.382300767579509;


	//
	// Object data.
	//

	private final BoundedRangeModel	model;
	private final double			scale;
	private final int				width;
	private final int				height;

	private final Font				numberFont;
	private final Stroke			rdLnStroke;
	private final Stroke			dialStroke;
	private final Stroke			needleStroke;
	private final Line2D			tickLine;
	private final Line2D			needleLine;
	private final Ellipse2D			needleDisc;
	private final Arc2D				dialArc;
	private final Arc2D				rdLnArc;
	private final RoundRectangle2D	backPlate;
	private final double			numberRadius;


	/**
	 * Construct based on the given model and size.
	 *
	 * @param model the model of the meter state.
	 * @param size the meter icon will be a square of the given size.
	 */
	public MeterIcon(BoundedRangeModel model, int size) {
		// Save the model.
		this.model = model;

		// The dimension of the meter is the full given size.
		this.width = size;
		this.height = size;

		// The scale used to translate model values into rotation.
		scale = SWEEP / model.getMaximum();

		// Those of the inner elements are relative to the size.
		double plateSize = 1. * size;
		double plateRounded = .25 * size;
		double centerRadius = .05 * size;
		double needleLength = .42 * size;
		double dialRadius = .47 * size;
		double tickRadius = .55 * size;
		double numberRadius = .57 * size;
		double needleWidth = .02 * size;
		double tickWidth = .015 * size;
		double rdLnWidth = .05 * size;
		// Sets the red arc's radius so its inner edge is about tickWidth/2 inside the dial arc,
		// overlapping it. For size 100: 47 + 2.5 - 1.5 = 48.
		double rdLnRadius = dialRadius + (.5 * rdLnWidth) - tickWidth;
		double fontSize = .16 * size;

		double dialStart = Math.toDegrees(0.8796459430051421);
		double dialSweep = Math.toDegrees(SWEEP);
		double rdLnStart = dialStart;
		// The red band covers one tenth of the dial, matching one tick increment.
		double rdLnSweep = dialSweep * .1;

		// Create the shapes.

		backPlate = new RoundRectangle2D.Double(
			0., 0., plateSize, plateSize, plateRounded, plateRounded);

		dialArc = new Arc2D.Double(
			-dialRadius, -dialRadius,
			2. * dialRadius, 2. * dialRadius,
			dialStart, dialSweep, Arc2D.OPEN);
		rdLnArc = new Arc2D.Double(
			-rdLnRadius, -rdLnRadius,
			2. * rdLnRadius, 2. * rdLnRadius,
			rdLnStart, rdLnSweep, Arc2D.OPEN);

		// Initially, needle is straight up plus ticks for numbering.
		tickLine = new Line2D.Double(0, -dialRadius, 0, -tickRadius);
		needleLine = new Line2D.Double(0, 0, 0, -needleLength);
		needleDisc = new Ellipse2D.Double(
			-centerRadius, -centerRadius, 2. * centerRadius, 2. * centerRadius);

		// Create other related resources.

		numberFont = (new Font("SansSerif", Font.BOLD, 12)).deriveFont((float) fontSize);

		dialStroke = new BasicStroke((float) tickWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
		rdLnStroke = new BasicStroke((float) rdLnWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
		needleStroke = new BasicStroke((float) needleWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL);

		this.numberRadius = numberRadius;
	}


	/**
	 * Return the angular swath of the meter, in radians.
	 *
	 * @return the angular swath of the meter.
	 */
	public double getSweep() {
		return SWEEP;
	}
	


	/**
	 * Return the center of the meter necessary for turning.
	 *
	 * @return the center of the meter necessary for turning.
	 */
	public Point getCenter() {
		// Must agree with the translate in paintIcon (0.8 height) for the knob dragging to rotate
		// about the needle pivot; integer division truncates, e.g. 4*99/5 = 79.
		return new Point(width / 2, 4 * height / 5);
	}
	



	// Icon

	/** {@inheritDoc} */
	@Override
	public int getIconWidth() {
		return width;
	}


	/** {@inheritDoc} */
	@Override
	public int getIconHeight() {
		return height;
	}


	/** {@inheritDoc} */
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Compute the rotation angle.

		double theta = (-SWEEP / 2) + (scale * model.getValue());

		// Setup graphics and transform for drawing.

		Graphics2D g2D = (Graphics2D) g.create();
		g2D.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2D.setRenderingHint(
			RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		// Draw the fixed parts of the meter: the back plate, the outer
		// ticks and numbers, and the fixed center disc.

		g2D.translate(x, y);
		drawBackPlate(g2D);

		double xCenter = .5 * width;
		double yCenter = .8 * height;
		// The translation and rotations are made on a copy of g, so the caller's Graphics keeps
		// its state.
		g2D.translate(xCenter, yCenter);
		drawBackground(g2D);

		// Draw the rotatable needle.

		g2D.rotate(theta);
		drawForeground(g2D);
		g2D.dispose();
	}

	// Misc

	/**
	 * Draw the meter's background plate.
	 *
	 * @param g2D the Graphics2D used for drawing.
	 */
	private void drawBackPlate(Graphics2D g2D) {
		// Draw the background plate.

		g2D.setColor(PLATE);
		g2D.fill(backPlate);
	}


	/**
	 * Draw the meter face with the indicator needle.
	 *
	 * The graphic state is assumed to be ready, meaning that the current
	 * transformation is such that the origin 0, 0 is located at the
	 * center of the meter, and it has been rotated by the needed
	 * angle. The needle is drawn pointing in the Y-.
	 *
	 * @param g2D the Graphics2D used for drawing.
	 */
	private void drawForeground(Graphics2D g2D) {
		// Draw the needle.

		g2D.setColor(FORE);
		g2D.setStroke(needleStroke);
		g2D.draw(needleLine);
	}


	/**
	 * Draw all non-rotatable elements of the meter face.
	 *
	 * @param g2D the Graphics object used in the drawing.
	 */
	private void drawBackground(Graphics2D g2D) {
		double inc = .1 * SWEEP;

		// Draw the numbered ticks.

		g2D.setColor(Color.BLACK);
		g2D.setFont(numberFont);
		g2D.setStroke(dialStroke);

		AffineTransform saveAT = g2D.getTransform();
		g2D.rotate(-SWEEP / 2);

		// Eleven ticks at SWEEP/10 spacing span exactly SWEEP. Ticks 9 and 10 are red, and the
		// color stays red until it is reset after the loop.
		for (int i = 0; i < 11; i++) {
			// Selects the appropriate numbering color.

			if (i > 8) {
				g2D.setColor(RDLN);
			}

			// Draw the number.

			if (i % 2 == 0) {
				// Only even ticks are numbered, so the labels read 0 2 4 6 8 11, with the last
				// tick labeled 11 instead of 10.
				String number = String.valueOf(i == 10 ? 11 : i);

				GlyphVector glyphVector = numberFont.layoutGlyphVector(
					g2D.getFontRenderContext(), number.toCharArray(), 0, number.length(), 0);

				// This cast assumes the font returns Rectangle2D.Float; a different Rectangle2D
				// subtype would raise ClassCastException.
				Rectangle2D.Float bounds = (Rectangle2D.Float) glyphVector.getVisualBounds();

				double x = -bounds.width * .6;
				double y = -numberRadius;
				g2D.drawGlyphVector(glyphVector, (float) x, (float) y);
			}

			// Draw the tick.

			g2D.draw(tickLine);

			// Prepare for the next, i.e., rotate by the angular increment.

			g2D.rotate(inc);
		}

		// Restore the transform.

		g2D.setTransform(saveAT);

		// Draw the fixed center disc.

		g2D.setColor(Color.BLACK);
		g2D.fill(needleDisc);

		// Draw the outer arc of the meter.

		g2D.draw(dialArc);

		// Draw the red line.

		g2D.setColor(RDLN);
		g2D.setStroke(rdLnStroke);

		g2D.draw(rdLnArc);
	}
}
