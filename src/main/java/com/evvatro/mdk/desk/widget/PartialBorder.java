package com.evvatro.mdk.desk.widget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * UI border that draws bounding line only specific sides.
 */
public class PartialBorder extends AbstractBorder {


	// Color of the border line.

	private static final Color BORDER_COLOR = new Color(130, 135, 144);


	// Singletons.

	public static final Border TOP_ONLY = new PartialBorder(new Insets(1, 0, 0, 0));
	public static final Border LEFT_ONLY = new PartialBorder(new Insets(0, 1, 0, 0));
	public static final Border BOTTOM_ONLY = new PartialBorder(new Insets(0, 0, 1, 0));
	public static final Border RIGHT_ONLY = new PartialBorder(new Insets(0, 0, 0, 1));
	/**
	 * The instances are shared and their Insets are returned directly by getBorderInsets, so
	 * callers must not modify the returned object.
	 */
	public static final Border TOP_LEFT = new PartialBorder(new Insets(1, 1, 0, 0));


	//
	// Object data.
	//

	// Which sides have a border line,
	// which are indicated by a 1 value within the insets.

	private Insets margin;


	/**
	 * Private construct channeling the design through singletons.
	 *
	 * @param insets the sides of the border to draw.
	 */
	private PartialBorder(Insets insets) {
		margin = insets;
	}


	/** {@inheritDoc} */
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		Color oldColor = g.getColor();

		// Translations are natural since 0, 0 is top left.
		g.translate(x, y);

		g.setColor(BORDER_COLOR);
		// Inclusive pixel coordinates: the right and bottom lines must sit at w-1 and h-1 to
		// remain inside the painted area.
		w -= 1;
		h -= 1;

		// Each side is drawn only when its inset is exactly 1; any other width draws nothing on
		// that side.
		if (margin.left == 1) {
			g.drawLine(0, 0, 0, h);
		}
		if (margin.top == 1) {
			g.drawLine(0, 0, w, 0);
		}
		if (margin.bottom == 1) {
			g.drawLine(0, h, w, h);
		}
		if (margin.right == 1) {
			g.drawLine(w, 0, w, h);
		}

		// Restore back the Graphics.
		g.translate(-x, -y);
		g.setColor(oldColor);
	}


	/** {@inheritDoc} */
	@Override
	public Insets getBorderInsets(Component c) {
		return margin;
	}


	/** {@inheritDoc} */
	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		// Copies the values into the caller's object, so the shared margin stays unchanged.
		insets.top = margin.top;
		insets.left = margin.left;
		insets.bottom = margin.bottom;
		insets.right = margin.right;
		return insets;
	}
}
