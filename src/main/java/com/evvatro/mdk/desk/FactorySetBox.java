/*
 * Shows a module's serial number and frequency offset and writes them back. refresh reads both
 * values and the module's lock state, making the fields editable only when the module is unlocked.
 * An action in one field programs just that value to the last refreshed module, while
 * submit(Module) programs both values to a given module unless the module is locked. The edited
 * field is reset after each write attempt.
 */
package com.evvatro.mdk.desk;

import com.evvatro.mdk.desk.widget.DecShortText;
import com.evvatro.mdk.desk.widget.HexIntText;
import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.desk.widget.Resettable;
import com.evvatro.mdk.module.Module;
import com.evvatro.mdk.module.serial.CommandException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Displays and programs a module's factory-set serial number and frequency
 * offset.
 */
public class FactorySetBox extends Box implements ActionListener, Refreshable {
	private JLabel serialLabel = new JLabel("Serial Number");
	private HexIntText serialText = new HexIntText();
	private JLabel offsetLabel = new JLabel("Freq. Offset");
	private DecShortText offsetText = new DecShortText();

	/**
	 * Fixes the order submit uses: serial number first, then offset.
	 */
	private JComponent[] sources = { serialText, offsetText };
	private Module module = null;

	/**
	 * Stays true until refresh reads an unlocked module, so submit does nothing before that.
	 */
	private boolean factoryLocked = true;

	/**
	 * Constructs a {@code FactorySetBox} instance.
	 */
	public FactorySetBox() {
		super(BoxLayout.Y_AXIS);
		serialText.addActionListener(this);
		offsetText.addActionListener(this);

		// Worked example of this formula: a module 1 ppm fast gives 1e-6 * 16777216, about 17.
		offsetText.setToolTipText("This factory-set signed two-byte value is \n((actual_frequency - nominal_frequency)/nominal_frequency) * 2^24).");
		setBorder(LayoutHelpers.createTitledBorder("Factory Set (Locked)"));

		LayoutHelpers.matchSize(serialLabel, offsetLabel);
		LayoutHelpers.spaceVert(	this, 5,
									LayoutHelpers.spaceHorz(11, serialLabel, LayoutHelpers.hLabel(serialText, "(4-byte hex)")),
									LayoutHelpers.spaceHorz(11, offsetLabel, LayoutHelpers.hLabel(offsetText, "signed decimal, err/nom*2^24")));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (module == null) {
			return;
		}
		// Only the two fields registered in the constructor send events here.
		JComponent item = (JComponent) e.getSource();
		try {
			if (item == serialText) {
				module.programSerialNumber(serialText.getIntValue());
			} else if (item == offsetText) {
				module.programFrequencyOffset(offsetText.getShortValue());
			}
		} catch (Exception exc) {
			LayoutHelpers.stdErrBox(this, exc);
			item.requestFocus();
		}
		// The field is reset whether the write worked or failed.
		if (item instanceof Resettable) {
			((Resettable) item).reset();
		}
	}

	private void submit(JComponent component, Module module) {
		// While locked, both fields are skipped silently.
		if (factoryLocked) {
			return;
		}
		try {
			if (component == serialText) {
				module.programSerialNumber(serialText.getIntValue());
			} else if (component == offsetText) {
				module.programFrequencyOffset(offsetText.getShortValue());
			}
		} catch (CommandException exc) {
			LayoutHelpers.stdErrBox(this, exc);
			component.requestFocus();
		}
		if (component instanceof Resettable) {
			((Resettable) component).reset();
		}
	}

	@Override
	public void refresh(Module module) {
		this.module = module;
		if (module == null) {
			// With no module, zeros are shown, and the lock flag and editability keep their
			// earlier values.
			serialText.setIntValue(0);
			offsetText.setShortValue((short) 0);
		} else {
			try {
				serialText.setIntValue(module.getSerialNumber());
				offsetText.setShortValue(module.getFrequencyOffset());
				// The lock state comes from the module status, so fields become editable only
				// after a refresh of an unlocked module.
				factoryLocked = module.getModuleStatus().isLocked();
				serialText.setEditable(!factoryLocked);
				offsetText.setEditable(!factoryLocked);
			} catch (CommandException exc) {
				// If a read fails, any values already read in this call stay on screen, and the
				// lock state may be stale.
				LayoutHelpers.stdErrBox(this, exc);
			}
		}
	}

	/**
	 * Updates factory settings of the specified module.
	 * 
	 * @param module
	 *            the specified module.
	 */
	public void submit(Module module) {
		for (JComponent component : sources) {
			submit(component, module);
		}
	}
}
