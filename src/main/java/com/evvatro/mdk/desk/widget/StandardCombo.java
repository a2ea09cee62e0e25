package com.evvatro.mdk.desk.widget;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * Combo box of the house: keeps its preferred height in box layouts, and fires no action to its
 * listeners while quiet is raised around a selection made in code.
 */
@SuppressWarnings("serial")
public class StandardCombo extends JComboBox<Object>
{
	protected boolean quiet = false;

	public StandardCombo(Object[] items)
	{
		super(items);
	}

	@Override
	protected void fireActionEvent()
	{
		// The caller raises quiet around a selection made in code and lowers it afterwards; while
		// it is raised, listeners hear nothing.
		if (!quiet) {
			super.fireActionEvent();
		}
	}

	@Override
	public Dimension getMaximumSize()
	{
		// Keeps the preferred height so box layouts stretch the combo only horizontally.
		return new Dimension(super.getMaximumSize().width, getPreferredSize().height);
	}
}
