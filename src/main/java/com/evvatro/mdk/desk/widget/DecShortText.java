package com.evvatro.mdk.desk.widget;

/**
 * Signed decimal field for a short; text turns COLOR_CHANGED once it no longer matches the last
 * value set or reset.
 */
@SuppressWarnings("serial")
public class DecShortText extends DecByteText
{
	public DecShortText()
	{
		// setShortValue skips the unsigned handling, so values keep their sign from -32768 to
		// 32767.
		super(Short.MIN_VALUE, Short.MAX_VALUE);
		setColumns(6);
	}

	/**
	 * Text out of range or not a number is refused: the last good value comes back.
	 */
	public short getShortValue()
	{
		// The formatter keeps the value within the short range, so the cast loses nothing.
		return (short) getIntValue();
	}

	public void setShortValue(short value)
	{
		setIntValue(value);
	}
}
