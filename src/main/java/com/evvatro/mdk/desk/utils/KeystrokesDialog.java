/*
 * Dialog that lets the user pick up to eight keystrokes, one per slot S0 to S7, by pressing them
 * in read-only text fields. The constructor builds the fields from the passed array, lays them
 * out, and then wires the listeners. Each key press is written straight into that array, at the
 * slot of the field that received it, and Backspace clears the slot. Focusing a field highlights
 * its label. Callers then check canceled() and getKeyEvents(); canceled() turns false only after
 * OK passes dataIsValid.
 */
package com.evvatro.mdk.desk.utils;

import com.evvatro.mdk.desk.widget.BaseDialog;
import com.evvatro.mdk.desk.widget.LayoutHelpers;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class KeystrokesDialog extends BaseDialog {

	private Color FOCUS_COLOR = new Color(0xbd2126);
	private Color PLAIN_COLOR = Color.BLACK;
	
	private JLabel[] labels = new JLabel[8];
	private JTextField[] texts = new JTextField[8];
	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");
	private boolean cancel = true;
	private KeyEvent[] keyEvents = new KeyEvent[8];
	
	/**
	 * The array is kept, not copied, and must hold at least eight entries, since createComponents
	 * reads indexes 0 to 7; a null or shorter array throws.
	 */
	public KeystrokesDialog(Frame owner, KeyEvent[] keyEvents) {
		super(owner, "Keystrokes to Send as Output");
		this.keyEvents = keyEvents;
		
		// Order matters: layout and wiring both index the labels and texts arrays, which hold only
		// nulls until createComponents fills them.
		createComponents();
		layoutComponents();
		addWiring();
		
		setLocationRelativeTo(owner);
	}
	
	public boolean canceled() {
		return cancel;
	}
	
	public KeyEvent[] getKeyEvents() {
		return keyEvents;
	}

	/**
	 * Called only from the OK handler once dataIsValid succeeds, so cancel stays true after
	 * Cancel.
	 */
	protected void setModelFromView() {
		cancel = false;
	}
	
	private void addWiring() {
		for (int ii = 0; ii < 8; ++ii) {
			// Read-only fields still receive key events, so a field's text changes only through
			// handleKeyPressed.
			texts[ii].setEditable(false);
			texts[ii].addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent event) {
					KeystrokesDialog.this.handleKeyPressed(event);
				}
			});
			texts[ii].addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent event) {
					KeystrokesDialog.this.handleFocusGained(event);
				}
			});
		}
		
		// The buttons take no focus, so focus stays among the eight fields instead of moving to a
		// button.
		okButton.setFocusable(false);
		cancelButton.setFocusable(false);
		
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (dataIsValid()) {
					setModelFromView();
					setVisible(false);
				}
			}
		});

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				setVisible(false);
			}
		});
	}

	private void handleKeyPressed(KeyEvent event) {
		JTextField text = (JTextField) event.getSource();
		// Record the pressed key in the slot of the field that received it
		
		for (int ii = 0; ii < 8; ++ii) {
			if (text == texts[ii]) {
				
				if (event.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
					// Backspace erases the current keystroke.
					text.setText(null);
					keyEvents[ii] = null;
				} else {
					text.setText(eventAsString(event));
					keyEvents[ii] = event;
				}
				break;
			}
		}
	}

	private void handleFocusGained(FocusEvent event) {
		// Redraw focused and non-focused labels' foreground colors
		JTextField text = (JTextField) event.getSource();
		// Only the label in the same slot as the focused field gets the highlight colour; every
		// other label is reset to black.
		for (int ii = 0; ii < 8; ++ii) {
			labels[ii].setForeground(text == texts[ii] ? FOCUS_COLOR : PLAIN_COLOR);
		}
	}

	private String eventAsString(KeyEvent event) {
		if (event == null)
			return null;
		else {
			// Example: Ctrl+Shift+A gives modifiers "Ctrl+Shift" and key "A", so the result is
			// "Ctrl+Shift+A". Ctrl pressed alone blanks the key text and returns "Ctrl+". A plain
			// A returns "A".
			String modsStr = KeyEvent.getKeyModifiersText(event.getModifiers());
			String textStr = KeyEvent.getKeyText(event.getKeyCode());
			
			// A modifier key pressed alone is shown only through the
			// modifiers text.
			if (textStr.equals("Ctrl") || textStr.equals("Shift") || textStr.equals("Alt")) {
				textStr = "";
			}
			
			if (modsStr.length() > 0) {
				modsStr += "+";
			}
			return modsStr + textStr;
		}
	}
	
	private void createComponents() {
		for (int ii = 0; ii < 8; ++ii) {
			texts[ii] = new JTextField(14);
			// A null slot yields null text, which leaves the field empty.
			texts[ii].setText(eventAsString(keyEvents[ii]));
			texts[ii].setBackground(Color.WHITE);
		
			labels[ii] = new JLabel("S" + ii);
		}
	}

	private void layoutComponents() {
		JButton[] buttons = {okButton, cancelButton};
		stdLayout(createWidgetBox(), buttons);
	}

	private Box createWidgetBox() {
		Box box = Box.createVerticalBox();
		
		box.add(LayoutHelpers.leftJustify(new JLabel("Press the keys or key "
				+ "combinations desired")));
		box.add(LayoutHelpers.leftJustify(new JLabel("(backspace to erase):")));

		box.add(LayoutHelpers.vertStrut(5));
		LayoutHelpers.matchSize(labels);
		for (int ii = 0; ii < 8; ++ii) {
			box.add(createKeystrokeBox(ii));
			box.add(LayoutHelpers.vertStrut(5));
		}

		return box;
	}
	
	private Box createKeystrokeBox(int ii) {
		Box box = Box.createHorizontalBox();
		box.add(labels[ii]);
		box.add(LayoutHelpers.horzStrut(5));
		box.add(texts[ii]);
		box.add(LayoutHelpers.horzGlue());
		return box;
	}
}
