/*
 * Paints a title bar as tall as the label font plus padding, with the title in white inside it,
 * and a one-pixel outline in the bar colour around the whole area. The insets reserve the bar and
 * padding so that content starts below the bar and inside the outline.
 */
package com.evvatro.mdk.desk.widget;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Border with the title in a bar across the top and a line around the rest.
 */
@SuppressWarnings("serial")
public class TitleBarBorder extends AbstractBorder
{
	private static final Color BAR = new Color(0x5A6E8C);
	private static final int PAD = 3;

	private final String title;

	public TitleBarBorder(String title)
	{
		this.title = title;
	}

	private int barHeight(Component c)
	{
		// Example: a font height of 16 gives a bar of 16 + 2*3 = 22.
		return c.getFontMetrics(UIManager.getFont("Label.font")).getHeight() + 2 * PAD;
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets)
	{
		// With a 22 bar, the top inset is 25 and the other sides are 4: the padding plus the
		// one-pixel outline.
		insets.set(barHeight(c) + PAD, PAD + 1, PAD + 1, PAD + 1);
		return insets;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		int bar = barHeight(c);
		g.setColor(BAR);
		g.fillRect(x, y, width, bar);
		// width - 1 and height - 1 keep the outline inside the painted area.
		g.drawRect(x, y, width - 1, height - 1);
		g.setColor(Color.WHITE);
		g.setFont(UIManager.getFont("Label.font"));
		FontMetrics metrics = g.getFontMetrics();
		// The baseline sits PAD plus the ascent below the top, so the text begins PAD pixels
		// inside the bar.
		g.drawString(title, x + 2 * PAD, y + PAD + metrics.getAscent());
	}
}
