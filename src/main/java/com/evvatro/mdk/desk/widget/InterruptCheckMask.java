/*
 * Five check boxes edit an interrupt mask byte. setMask spreads positions 3 to 7 of the byte's
 * boolean array onto the boxes in order, and getMask packs them back with the first three
 * positions always false. The first box is shown only in RC mode; outside RC mode getMask reads
 * its position as false even if the box is selected.
 */
package com.evvatro.mdk.desk.widget;

import com.evvatro.mdk.desk.utils.HelpKeys;
import com.evvatro.mdk.desk.utils.HelpManager;
import com.evvatro.mdk.module.ByteUtilities;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.Box;

public class InterruptCheckMask implements Resettable
{
	private BitCheckBox[] checks = {
			new BitCheckBox("TX packets sent"),
			new BitCheckBox("Operating mode change"),
			new BitCheckBox("Control input change"),
			new BitCheckBox("Status input line change"),
			new BitCheckBox("Selected message ready")
	};

	private boolean isRC = false;
	
	public InterruptCheckMask()
	{
		for (BitCheckBox check : checks) {
			check.setMargin(new Insets(0, 0, 0,0));
		}
		
		// Each box is registered with the shared help manager under its own key.
		HelpManager helpManager = HelpManager.getInstance();
		helpManager.addClient(checks[0], HelpKeys.INTERRUPT_TX_SENT);
		helpManager.addClient(checks[1], HelpKeys.INTERRUPT_OP_MODE);
		helpManager.addClient(checks[2], HelpKeys.INTERRUPT_CONTROL);
		helpManager.addClient(checks[3], HelpKeys.INTERRUPT_STATUS);
		helpManager.addClient(checks[4], HelpKeys.INTERRUPT_SELECTED);
	}

	public Box getChecksBox()
	{
		// The boxes are stacked in reverse, so the last box is on top and the first is at the
		// bottom.
		return LayoutHelpers.spaceVert(0, checks[4], checks[3], checks[2],
			checks[1], checks[0]);
	}

	public void setIsRC(boolean isRC)
	{
		this.isRC = isRC;
		checks[0].setVisible(isRC);
	}

	//Bits 3 and up map onto the checks in order.
	public void setMask(byte mask)
	{
		boolean[] bools = ByteUtilities.bitsToBooleans(mask);
		
		for (int i = 3; i < bools.length; i++) {
			checks[i - 3].setSelected(bools[i]);
		}
		
	}

	public byte getMask()
	{
		return ByteUtilities.booleansToBits(new boolean[] {
			false, false, false,
			isRC ? checks[0].isSelected() : false,
			checks[1].isSelected(), checks[2].isSelected(), checks[3].isSelected(), checks[4].isSelected()});
	}

	public void reset()
	{
		for (BitCheckBox check : checks) check.reset();
	}
	
}
