/*
 * A read-only check box that shows an on or off LED image for its selected state. It can be built
 * only through the red or blue factory methods.
 */
package com.evvatro.mdk.desk.widget;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

public class LEDCheckBox extends JCheckBox
{
	private static final String BLUE_LED_OFF = "blue_led_off.png";
	private static final String BLUE_LED_ON = "blue_led_on.png";
	private static final String RED_LED_OFF = "red_led_off.png";
	private static final String RED_LED_ON = "red_led_on.png";

	public static LEDCheckBox createRedLED(String text)
	{ return new LEDCheckBox(text, RED_LED_OFF, RED_LED_ON); }

	public static LEDCheckBox createBlueLED(String text)
	{ return new LEDCheckBox(text, BLUE_LED_OFF, BLUE_LED_ON); }

	private LEDCheckBox(String text, String offImage, String onImage)
	{
		super(text);

		ImageIcon offIcon = new ImageIcon(getClass().getResource(offImage));
		ImageIcon onIcon = new ImageIcon(getClass().getResource(onImage));
		Font font = getFont();

		setIcon(offIcon);
		setDisabledIcon(offIcon);
		setSelectedIcon(onIcon);
		setDisabledSelectedIcon(onIcon);
		setMargin(new Insets(0, 0, 0, 0));
		setFont(font);
		setFocusable(false);
		// Disabled so users cannot toggle it. The disabled icons match the normal ones and the
		// foreground is forced to black, so it still looks active.
		setEnabled(false);
		setForeground(Color.BLACK);
	}

	@Override
	public Dimension getMaximumSize()
	{
		// The height is capped at the preferred height so box layouts do not stretch it
		// vertically.
		Dimension max = super.getMaximumSize();
		Dimension prf = getPreferredSize();
		return new Dimension(max.width, prf.height);
	}

}
