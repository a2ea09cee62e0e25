/*
 * Eight-digit hex field for an int, colored by whether its text still equals the last value set or
 * reset.
 */
package com.evvatro.mdk.desk.widget;

import com.evvatro.mdk.module.ByteUtilities;

public class HexIntText extends HexText implements Resettable
{
	private int oldValue = 0;
	
	public HexIntText()
	{
		super(8);
	}
	
	public int getIntValue()
	{
		return ByteUtilities.parseHexInt(getText());
	}
	
	public void setIntValue(int value)
	{
		oldValue = value;
		setForeground(COLOR_UNCHANGED);

		setText(ByteUtilities.toHexString(value));
	}

	@Override
	protected void textChanged()
	{
		boolean changed = false;
		
		try {
			// True when the text equals the stored value; text that does not parse leaves it
			// false, so it shows as changed.
			changed = getIntValue() == oldValue;
		}
		catch (NumberFormatException exc) {}
		
		setForeground(changed ? COLOR_UNCHANGED : COLOR_CHANGED);
	}
	
	public void reset()
	{
		oldValue = getIntValue();
		setForeground(COLOR_UNCHANGED);
	}
	
}
