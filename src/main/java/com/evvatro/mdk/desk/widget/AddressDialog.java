/*
 * Asks for one hex integer in a modal dialog: doAddressDialog builds the dialog, blocks in
 * setVisible until OK or Cancel hides it, then returns the typed value, or null when canceled. The
 * cancel flag starts true and only the OK path clears it, through setModelFromView.
 */
package com.evvatro.mdk.desk.widget;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class AddressDialog extends BaseDialog {
	
	// model
	private boolean cancel;

	// view
	private HexIntText addressText;
	/**
	 * Field initializers run after the superclass constructor, so the root pane these buttons
	 * register their keys on already exists.
	 */
	JButton[] buttons = { stdOKButton(), stdCancelButton() };
	
	// convenient
	public static Integer doAddressDialog(
		Component parent, String title, String prompt
	) {
		AddressDialog dialog = new AddressDialog(parent, title, prompt);
		dialog.setVisible(true);
		if (dialog.canceled())
			return null;
		return dialog.getAddress();
	}

	public AddressDialog(Component parent, String title, String prompt) {
		super(JOptionPane.getFrameForComponent(parent), title);
		cancel = true;
		addressText = new HexIntText() {
			protected void textChanged() {
			}
		};
		layoutComponents(prompt);
		// Enter in the field clicks OK, so it goes through the same validation and clears the
		// cancel flag just as the button does.
		addressText.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// emulate mnemonic Alt+O
				buttons[0].doClick();
			}
		});
		setLocationRelativeTo(parent);
	}

	public Integer getAddress() {
		return addressText.getIntValue();
	}

	public boolean canceled() {
		return cancel;
	}

	protected void setModelFromView() {
		cancel = false;
	}

	private void layoutComponents(String prompt) {
		Box widgets = LayoutHelpers.spaceHorz(
			5, new JLabel(prompt), addressText
		);
		stdLayout(widgets, buttons);
	}
}
