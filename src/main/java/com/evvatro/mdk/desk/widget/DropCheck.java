package com.evvatro.mdk.desk.widget;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JCheckBox;

/**
 * Check box that shows its box while checked and hides it while not.
 */
@SuppressWarnings("serial")
public class DropCheck extends JCheckBox implements ItemListener
{
	private Box box;

	public DropCheck(String text, Box box, boolean open)
	{
		super(text, open);
		// The box is bound before the listener is added, so it starts shown or hidden according to
		// open.
		setBox(box);
		addItemListener(this);
	}

	/** Starts closed. */
	public DropCheck(String text, Box box)
	{
		this(text, box, false);
	}

	public DropCheck(Box box, boolean open)
	{
		this(null, box, open);
	}

	/**
	 * Binds another box, which then follows the check.
	 */
	public void setBox(Box box)
	{
		this.box = box;
		// The box must not be null.
		box.setVisible(isSelected());
	}

	@Override
	public void itemStateChanged(ItemEvent event)
	{
		box.setVisible(isSelected());
		// Revalidate so the layout gives or reclaims the box's space.
		box.revalidate();
	}
}
