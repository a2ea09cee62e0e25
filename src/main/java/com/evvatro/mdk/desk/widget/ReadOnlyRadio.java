package com.evvatro.mdk.desk.widget;

import javax.swing.JRadioButton;

/**
 * Radio button that shows a state the user cannot change; it belongs to no button group.
 */
@SuppressWarnings("serial")
public class ReadOnlyRadio extends JRadioButton
{
	public ReadOnlyRadio(String text)
	{
		super(text);
		// Shares the read-only model, so clicks never select it; with no group, code alone sets
		// each radio.
		setModel(new ReadOnlyCheck.ReadOnlyModel());
		setFocusable(false);
	}
}
