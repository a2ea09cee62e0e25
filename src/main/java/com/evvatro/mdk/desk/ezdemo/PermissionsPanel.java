package com.evvatro.mdk.desk.ezdemo;

import com.evvatro.mdk.desk.ContainerSelectionHandler;
import com.evvatro.mdk.desk.Refreshable;
import com.evvatro.mdk.desk.dnd.ConnectedTransfer;
import com.evvatro.mdk.desk.dnd.FlavoredTargetAdapter;
import com.evvatro.mdk.desk.dnd.KnownTransfer;
import com.evvatro.mdk.desk.utils.HelpKeys;
import com.evvatro.mdk.desk.utils.HelpManager;
import com.evvatro.mdk.desk.utils.KnownModulesManager;
import com.evvatro.mdk.desk.widget.AddressDialog;
import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.desk.widget.TitleBarBorder;
import com.evvatro.mdk.module.Module;
import com.evvatro.mdk.module.param.KnownModule;
import com.evvatro.mdk.module.param.NodeDescriptor;
import com.evvatro.mdk.module.serial.CommandException;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Gives the user the opportunity to add and remove permitted modules. For each
 * currently permitted module, construct a "drop box" to allow them to enter
 * name and check permissions.
 */
public class PermissionsPanel extends JPanel implements Refreshable,
		ChangeListener {

	/** put permission boxes in this box */
	private Box permissionsBox = Box.createVerticalBox();
	private JButton addButton = new JButton("+ Add"), removeButton = new JButton(
			"- Remove");

	private PermissionsModel permissionsModel = new PermissionsModel();
	/**
	 * One handler tracks selection across all permission boxes and reports changes back through
	 * stateChanged.
	 */
	private MouseAdapter selClickListener = new ContainerSelectionHandler(
			permissionsBox, this);
	private HelpManager helpManager = HelpManager.getInstance();

	/**
	 * GUI holds a reference to module for easy handover to addPermission
	 * 
	 * @see #addPermission(int)
	 * @see #refresh(Module)
	 */
	private Module module = null;
	// true while pairing occurs; used to sense end of pairing
	private boolean isPairing = false;

	public PermissionsPanel() {
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		// set up the border
		this.setBorder(new TitleBarBorder("Given Permissions"));

		// show the permission boxes
		JScrollPane listScroller = new JScrollPane(permissionsBox);
		listScroller.setBorder(null);
		listScroller
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		permissionsBox.setOpaque(true);
		permissionsBox.setBackground(this.getBackground());

		// allowing add/remove buttons
		Box addRemoveFrame = Box.createVerticalBox();
		addRemoveFrame.add(listScroller);
		addRemoveFrame.add(LayoutHelpers.vertStrut(11));
		addRemoveFrame.add(createButtonBox());

		// centering forces near minimum width
		addRemoveFrame.add(LayoutHelpers.horzStrut(180)); // insure enough room
															// for buttons
		this.add(addRemoveFrame);

		// centering forces near full height
		this.add(LayoutHelpers.vertStrut(220)); // insure reasonable starting
												// size

		// listen for selection clicks on other panels, box itself is added when
		// constructed
		((ContainerSelectionHandler) selClickListener).addOffClickers(this);

		// Listening to the manager lets name edits made elsewhere reach every permission box.
		KnownModulesManager.getInstance().addChangeListener(this);

		makeDropTarget();
		// Button state is set once here and then kept current through selection changes, refreshes,
		// successful adds and removals.
		fixButtons();

		addButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				handleAdd();

			}

		});

		removeButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				handleRemove();
			}

		});

		// add help strings
		helpManager.addClient(this, HelpKeys.GIVEN_PERMISSIONS);
		helpManager.addClient(addButton, HelpKeys.ADD_PERMISSION);
		helpManager.addClient(removeButton, HelpKeys.REMOVE_PERMISSION);
	}

	/**
	 * Listens for Selection objects reporting their changes and KnownModules
	 * reporting changes in the known modules list.
	 * 
	 * @param ce
	 */
	public void stateChanged(ChangeEvent ce) {
		// Two kinds of event arrive here: known-module changes refresh names, and selection
		// changes update the buttons.
		if (ce.getSource() instanceof KnownModulesManager || ce.getSource() instanceof KnownModule) {
			for (Component c : permissionsBox.getComponents())
				if (c instanceof PermissionBox) ((PermissionBox) c).checkName();
		} else if (ce.getSource() instanceof ContainerSelectionHandler)
			fixButtons();
	}

	/**
	 * The new mask is stored in the model for boxes built later and pushed to every existing box.
	 */
	public void inputMaskChanged(byte inputMask) {
		permissionsModel.setInputMask(inputMask);
		for (Component c : permissionsBox.getComponents()) {
			if (c instanceof PermissionBox) {
				((PermissionBox) c).setInputMask(inputMask);
			}
		}
	}

	// Remembers the module and reloads the permissions from it.
	public void refresh(Module module) {
		this.module = module;
		try {
			permissionsModel.refresh(module);
		} catch (CommandException ce) {
			LayoutHelpers.stdErrBox(this, ce);
		}
		// The list is rebuilt even after a failed read, showing whatever the model holds.
		redoList();
		fixButtons();
		isPairing = false;
	}

	public void setPairing(boolean pairing) {
		// Reloads only on the change from pairing to not pairing, since pairing may change the
		// module's permissions.
		if (isPairing && !pairing) refresh(module); // make sure we get the
													// changes, that is, when
													// not pairing
		isPairing = pairing;
	}

	private void handleAdd() {
		// ask user for the address
		Integer address = AddressDialog.doAddressDialog(this, "Add Permission",
				"Module address:");
		if (address != null) {
			// check if this address is in the known list
			KnownModulesManager kmm = KnownModulesManager.getInstance();

			// Without a module the TT type is assumed for matching known modules.
			Module.Type modType = Module.Type.TT;
			if (module != null) modType = module.getType();
			boolean isKnown = false;
			for (KnownModule km : kmm.getKnownModules())
				if (km.getType() == modType && km.getAddress() == address) isKnown = true;

			// The new-known notice is sent even if the add is refused as a duplicate or for lack
			// of room.
			addPermission(address);

			// if not report it so that the user may name it
			if (!isKnown) kmm.fireNewKnownChange();
		}
	}

	private void handleRemove() {
		// Every selected box is removed; a failed removal reports an error and the loop continues
		// with the rest.
		for (Component c : permissionsBox.getComponents()) {
			if (c instanceof PermissionBox) {
				PermissionBox pb = (PermissionBox) c;
				if (pb.isSelected()) {
					try {
						// remove from "model" which includes writing to module
						permissionsModel.removePermission(
								pb.getNodeDescriptor());
						// remove from GUI
						permissionsBox.remove(pb);
						// The layout is redone after each removal so the remaining boxes close the
						// gap.
						this.validate();
					}catch (CommandException ce) {
						LayoutHelpers.stdErrBox(this, ce);
					}
				}
			}
		}
		fixButtons();
		this.repaint();
	}

	private boolean checkForSelection() {
		boolean selected = false;
		for (Component c : permissionsBox.getComponents()) {
			if (c instanceof PermissionBox && ((PermissionBox) c).isSelected()) {
				selected = true;
				break;
			}
		}
		return selected;
	}

	/**
	 * Add needs free room in the store; remove needs at least one selected box.
	 */
	private void fixButtons() {
		boolean canAdd = permissionsModel.hasRoom();
		boolean canRemove = checkForSelection();

		addButton.setEnabled(canAdd);
		removeButton.setEnabled(canRemove);
	}

	/**
	 * All boxes are rebuilt closed from the model; any selection is lost.
	 */
	public void redoList() {
		permissionsBox.removeAll();
		this.repaint();
		for (NodeDescriptor nd : permissionsModel.getNodeDescriptors()) {
			this.addPermissionBox(nd, false);
		}
	}

	/**
	 * Add new permission to list (if possible) and write to module; add the
	 * permission box.
	 * 
	 * @param address
	 */
	private void addPermission(int address) {
		NodeDescriptor newNode = null;
		try {
			newNode = permissionsModel.addPermission(address);
		} catch (CommandException ce) {
			LayoutHelpers.stdErrBox(this, ce);
		}
		// A null result means the address was a duplicate, there was no room, or the write failed
		// before returning.
		if (newNode != null) {
			// add a permission box
			addPermissionBox(newNode, true);
			fixButtons();
		}

	}

	/**
	 * Add a PermissionBox displaying the specified permission.
	 * 
	 * @param nd
	 */
	private void addPermissionBox(NodeDescriptor nd, boolean leaveOpen) {
		// assign a KnownModule based on type and address to build box around
		// make box and add listeners
		Module.Type modType = Module.Type.TT;
		// The type chosen here must match the one in handleAdd so both look up the same known
		// module.
		if (module != null) modType = module.getType();
		KnownModule km = KnownModulesManager.getInstance().getKnownModule(
				nd.getAddress(), modType);
		PermissionBox pb = new PermissionBox(permissionsModel, nd, km, leaveOpen);
		// The shared listener makes the new box take part in selection.
		pb.addMouseListener(selClickListener);

		// add box
		permissionsBox.add(pb);
		this.validate(); // recalculate stuff
		this.repaint();
	}

	private void makeDropTarget() {
		DropTargetListener dropTargetListener = new FlavoredTargetAdapter(
				ConnectedTransfer.flavor, KnownTransfer.flavor) {

			@Override
			public void acceptOrReject(DropTargetDragEvent dtde) {
				// Drags are refused when the store is full, so drops cannot go past 40
				// permissions.
				if (permissionsModel.hasRoom()) super.acceptOrReject(dtde);
				else dtde.rejectDrag(); // no room for another permission
			}

			public void handleDrop(DropTargetDropEvent dtde) {
				Transferable transferable = dtde.getTransferable();

				Integer address = null;
				try {
					DataFlavor df = ConnectedTransfer.flavor;
					// A connected-module transfer is preferred; otherwise the data is read as a
					// known-module transfer.
					if (!dtde.isDataFlavorSupported(ConnectedTransfer.flavor))
						df = KnownTransfer.flavor;
					address = (Integer) transferable.getTransferData(df);

					addPermission(address);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (UnsupportedFlavorException e) {
					e.printStackTrace();
				}
			}
		};
		this.setDropTarget(new DropTarget(this, dropTargetListener));
	}

	private Box createButtonBox() {
		// Both buttons get the same size, and glue on each side keeps them centered.
		LayoutHelpers.matchSize(addButton, removeButton);

		Box buttonBox = Box.createHorizontalBox();

		buttonBox.add(LayoutHelpers.horzGlue());
		buttonBox.add(addButton);
		buttonBox.add(LayoutHelpers.horzStrut(5));
		buttonBox.add(removeButton);
		buttonBox.add(LayoutHelpers.horzGlue());

		return buttonBox;
	}
}
