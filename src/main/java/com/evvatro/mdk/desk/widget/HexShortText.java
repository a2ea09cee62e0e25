/*
 * Four-digit hex field for a short, colored by whether its text still equals the last value set or
 * reset.
 */
package com.evvatro.mdk.desk.widget;

import com.evvatro.mdk.module.ByteUtilities;

public class HexShortText extends HexText implements Resettable
{
	private short oldValue = 0;
	
	public HexShortText()
	{
		super(4);
	}
	
	public short getShortValue()
	{
		return ByteUtilities.parseHexShort(getText());
	}
	
	public void setShortValue(short value)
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
			changed = getShortValue() == oldValue;
		}
		catch (NumberFormatException exc) {}
		
		setForeground(changed ? COLOR_UNCHANGED : COLOR_CHANGED);
	}
	
	public void reset()
	{
		// Takes the current text as the new baseline, so the field shows as unchanged until it is
		// edited again.
		oldValue = getShortValue();
		setForeground(COLOR_UNCHANGED);
	}
	
}
