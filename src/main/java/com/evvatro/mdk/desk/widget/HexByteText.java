/*
 * Two-digit hex field for one byte, colored by whether its text still equals the last value set or
 * reset.
 */
package com.evvatro.mdk.desk.widget;

import com.evvatro.mdk.module.ByteUtilities;

public class HexByteText extends HexText implements Resettable
{
	private byte oldValue = 0;
	
	public HexByteText()
	{
		super(2);
	}
	
	public byte getByteValue()
	{
		return ByteUtilities.parseHexByte(getText());
	}
	
	public void setByteValue(byte value)
	{
		// Set before setText, since setText fires textChanged, which must compare the text against
		// the new value.
		oldValue = value;
		setForeground(COLOR_UNCHANGED);

		setText(ByteUtilities.toHexString(value));
	}

	@Override
	protected void textChanged()
	{
		boolean changed = false;
		
		try {
			changed = getByteValue() == oldValue;
		}
		catch (NumberFormatException exc) {}
		
		setForeground(changed ? COLOR_UNCHANGED : COLOR_CHANGED);
	}
	
	public void reset()
	{
		oldValue = getByteValue();
		setForeground(COLOR_UNCHANGED);
	}
	
}
