package com.evvatro.mdk.desk;

import com.evvatro.mdk.desk.utils.HelpKeys;
import com.evvatro.mdk.desk.utils.HelpManager;
import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.module.InterruptListener;
import com.evvatro.mdk.module.Module;
import com.evvatro.mdk.module.RCModule;
import com.evvatro.mdk.module.param.IOLines;
import com.evvatro.mdk.module.param.LastRecPktCapt;
import com.evvatro.mdk.module.param.ModuleStatus;
import com.evvatro.mdk.module.param.PairingStatus;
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
 * Analog and data configuration panel for an RC module.
 */
public class RCConfigurationPanel extends JPanel implements Refreshable, InterruptListener {

	/**
	 * This is the module last passed to refresh; null means no module, and the buttons act on this
	 * value.
	 */
	private Module module = null;

	// the large panels
	private RCConfigBox configBox = new RCConfigBox();	
	private RCStatusBox statusBox = new RCStatusBox();
	private RCAnalogBox analogBox = new RCAnalogBox();

	// buttons
	private JButton refreshButton = new JButton("Read All");
	private JButton submitButton = new JButton("Submit");
	private JButton defaultButton = new JButton("Set Defaults");
	private JButton commitButton = new JButton("Commit");
		
	/**
	 * Creates the panel with its configuration, status and analog boxes and
	 * the action buttons.
	 */
	public RCConfigurationPanel() {

		setLayout(new BorderLayout());
		setBorder(LayoutHelpers.STANDARD_PADDING);

		// create the left and right boxes
		Box leftBox = createLeftBox();
		Box rightBox = createRightBox();  

		// create the button box
		Box hButtonBox = LayoutHelpers.spaceHorz(
			11,
			refreshButton,
			new Component[] {
			submitButton,
			defaultButton,
			commitButton }
		);
        
		Box buttonBox = LayoutHelpers.centerHorz(hButtonBox);
        
		add(LayoutHelpers.spaceHorz(
			11,
			leftBox,
			new Component[] { rightBox }
		), BorderLayout.NORTH);
		
		add(buttonBox, BorderLayout.SOUTH);

		// Read and Submit are wrapped in TimeConsumingOp start/finish because they talk to the
		// module over serial. If the call throws an unchecked exception, finish is skipped.
		refreshButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				TimeConsumingOp.start(refreshButton);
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

		// Set Defaults and Commit are not wrapped, and they stay enabled from construction until
		// the first refresh; both return early while module is null.
		defaultButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setDefaults();
			}
		});

		commitButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				commit();
			}
		});

		/* Buttons are disabled until we connect to a real module. */
		refreshButton.setEnabled(false);
		submitButton.setEnabled(false);
				
		/* Set keys for help buttons */
		
		HelpManager hm = HelpManager.getInstance();
		hm.addClient(refreshButton, HelpKeys.READ_ALL);
		hm.addClient(submitButton, HelpKeys.SUBMIT);
		hm.addClient(defaultButton, HelpKeys.SET_DEFAULTS);
		hm.addClient(commitButton, HelpKeys.COMMIT);
	}

	@Override
	public void readPacket(LastRecPktCapt lastRecPktCapt) {
		analogBox.readPacket(lastRecPktCapt);
		statusBox.readPacket(lastRecPktCapt);		
	}
	
	@Override
	public void readIOLines(IOLines ioLines) {
		statusBox.readIOLines(ioLines);		
	}
	
	@Override
	public void readPairing(PairingStatus pairingStatus) {
		statusBox.readPairing(pairingStatus);
	}
	
	@Override
	public void readStatus(ModuleStatus moduleStatus) {
		statusBox.readStatus(moduleStatus);		
	}
	
	/**
	 * Refresh the parameters in this panel from the currently connected module.
	 * 
	 * @param module
	 *            the currently connected module
	 */
	@Override
	public void refresh(Module module) {
		this.module = module;

		/*
		 * If a module is connected, enable the buttons; otherwise disable them.
		 */
		boolean enabled = (module != null);

		refreshButton.setEnabled(enabled);
		submitButton.setEnabled(enabled);
		defaultButton.setEnabled(enabled);
		commitButton.setEnabled(enabled);

		configBox.refresh(module);
		statusBox.refresh(module);		
		analogBox.refresh(module);
	}

	/**
	 * Submit the current parameter values from this panel to the currently
	 * connected module.
	 * 
	 * @param module
	 *            the currently connected module
	 */
	public void submit(Module module) {
		configBox.submit(module);
	}

	/**
	 * Set the module to factory defaults.
	 */
	public void setDefaults() {
		if (module == null) {
			return;
		}

		// Only an explicit Yes continues. No, Cancel and closing the dialog all return without
		// changing anything.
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
			/*
			 * Restore the default configuration, then reset the module.
			 */
			module.setDefaultConfig();
			// The reset is sent after the defaults are restored, so the module restarts on the
			// default configuration; refresh then reloads the panel from it.
			module.setTestOutControl(TestOutControl.RESET);
			refresh(module);
		} catch (CommandException e) {
			LayoutHelpers.stdErrBox(this, e);
		}
	}

	/**
	 * Submit all parameters on the panel to the module, then command the module
	 * to commit non-volatile data to flash memory. Aborts without informing the
	 * user if no module is connected.
	 */
	public void commit() {
		// Returns without telling the user, as the Javadoc says.
		if (module == null) {
			return;
		}

		int result = JOptionPane
			.showConfirmDialog(this,
				"This will write all non-volatile configuration \n"
				+ "parameters to flash memory, which is limited \n"
				+ "to approximately 1000 write cycles.  Continue?",
				"Commit to Flash Memory", 
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.WARNING_MESSAGE);

		if (result != JOptionPane.YES_OPTION) {
			return;
		}

		try {
			// configBox.submit handles its own CommandException, so a failed submit does not stop
			// the NV update that follows. The cast to RCModule throws ClassCastException for other
			// module types.
			submit(module);
			((RCModule) module)
				.executeNVUpdate();
			refresh(module);
		} catch (CommandException e) {
			LayoutHelpers.stdErrBox(this, e);
		}
	}

	/**
	 * Create the left hand box, which contains most of the configuration
	 * parameters.
	 * 
	 * @return Box
	 */
	private Box createLeftBox() {
		Box vertBox = LayoutHelpers.spaceVert(
			11,
			configBox.getAnalogInputsBox(),
			new Component[] {
			configBox.getAuxWordSourceBox(),
			configBox.getTriggerOpsBox(),
			statusBox.getNVCyclesBox(),
			LayoutHelpers.vertGlue() }
		);
		
		return vertBox;
	}

	/**
	 * Create the right hand side box.
	 * 
	 * @return Box
	 */
	private Box createRightBox() {
		// The right column takes its boxes from the status and analog boxes; the left column also
		// gets the NV cycles box from statusBox.
		Box vertBox = LayoutHelpers.spaceVert(
			11,
			statusBox.getAnalogReadingsBox(),
			new Component[] {
			statusBox.getTriggerStatusBox(),
			statusBox.getPairingStatusBox(),
			analogBox.getAnalogRequestBox(),
			LayoutHelpers.vertGlue() }
		);
		
		return vertBox;
	}
}
