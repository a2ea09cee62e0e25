/*
 * Base for dialogs that are modal by default: subclasses build buttons with stdOKButton and
 * stdCancelButton, pass them to stdLayout, and override dataIsValid and setModelFromView. OK runs
 * dataIsValid, then setModelFromView, then hides the dialog. Cancel only hides it, so the subclass
 * model stays as it was. Both buttons also get keyboard shortcuts through mapKeyStrokeToAction on
 * the root pane.
 */
package com.evvatro.mdk.desk.widget;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class BaseDialog extends JDialog {
	
	protected BaseDialog(Frame owner, String title) {
		// modal default true
		super(owner, title, true);
	}
	
	protected BaseDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}
	
	protected BaseDialog(Dialog owner, String title) {
		// modal default true
		super(owner, title, true);
	}
	
	/**
	 * OK checks this before anything is copied; returning false keeps the dialog open.
	 */
	protected boolean dataIsValid() {
		return true;
	}
	
	protected void setModelFromView() {
	}
	
	protected JButton stdCancelButton() {
		Action action = new AbstractAction("Cancel") {
			public void actionPerformed(ActionEvent event) {
				setVisible(false);
			}
		};
		JButton button = new JButton(action);
		button.setMnemonic('C');
		// Not default capable, so Enter stays with the OK button.
		button.setDefaultCapable(false);
		mapKeyStrokeToAction(
			getRootPane(), KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK), action
		);
		mapKeyStrokeToAction(
			getRootPane(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), action
		);
		return button;
	}
	
	protected JButton stdOKButton() {
		Action action = new AbstractAction("OK") {
			public void actionPerformed(ActionEvent event) {
				// The model is copied only from valid data and before the dialog hides, so a
				// caller blocked in setVisible(true) sees the updated model once it returns.
				if (dataIsValid()) {
					setModelFromView();
					setVisible(false);
				}
			}
		};
		JButton button = new JButton(action);
		button.setMnemonic('O');
		// Enter anywhere in the dialog presses this button.
		getRootPane().setDefaultButton(button);
		mapKeyStrokeToAction(
			getRootPane(), KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK), action
		);
		return button;
	}
	
	protected void stdLayout(Component widgetBox, JButton[] buttons) {
		Box buttonBox = Box.createHorizontalBox();
		// Leading glue pushes the buttons to the right edge, and each button after the first is
		// preceded by a 5-pixel strut.
		buttonBox.add(Box.createHorizontalGlue());
		for (int i = 0; i < buttons.length; i++) {
			if (i > 0)
				buttonBox.add(LayoutHelpers.horzStrut(5));
			buttonBox.add(buttons[i]);
		}
		LayoutHelpers.matchSize(buttons);
		Box mainBox = Box.createVerticalBox();
		mainBox.add(widgetBox);
		mainBox.add(LayoutHelpers.vertStrut(17));
		mainBox.add(buttonBox);
		Container cont = getContentPane();
		// Margins of 13 top, 11 bottom, 12 left and 11 right frame the centre box.
		cont.add(LayoutHelpers.vertStrut(13), BorderLayout.NORTH);
		cont.add(LayoutHelpers.vertStrut(11), BorderLayout.SOUTH);
		cont.add(LayoutHelpers.horzStrut(12), BorderLayout.WEST);
		cont.add(LayoutHelpers.horzStrut(11), BorderLayout.EAST);
		cont.add(mainBox);
		pack();
	}
	
	protected void stdLayout(Component widgetBox) {
		Container cont = getContentPane();
		cont.add(LayoutHelpers.vertStrut(13), BorderLayout.NORTH);
		cont.add(LayoutHelpers.vertStrut(11), BorderLayout.SOUTH);
		cont.add(LayoutHelpers.horzStrut(12), BorderLayout.WEST);
		cont.add(LayoutHelpers.horzStrut(11), BorderLayout.EAST);
		cont.add(widgetBox);
		pack();
	}
	
	public static void mapKeyStrokeToAction(JRootPane rootPane, KeyStroke keyStroke, Action action) {
		int condition = JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;
		InputMap inputMap = rootPane.getInputMap(condition);
		ActionMap actionMap = rootPane.getActionMap();
		// The action name keys both maps, so two actions with the same name share one entry and
		// the later one wins.
		String actionName = (String) action.getValue(Action.NAME);
		actionMap.put(actionName, action);
		inputMap.put(keyStroke, actionName);
	}
}
