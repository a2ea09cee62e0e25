package com.evvatro.mdk.desk.ezdemo;

import com.evvatro.mdk.desk.Selectable;
import com.evvatro.mdk.desk.utils.HelpKeys;
import com.evvatro.mdk.desk.utils.HelpManager;
import com.evvatro.mdk.desk.utils.KnownModulesManager;
import com.evvatro.mdk.desk.widget.DropCheck;
import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.module.ByteUtilities;
import com.evvatro.mdk.module.param.KnownModule;
import com.evvatro.mdk.module.param.NodeDescriptor;
import com.evvatro.mdk.module.serial.CommandException;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Shows permission info on a NodeDescriptor.
 * 
 */
public class PermissionBox extends Box implements Selectable {

	private static final Color SELECTION_COLOR = new Color(112, 146, 190);

	/** model used for permission editing */
	private PermissionsModel permissionsModel;
	/** gives network address, type, and name for displayed module */
	private KnownModule knownModule;
	/**
	 * holds the network address for this module; also identifies
	 * this box as representing this Node Descriptor
	 */
	private NodeDescriptor nodeDescriptor;

	/** handy reference to the icon */
	private JLabel iconLabel, addyLabel;
	/** set and display this module's user assigned name */
	private JTextField nameText = LayoutHelpers.stdTextField(4);
	/** handles masked Checkboxes in a grid */
	private RadioControlMask radioControlMask;

	private boolean selected = false;

	/**
	 * The box shows nodeDescriptor and is identified by it; knownModule supplies the name, and
	 * openRadios sets whether the radio grid starts open.
	 */
	public PermissionBox(PermissionsModel permissionsModel,
			NodeDescriptor nodeDescriptor, KnownModule knownModule, boolean openRadios) {
		super(BoxLayout.Y_AXIS);
		this.permissionsModel = permissionsModel;
		this.nodeDescriptor = nodeDescriptor;
		this.knownModule = knownModule;
		this.iconLabel = new JLabel(KnownModulesManager.getIcon(knownModule));
		this.addyLabel = new JLabel(ByteUtilities.toHexString(nodeDescriptor
				.getAddress()));

		radioControlMask = new RadioControlMask(this, nodeDescriptor);
		// New boxes start from the model's shared input mask so every box masks the same controls.
		radioControlMask.setInputMask(permissionsModel.getInputMask());
		// The address label is sized to an eight-character sample so address columns line up
		// across boxes.
		LayoutHelpers.matchSize(addyLabel, new JLabel("ABCDEF00"));

		nameText.setText(knownModule.getName());

		Box checksBox = radioControlMask.getLabeledRadiosBox();
		Box centeredChecksBox = LayoutHelpers.centerHorz(checksBox);
		Box topBox = LayoutHelpers.spaceHorz(5, iconLabel, addyLabel, nameText);
		topBox.add(new DropCheck(checksBox, openRadios));
		LayoutHelpers.spaceVert(this, 1, topBox, centeredChecksBox);
		this.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		// The color only shows while the box is opaque, which setSelected turns on when selected.
		this.setBackground(SELECTION_COLOR);
		nameText.addActionListener(new ActionListener() {
			// The name is saved only when Enter is pressed, not on every keystroke.
			public void actionPerformed(ActionEvent ae) {
				saveName();
			}
		});

		HelpManager hm = HelpManager.getInstance();
		hm.addClient(this, HelpKeys.PERMITTED_MODULE);
		hm.addClient(checksBox, HelpKeys.PERMITTED_CONTROLS);
	}

	/**
	 * Gets address and permission bytes if you want to see them.
	 * 
	 * @return nodeDescriptor
	 */
	public NodeDescriptor getNodeDescriptor() {
		return nodeDescriptor;
	}

	public void setInputMask(byte inputMask) {
		radioControlMask.setInputMask(inputMask);
	}

	/**
	 * Errors from writing the node are reported in a dialog instead of being thrown.
	 */
	public void saveNode(NodeDescriptor node) {
		try {
			permissionsModel.saveNode(node);
		} catch (CommandException e) {
			LayoutHelpers.stdErrBox(this, e);
		}
	}

	/**
	 * Reloads the shown name after the known-module list changes elsewhere.
	 */
	public void checkName() {
		nameText.setText(knownModule.getName());
	}

	/** handle name changes from the name text field */
	private void saveName() {
		knownModule.setName(nameText.getText());
		// Tells the manager about the change so other views showing this module can update.
		KnownModulesManager.getInstance().nameChanged(knownModule);
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;

		// Selection is shown only through opacity, which reveals the background color.
		this.setOpaque(selected);
		this.repaint();
	}

	@Override
	public boolean isSelected() {
		return this.selected;
	}
}
