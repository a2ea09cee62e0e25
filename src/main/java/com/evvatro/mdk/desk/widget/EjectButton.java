/*
 * A check box drawn entirely by three eject images, showing the pressed or hover image as the
 * mouse acts on it, with no margin and the default arrow cursor.
 */
package com.evvatro.mdk.desk.widget;

import java.awt.Cursor;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

public class EjectButton extends JCheckBox
{
	/**
	 * Static, so all instances share the three icons, loaded once from resources beside this
	 * class.
	 */
	private static final ImageIcon icon
		= new ImageIcon(EjectButton.class.getResource("eject_symbol.png"));
	private static final ImageIcon pressedIcon
		= new ImageIcon(EjectButton.class.getResource("eject_symbol_pressed.png"));
	private static final ImageIcon rolloverIcon
		= new ImageIcon(EjectButton.class.getResource("eject_symbol_hover.png"));
	
	public EjectButton()
	{
		setIcon(icon);
		setPressedIcon(pressedIcon);
		setRolloverIcon(rolloverIcon);
		setMargin(new Insets(0, 0, 0, 0));
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
}
