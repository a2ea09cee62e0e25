/*
 * Base for the fixed-width hex entry fields. It is a masked formatted text field that takes only
 * hex characters and selects all its text when tabbed to. After every document edit it calls the
 * subclass's textChanged, so each subclass can recolor itself against its stored value.
 */
package com.evvatro.mdk.desk.widget;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.MaskFormatter;

public abstract class HexText extends JFormattedTextField
{
	/**
	 * Only 2 and 4 get their own masks; any other count, such as 8, gets the eight-character mask.
	 * If the mask fails to parse, the trace is printed and null is returned.
	 */
	private static MaskFormatter createFormatter(int digits)
	{
		MaskFormatter formatter = null;
		
		try {
			switch (digits) {
				case 2: formatter = new MaskFormatter("HH"); break;
				case 4: formatter = new MaskFormatter("HHHH"); break;
				default: formatter =  new MaskFormatter("HHHHHHHH");
			}
		}
		catch (ParseException exc) {
			exc.printStackTrace();
		}
		
		return formatter;
	}
	
	public HexText(int digits)
	{
		super(createFormatter(digits));
		
		//Add focus listener so when tab to field all text is selected.
		this.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent event) {
				if (!event.isTemporary()) selectAll();
			} });
		
		setColumns(digits);
		
		//Recheck the value on every edit.
		getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
				HexText.this.textChanged();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				HexText.this.textChanged();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				HexText.this.textChanged();
			}
		});
		
	}
	
	protected abstract void textChanged();

	/**
	 * Caps the height at the preferred height and leaves the width free, so box layouts stretch
	 * the field only sideways.
	 */
	@Override
	public Dimension getMaximumSize()
	{
		Dimension max = super.getMaximumSize();
		Dimension prf = getPreferredSize();
		return new Dimension(max.width, prf.height);
	}

}
