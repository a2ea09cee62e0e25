/*
 * Non-modal help window with no owner that shows HTML text in a read-only pane above a Close
 * button. showHelp replaces the content, putting in front of it a body tag that sets a sans-serif
 * 12pt font, and shows the window only if it is hidden. Both Close and the window's close box hide
 * the dialog rather than dispose of it, so the same instance is reused. Within the dialog, Ctrl+H
 * and F1 call HelpManager's showMoreHelp.
 */
package com.evvatro.mdk.desk.utils;

import com.evvatro.mdk.desk.widget.BaseDialog;
import com.evvatro.mdk.desk.widget.LayoutHelpers;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * Dialog that renders additional help for a field.
 *
 */
@SuppressWarnings("serial")
public class MoreHelpDialog extends JDialog {

	private JEditorPane textArea = new JEditorPane();
	private JButton closeButton = new JButton("Close");
	private String boilerplate;
	
	public MoreHelpDialog() {
		// The cast picks the constructor that takes a Frame owner, since a bare null would be
		// ambiguous; false makes the dialog non-modal.
		super((Frame) null, "More Help", false);
		setLayout(new BorderLayout());
		
		textArea.setContentType("text/html");
		textArea.setEditable(false);
		textArea.setFocusable(false);
		textArea.setMargin(new Insets(5,5,5,5));
		
		add(new JScrollPane(textArea));
		
		add(createButtonBox(), BorderLayout.SOUTH);
		setSize(647, 400);
		// Centers the dialog on screen; it comes after setSize so the final size is used.
		setLocationRelativeTo(null);
		
		boilerplate = "<body style='font-family:sans-serif;font-size:12pt;'>";
	
		closeButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent event) {
				setVisible(false);
			}
		});
		
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		setFocusable(false);
		
		Action dismissAction = new AbstractAction("Show More Help") {
			
			public void actionPerformed(ActionEvent event) {
				HelpManager.getInstance().showMoreHelp();
			}
		};
		
		BaseDialog.mapKeyStrokeToAction(getRootPane(),
				KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.CTRL_MASK),
				dismissAction);
		
		BaseDialog.mapKeyStrokeToAction(getRootPane(),
				KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
				dismissAction);
	}
	
	public void showHelp(String text) {
		textArea.setText(boilerplate + text);
		// Calling this again while the dialog is shown only swaps the text.
		if (! isVisible()) {
			setVisible(true);
		}
	}
	
	private Box createButtonBox() {
		Box box = LayoutHelpers.spaceHorz(11, 
				LayoutHelpers.horzGlue(), new Component[] {closeButton});
		box.setBorder(LayoutHelpers.STANDARD_PADDING);
		return box;
	}
	
}
