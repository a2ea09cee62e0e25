/*
 * Text field for one byte written as eight binary digits. setByteValue shows a value and makes it
 * the baseline, and every document edit recolours the text by comparing the parsed byte with that
 * baseline. reset adopts the current text as the baseline.
 */
package com.evvatro.mdk.desk.widget;

import com.evvatro.mdk.module.ByteUtilities;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.MaskFormatter;

/*
    This class is to be used to input binary bytes
 */

public class BinByteText extends JFormattedTextField implements Resettable {

    // model
    private byte oldValue;

    public BinByteText() {
        super();
        oldValue=0;
        try {
            // Mask of eight digit places limited to 0 and 1, so the field holds exactly eight
            // bits.
            MaskFormatter f=new MaskFormatter("########");
            f.setValidCharacters("01");
            setFormatter(f);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent event) {
                if (!event.isTemporary())
                    selectAll();
            }
        });
        setColumns(8);
        getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                textChanged();
            }
            public void insertUpdate(DocumentEvent e) {
                textChanged();
            }
            public void removeUpdate(DocumentEvent e) {
                textChanged();
            }
        });
    }

    /**
     * Height is capped at the preferred height so box layouts stretch the field only sideways.
     */
    public Dimension getMaximumSize() {
        Dimension max = super.getMaximumSize();
        Dimension prf = getPreferredSize();
        return new Dimension(max.width, prf.height);
    }

    public byte getByteValue() {
        return ByteUtilities.parseBinByte(getText());
    }

    public void setByteValue(byte value) {
        // The baseline is set before the text, so the document events fired by setText compare
        // against the new value and leave the unchanged colour.
        oldValue = value;
        setForeground(COLOR_UNCHANGED);
        setText(ByteUtilities.toBinString(value));
    }

    private void textChanged() {
        boolean changed;
        try {
            changed = (getByteValue() == oldValue);
        } catch (NumberFormatException e) {
            changed = false;
        }
        setForeground(changed ? COLOR_UNCHANGED : COLOR_CHANGED);
    }

    public void reset() {
        // Takes the current text as the new baseline; text that is no byte keeps the old one.
        try {
            oldValue = getByteValue();
        } catch (NumberFormatException e) {
        }
        setForeground(COLOR_UNCHANGED);
    }
}
