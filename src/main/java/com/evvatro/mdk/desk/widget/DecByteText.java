package com.evvatro.mdk.desk.widget;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.NumberFormatter;

/**
 * Decimal field for one byte within a range; text turns COLOR_CHANGED once it no longer matches
 * the last value set or reset. A range above 127 (such as 0 - 255) carries its values in the byte
 * unsigned, so 200 travels as the byte -56.
 */
@SuppressWarnings("serial")
public class DecByteText extends JFormattedTextField implements Resettable
{
	private final boolean unsigned;
	private int oldValue = 0;

	public DecByteText()
	{
		// The default range is a signed byte, from -128 to 127.
		this(Byte.MIN_VALUE, Byte.MAX_VALUE);
	}

	public DecByteText(int min, int max)
	{
		super(createFormatter(min, max));
		// Any range whose maximum is above 127, such as 0 - 255, reads bytes as unsigned.
		unsigned = max > Byte.MAX_VALUE;
		// Starts at 0 pulled into the range; a range of 10 - 20 starts at 10.
		setValue(Math.max(min, Math.min(max, 0)));
		setColumns(4);

		this.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent event) {
				// A temporary focus change, such as a switch to another window, keeps the
				// selection as it was.
				if (!event.isTemporary()) selectAll();
			} });

		getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) { textChanged(); }
			@Override
			public void insertUpdate(DocumentEvent e) { textChanged(); }
			@Override
			public void removeUpdate(DocumentEvent e) { textChanged(); }
		});
	}

	/**
	 * Whole numbers from min to max; the field refuses others and shows its last good value again.
	 */
	private static NumberFormatter createFormatter(int min, int max)
	{
		NumberFormatter formatter = new NumberFormatter(new DecimalFormat("0"));
		formatter.setValueClass(Integer.class);
		formatter.setMinimum(min);
		formatter.setMaximum(max);
		return formatter;
	}

	/**
	 * Text out of range or not a number is refused: the last good value comes back.
	 */
	protected int getIntValue()
	{
		try {
			commitEdit();
		}
		catch (ParseException exc) {
			// Puts the text of the last good value back in place of the refused text.
			setValue(getValue());
		}
		return ((Number) getValue()).intValue();
	}

	protected void setIntValue(int value)
	{
		oldValue = value;
		setForeground(COLOR_UNCHANGED);
		setValue(value);
	}

	public byte getByteValue()
	{
		// Keeps the low eight bits, so 200 becomes -56 and 0 - 255 fits in one byte.
		return (byte) getIntValue();
	}

	public void setByteValue(byte value)
	{
		// The byte -56 shows as 200 in an unsigned field and as -56 in a signed one.
		setIntValue(unsigned ? value & 0xFF : value);
	}

	private void textChanged()
	{
		boolean unchanged = false;
		try {
			// The range is checked too, so text out of range or not a number counts as changed.
			unchanged = ((Number) getFormatter().stringToValue(getText())).intValue() == oldValue;
		}
		catch (ParseException exc) {}

		setForeground(unchanged ? COLOR_UNCHANGED : COLOR_CHANGED);
	}

	@Override
	public void reset()
	{
		// Commits the text first, so refused text reverts before it becomes the baseline.
		oldValue = getIntValue();
		setForeground(COLOR_UNCHANGED);
	}

	/**
	 * Keeps the preferred height so box layouts stretch the field only horizontally.
	 */
	@Override
	public Dimension getMaximumSize()
	{
		return new Dimension(super.getMaximumSize().width, getPreferredSize().height);
	}
}
