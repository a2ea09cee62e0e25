/*
 * Shows a ReadOnlyBox of operational status beside a FactorySetBox, with a Submit button below.
 * refresh passes the module, or null, to both boxes and enables Submit only when there is a
 * module. The four interrupt callbacks forward each report to the read-only box alone. Submit
 * writes the factory settings box to the stored module.
 */
package com.evvatro.mdk.desk;

import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.module.InterruptListener;
import com.evvatro.mdk.module.Module;
import com.evvatro.mdk.module.param.IOLines;
import com.evvatro.mdk.module.param.LastRecPktCapt;
import com.evvatro.mdk.module.param.ModuleStatus;
import com.evvatro.mdk.module.param.PairingStatus;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Hidden diagnostics panel: the interrupt driven operational status and the factory settings.
 */
@SuppressWarnings("serial")
public class TTDiagnosticsPanelTwo extends JPanel implements Refreshable, InterruptListener {

	private Module module = null;

	private ReadOnlyBox readOnlyBox = new ReadOnlyBox();
	private FactorySetBox factorySetBox = new FactorySetBox();
	private JButton submitButton = new JButton("Submit");

	public TTDiagnosticsPanelTwo() {
		setLayout(new BorderLayout());
		setBorder(LayoutHelpers.STANDARD_PADDING);

		add(LayoutHelpers.spaceHorz(
			11,
			LayoutHelpers.pushToTop(readOnlyBox),
			new Component[] { LayoutHelpers.pushToTop(factorySetBox) }
		), BorderLayout.NORTH);
		add(LayoutHelpers.centerHorz(submitButton), BorderLayout.SOUTH);

		submitButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Checks for a module again, even though the button is disabled when there is
				// none.
				if (module != null) {
					factorySetBox.submit(module);
				}
			}
		});
		submitButton.setEnabled(false);
	}

	@Override
	public void refresh(Module module) {
		this.module = module;
		submitButton.setEnabled(module != null);
		// Both boxes get the same module, including null when none is active.
		readOnlyBox.refresh(module);
		factorySetBox.refresh(module);
	}

	@Override
	public void readPacket(LastRecPktCapt lastRecPktCapt) {
		// Forwarded with no module check; the read-only box gets the report as it arrives.
		readOnlyBox.readPacket(lastRecPktCapt);
	}

	@Override
	public void readIOLines(IOLines ioLines) {
		readOnlyBox.readIOLines(ioLines);
	}

	@Override
	public void readPairing(PairingStatus pairingStatus) {
		readOnlyBox.readPairing(pairingStatus);
	}

	@Override
	public void readStatus(ModuleStatus moduleStatus) {
		readOnlyBox.readStatus(moduleStatus);
	}
}
