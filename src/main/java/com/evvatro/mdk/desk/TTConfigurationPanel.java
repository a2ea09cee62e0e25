/*
 * Lays out the sections of one FlashConfigBox in two columns above the Read All, Submit and Set
 * Defaults buttons. refresh stores the module, enables the buttons only when there is one, and has
 * the box reload from it. Read All and Submit reuse the stored module and run between
 * TimeConsumingOp.start and finish. Set Defaults first asks for confirmation, then writes the
 * defaults, resets the module and reads everything back.
 */
package com.evvatro.mdk.desk;

import com.evvatro.mdk.desk.utils.HelpKeys;
import com.evvatro.mdk.desk.utils.HelpManager;
import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.module.Module;
import com.evvatro.mdk.module.param.TestOutControl;
import com.evvatro.mdk.module.serial.CommandException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Advanced configuration panel: the flash configuration of the active module.
 */
@SuppressWarnings("serial")
public class TTConfigurationPanel extends JPanel implements Refreshable {

	/**
	 * Held from the last refresh; the button handlers use it rather than taking a module of their
	 * own.
	 */
	private Module module = null;

	/**
	 * One box supplies every section, so a single refresh or submit covers them all.
	 */
	private FlashConfigBox configBox = new FlashConfigBox();

	// buttons
	private JButton refreshButton = new JButton("Read All");
	private JButton submitButton = new JButton("Submit");
	private JButton defaultButton = new JButton("Set Defaults");

	/**
	 * Creates the panel with the boxes of the flash configuration and the action buttons.
	 */
	public TTConfigurationPanel() {

		setLayout(new BorderLayout());
		setBorder(LayoutHelpers.STANDARD_PADDING);

		// The trailing glue in each column takes the spare height, so the sections stay packed at
		// the top.
		Box leftBox = LayoutHelpers.spaceVert(
			11,
			configBox.getRemoteConfigBox(),
			new Component[] {
			configBox.getDutyCycleBox(),
			LayoutHelpers.vertGlue() }
		);
		Box rightBox = LayoutHelpers.spaceVert(
			11,
			configBox.getNameRankSerialBox(),
			new Component[] {
			configBox.getSoftwareConfigBox(),
			configBox.getSerialConfigBox(),
			LayoutHelpers.vertGlue() }
		);

		Box hButtonBox = LayoutHelpers.spaceHorz(
			11,
			refreshButton,
			new Component[] {
			submitButton,
			defaultButton }
		);

		add(LayoutHelpers.spaceHorz(
			11,
			leftBox,
			new Component[] { rightBox }
		), BorderLayout.NORTH);

		add(LayoutHelpers.centerHorz(hButtonBox), BorderLayout.SOUTH);

		refreshButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				TimeConsumingOp.start(refreshButton);
				// Refreshes with the stored module, so Read All re-reads the module already shown.
				refresh(module);
				TimeConsumingOp.finish();
			}
		});

		submitButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				TimeConsumingOp.start(submitButton);
				submit(module);
				TimeConsumingOp.finish();
			}
		});

		defaultButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// No TimeConsumingOp here, because setDefaults first waits on a dialog.
				setDefaults();
			}
		});

		/* Buttons are disabled until we connect to a real module. */
		refreshButton.setEnabled(false);
		// Stay disabled until refresh receives a non-null module.
		submitButton.setEnabled(false);
		defaultButton.setEnabled(false);

		HelpManager hm = HelpManager.getInstance();
		hm.addClient(refreshButton, HelpKeys.READ_ALL);
		hm.addClient(submitButton, HelpKeys.SUBMIT);
		hm.addClient(defaultButton, HelpKeys.SET_DEFAULTS);
	}

	/**
	 * Refresh the parameters in this panel from the currently connected module.
	 */
	@Override
	public void refresh(Module module) {
		this.module = module;

		// A null module disables all three buttons again.
		boolean enabled = (module != null);
		refreshButton.setEnabled(enabled);
		submitButton.setEnabled(enabled);
		defaultButton.setEnabled(enabled);

		configBox.refresh(module);
	}

	/**
	 * Submit the current parameter values from this panel to the module.
	 */
	public void submit(Module module) {
		configBox.submit(module);
	}

	/**
	 * Set the module to factory defaults, after asking.
	 */
	public void setDefaults() {
		if (module == null) {
			return;
		}

		// Closing the dialog returns CLOSED_OPTION, which fails the check below just as No and
		// Cancel do.
		int result = JOptionPane
			.showConfirmDialog(this,
				"This will set all user-settable configuration \n"
				+ "parameters to factory default values, \n"
				+ "and reset the module.  Continue?",
				"Set to Factory Defaults",
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

		if (result != JOptionPane.YES_OPTION) {
			return;
		}

		try {
			module.setDefaultConfig();
			// The defaults are written before the reset, and the read-back comes last so the panel
			// shows the module's values afterwards.
			module.setTestOutControl(TestOutControl.RESET);
			refresh(module);
		} catch (CommandException e) {
			// If either command fails, the refresh is skipped and the panel keeps its earlier
			// values.
			LayoutHelpers.stdErrBox(this, e);
		}
	}
}
