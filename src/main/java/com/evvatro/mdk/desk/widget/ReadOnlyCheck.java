package com.evvatro.mdk.desk.widget;

import javax.swing.JCheckBox;
import javax.swing.JToggleButton;

/**
 * Check box that shows a state the user cannot change; only setSelected changes it.
 */
@SuppressWarnings("serial")
public class ReadOnlyCheck extends JCheckBox
{
	public ReadOnlyCheck(String text)
	{
		super(text);
		// Only arming and pressing are blocked, so setSelected still changes the state.
		setModel(new ReadOnlyModel());
		// Cannot take focus, so the space key cannot act on it.
		setFocusable(false);
	}

	/**
	 * A toggle model that a press never arms, so clicks and keys leave the selection alone.
	 */
	static class ReadOnlyModel extends JToggleButton.ToggleButtonModel
	{
		/**
		 * A toggle model flips its selection only on release when it is armed, so a model never
		 * armed never flips.
		 */
		@Override
		public void setArmed(boolean armed) {}

		@Override
		public void setPressed(boolean pressed) {}
	}
}
