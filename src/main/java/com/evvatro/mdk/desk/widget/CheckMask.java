package com.evvatro.mdk.desk.widget;

import com.evvatro.mdk.module.ByteUtilities;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.border.Border;

/**
 * Eight check boxes for one byte; the border marks a change from the last set or reset mask.
 */
public class CheckMask implements ActionListener, Resettable {
	
	private static final Border UNCHANGED_BORDER =
		BorderFactory.createEmptyBorder(1, 1, 1, 1);
	private static final Border CHANGED_BORDER =
		BorderFactory.createLineBorder(COLOR_CHANGED, 1);
	
	/**
	 * No spacing between boxes on OS X, five pixels elsewhere.
	 */
	private final int SPACING=(LayoutHelpers.RUNNING_OS_X)? 0 : 5;

	// model
	private byte oldMask;

	// view
	private JCheckBox[] checks;
	private Box checksBox;
	
	public CheckMask() {
		oldMask = 0;
		checks = new JCheckBox[] {
			new JCheckBox(), new JCheckBox(), new JCheckBox(), new JCheckBox(),
			new JCheckBox(), new JCheckBox(), new JCheckBox(), new JCheckBox()
		};
		
		// Zero margins keep the eight boxes compact.
		for (JCheckBox check : checks) {
			check.setMargin(new Insets(0,0,0,0));
		}

		checksBox = Box.createHorizontalBox();
		checksBox.setBorder(UNCHANGED_BORDER);

		for (JCheckBox check : checks) {
			check.addActionListener(this);
		}
	}
	
	/**
	 * Check boxes in reverse index order
	 * @return horizontal box layout
	 */
	public Box getChecksBox() {
		// Shows checks[7] on the left and checks[0] on the right.
		LayoutHelpers.spaceHorz(checksBox, SPACING, 
			checks[7], checks[6], checks[5], checks[4],
			checks[3], checks[2], checks[1], checks[0]
		);
		return checksBox;
	}
	
	/**
	 * Checkboxes
	 * @return horizontal box layout
	 */
	public Box getChecksBoxOld() {
		LayoutHelpers.spaceHorz(checksBox, SPACING, 
			checks[0], checks[1], checks[2], checks[3],
			checks[4], checks[5], checks[6], checks[7]
				);
		return checksBox;
	}
	
	/**
	 * Checkboxes labeled bit number
	 * @return horizontal box layout
	 */
	public Box getLabeledChecksBoxOld() {
		LayoutHelpers.spaceHorz(checksBox, SPACING, 
			LayoutHelpers.vLabel("S7", checks[0]), LayoutHelpers.vLabel("S6", checks[1]), 
			LayoutHelpers.vLabel("S5", checks[2]), LayoutHelpers.vLabel("S4", checks[3]),
			LayoutHelpers.vLabel("S3", checks[4]), LayoutHelpers.vLabel("S2", checks[5]), 
			LayoutHelpers.vLabel("S1", checks[6]), LayoutHelpers.vLabel("S0", checks[7])
		);
		return checksBox;
	}
	
	/**
	 * Checkboxes labeled bit number
	 * @return horizontal box layout
	 */
	public Box getLabeledChecksBox() {
		// Labels S0 to S7 run left to right over checks[7] down to checks[0].
		LayoutHelpers.spaceHorz(checksBox, SPACING, 
			LayoutHelpers.vLabel("S0", checks[7]), LayoutHelpers.vLabel("S1", checks[6]), 
			LayoutHelpers.vLabel("S2", checks[5]), LayoutHelpers.vLabel("S3", checks[4]),
			LayoutHelpers.vLabel("S4", checks[3]), LayoutHelpers.vLabel("S5", checks[2]), 
			LayoutHelpers.vLabel("S6", checks[1]), LayoutHelpers.vLabel("S7", checks[0])
		);
		return checksBox;
	}
	
	/**
	 * Labels for check boxes
	 * @return horizontal box layout
	 */
	public Box getLabelsBox() {
		JLabel[] labels = new JLabel[] {
			new JLabel("S7"), new JLabel("S6"), new JLabel("S5"), new JLabel("S4"),
			new JLabel("S3"), new JLabel("S2"), new JLabel("S1"), new JLabel("S0")
		};
		// Labels take the check box size so they line up over the boxes.
		LayoutHelpers.matchSize(
			checks[0], labels[0], labels[1], labels[2], labels[3],
			labels[4], labels[5], labels[6], labels[7]
		);
		return LayoutHelpers.spaceHorz(
			5, labels[0], labels[1], labels[2], labels[3],
			labels[4], labels[5], labels[6], labels[7]
		);
	}
	
	/**
	 * Set check boxes according to byte
	 * @param mask bit field to show
	 */
	public void setMask(byte mask) {
		oldMask = mask;
		checksBox.setBorder(UNCHANGED_BORDER);
		// Box i follows element i of the bit array, whatever bit order ByteUtilities uses.
		boolean[] bools = ByteUtilities.bitsToBooleans(mask);
		for (int i = 0; i < bools.length; i++) {
			checks[i].setSelected(bools[i]);
		}
	}
	
	/**
	 * Turn check boxes on and off
	 * @param mask box enable flags
     */
	public void setEnabled(byte mask)
	{
		boolean[] bools = ByteUtilities.bitsToBooleans(mask);
		for (int i = 0; i < bools.length; i++) {
			checks[i].setEnabled(bools[i]);
		}
	}
	
	/**
	 * Find which check boxes are selected
	 * @return bit field indicating selected boxes
     */
	public byte getMask() {
		// Same index order as setMask, so getMask returns what setMask was given.
		return ByteUtilities.booleansToBits(new boolean[] {
			checks[0].isSelected(), checks[1].isSelected(), checks[2].isSelected(), checks[3].isSelected(),
			checks[4].isSelected(), checks[5].isSelected(), checks[6].isSelected(), checks[7].isSelected()
		});
	}

    /**
     * Marks the box border when the mask differs from the old value
     */
	public void actionPerformed(ActionEvent event) {
		// Fires only on user clicks; setMask does not trigger it.
		boolean changed = (oldMask != getMask());
		checksBox.setBorder(changed ? CHANGED_BORDER : UNCHANGED_BORDER);
	}

    /**
     * Sets old value of boxes
     */
    public void reset() {
        oldMask = getMask();
		checksBox.setBorder(UNCHANGED_BORDER);
    }
}
