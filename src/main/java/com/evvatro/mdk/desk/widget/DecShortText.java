package com.evvatro.mdk.desk.widget;

import java.awt.Dimension;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Signed decimal field for a short; text turns COLOR_CHANGED once it no longer matches the last
 * value set or reset.
 */
@SuppressWarnings("serial")
public class DecShortText extends JFormattedTextField implements Resettable
{
	private short oldValue = 0;

	public DecShortText()
	{
		super(DecByteText.createFormatter(Short.MIN_VALUE, Short.MAX_VALUE));
		setValue(0);
		setColumns(6);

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
	 * Text out of range or not a number is refused: the last good value comes back.
	 */
	public short getShortValue()
	{
		try {
			commitEdit();
		}
		catch (ParseException exc) {
			setValue(getValue());
		}
		return ((Number) getValue()).shortValue();
	}

	public void setShortValue(short value)
	{
		oldValue = value;
		setForeground(COLOR_UNCHANGED);
		setValue((int) value);
	}

	private void textChanged()
	{
		boolean unchanged = false;
		try {
			unchanged = ((Number) getFormatter().stringToValue(getText())).shortValue() == oldValue;
		}
		catch (ParseException exc) {}

		setForeground(unchanged ? COLOR_UNCHANGED : COLOR_CHANGED);
	}

	@Override
	public void reset()
	{
		oldValue = getShortValue();
		setForeground(COLOR_UNCHANGED);
	}

	@Override
	public Dimension getMaximumSize()
	{
		return new Dimension(super.getMaximumSize().width, getPreferredSize().height);
	}
}
