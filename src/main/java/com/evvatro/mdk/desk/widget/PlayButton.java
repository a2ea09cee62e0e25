/*
 * A checkbox drawn with play-symbol images for its normal, pressed and hover states, holding an
 * int address that callers read back through getAddress.
 */
package com.evvatro.mdk.desk.widget;

import java.awt.Cursor;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

public class PlayButton extends JCheckBox {

	/**
	 * The images are looked up beside EjectButton's class, in this same package, and are static,
	 * so every button shares one set.
	 */
	private static final ImageIcon icon =
			new ImageIcon(EjectButton.class.getResource("play_symbol.png"));
	private static final ImageIcon pressedIcon =
			new ImageIcon(EjectButton.class.getResource("play_symbol_pressed.png"));
	private static final ImageIcon rolloverIcon =
			new ImageIcon(EjectButton.class.getResource("play_symbol_hover.png"));
	
	int address;
	
	public PlayButton(int address) {
		this.address = address;

		setIcon(icon);
		setPressedIcon(pressedIcon);
		setRolloverIcon(rolloverIcon);
		setMargin(new Insets(0, 0, 0, 0));
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}


	public int getAddress() {
		return address;
	}
}
