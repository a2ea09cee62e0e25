/*
 * Builds the desktop panel that lists serial-connected modules and the remembered known modules.
 * It shows one connected module as active and the rest as available, and lets the user change the
 * active module by play button, double-click or drag and drop. checkPorts takes the current port
 * names, probes each new port, keeps the port-name-to-module map, then calls redoUI. redoUI
 * rebuilds the active, available and known boxes from that map and activeModule, and pushes the
 * active module to the refreshable component and the link panel. Changes from KnownModulesManager
 * and from ContainerSelectionHandler come back through stateChanged, and every drop handler ends
 * in connectTo.
 */
package com.evvatro.mdk.desk;

import com.evvatro.mdk.desk.dnd.ActiveTransfer;
import com.evvatro.mdk.desk.dnd.ConnectedTransfer;
import com.evvatro.mdk.desk.dnd.FlavoredTargetAdapter;
import com.evvatro.mdk.desk.dnd.KnownTransfer;
import com.evvatro.mdk.desk.serial.DesktopSerialIOComm;
import com.evvatro.mdk.desk.utils.HelpKeys;
import com.evvatro.mdk.desk.utils.HelpManager;
import com.evvatro.mdk.desk.utils.KnownModulesManager;
import com.evvatro.mdk.desk.widget.AddressDialog;
import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.desk.widget.PlayButton;
import com.evvatro.mdk.module.ByteUtilities;
import com.evvatro.mdk.module.Module;
import com.evvatro.mdk.module.RCModule;
import com.evvatro.mdk.module.TTModule;
import com.evvatro.mdk.module.param.KnownModule;
import com.evvatro.mdk.module.serial.CommandException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Encapsulates many Module* GUI components
 */
@SuppressWarnings("serial")
public class ModulesPanel extends JPanel implements ChangeListener {
    private Box connectedsBox;
    private Box activeBox;
    private Box availableBox;
    private Box knownsBox;
    private Box knownModulesBox;
    private KnownModulesManager knownModulesManager;
    private HelpManager helpManager;
    private JButton addButton;
    private JButton removeButton;
    /**
     * Also cast to Moduleable in redoUI, so the component passed in must implement both types or
     * that cast throws ClassCastException.
     */
    private Refreshable refreshable;
    /**
     * Built as a ContainerSelectionHandler over knownsBox; createCenterBox casts it back to
     * register off-click areas.
     */
    private MouseAdapter selClickListener;
    private MouseAdapter dblClickListener;
    private JButton commandsButton;
    /**
     * These four label boxes are created once and re-added on every redoUI after removeAll, so
     * they are shared across rebuilds.
     */
    private Box ACTIVE_CONNECTION_LABEL;
    private Box AVAILABLE_CONNECTIONS_LABEL;
    private Box NO_ACTIVE_MODULE_MESSAGE;
    private Box NO_MODULES_FOUND_MESSAGE;
    private LinkPanel linkPanel;


    public ModulesPanel(Refreshable refreshableComponent) {
        super(new BorderLayout());

        linkPanel = new LinkPanel();
        activeBox = createModulesBox();
        availableBox = createModulesBox();
        knownsBox = createModulesBox();
        knownModulesBox = Box.createVerticalBox();
        knownModulesManager = KnownModulesManager.getInstance();
        helpManager = HelpManager.getInstance();
        addButton = new JButton("+ Add");
        removeButton = new JButton("- Remove");
        // Must exist before createCenterBox runs, which casts and configures it.
        selClickListener = new ContainerSelectionHandler(knownsBox, this);
        dblClickListener = new DoubleClickHandler();
        commandsButton = new JButton("Show Commands");
        ACTIVE_CONNECTION_LABEL = LayoutHelpers.leftJustify(new JLabel("Active"));
        AVAILABLE_CONNECTIONS_LABEL = LayoutHelpers.leftJustify(new JLabel("Available"));
        NO_ACTIVE_MODULE_MESSAGE = LayoutHelpers.spaceHorz(5, LayoutHelpers.horzStrut(6), new JLabel("No active module."),
                LayoutHelpers.horzGlue());
        NO_MODULES_FOUND_MESSAGE = LayoutHelpers.spaceHorz(5, LayoutHelpers.horzStrut(6), new JLabel(
                "No modules found."), LayoutHelpers.horzGlue());

        setBorder(LayoutHelpers.STANDARD_PADDING);
        refreshable = refreshableComponent;
        // Built before createNorthBox, which adds it, and before the help registration below uses
        // it.
        connectedsBox = createConnectedsBox();
        add(createNorthBox(), BorderLayout.NORTH);
        add(createCenterBox(), BorderLayout.CENTER);
        add(createSouthBox(), BorderLayout.SOUTH);

        // prepare help regions
        helpManager.addClient(linkPanel, HelpKeys.INFO_AREA);
        helpManager.addClient(connectedsBox, HelpKeys.CONNECTED_MODULES);
        helpManager.addClient(activeBox, HelpKeys.ACTIVE_MODULE);
        helpManager.addClient(availableBox, HelpKeys.AVAILABLE_MODULES);
        helpManager.addClient(knownsBox, HelpKeys.KNOWN_MODULES);
        helpManager.addClient(knownModulesBox, HelpKeys.KNOWN_MODULES);
        helpManager.addClient(addButton, HelpKeys.ADD_KNOWN);
        helpManager.addClient(removeButton, HelpKeys.REMOVE_KNOWN);
        helpManager.addClient(commandsButton, HelpKeys.SHOW_COMMANDS);

        // listen for known module changes
        knownModulesManager.addChangeListener(this);

        // start watching the serial ports
        new PortWatcher(this);

        // listen for button presses
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                addKnownModule();
            }
        });
        removeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                removeKnownModules();
            }
        });
        commandsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                showCommands();
            }
        });

        // make the empty active area droppable
        makeConnectDropTarget(NO_ACTIVE_MODULE_MESSAGE);

        // No known item is selected yet, so this starts Remove disabled.
        fixButtons();
    }


    private void addKnownModule() {
        // A null result means no address was given, so nothing is added.
        Integer address = AddressDialog.doAddressDialog(this, "Add Known Module", "Module address:");
        if (address != null) {
            // With no active module the new entry defaults to the TT type.
            Module.Type type = (activeModule != null) ? activeModule.getType() : Module.Type.TT;
            KnownModule knownModule = knownModulesManager.getKnownModule(address, type);
            // The box is added directly without a full redoUI; it is draggable only if its type
            // matches the active module.
            addKnownModuleItemBox(knownModule);
        }
    }


    private void removeKnownModules() {
        // getComponents returns an array copy, so removing boxes inside the loop does not disturb
        // the iteration.
        for (Component component : knownsBox.getComponents()) {
            if (component instanceof ModuleItemBox) {
                ModuleItemBox comp = (ModuleItemBox) component;
                if (comp.isSelected()) {
                    // The manager entry is dropped by address before its box, so both stay in
                    // step.
                    knownModulesManager.removeKnownModule(comp.getAddress());
                    knownsBox.remove(comp);
                    validate();
                }
            }
        }
        repaint();
        fixButtons();
    }


    private void showCommands() {
        if (activeModule != null) {
            String moniker = knownModulesManager.getMoniker(activeModule);
            String title = "Serial Commands for " + moniker + " on " + activeModule.getPortName();
            // The dialog is installed as the module's comm logger before it is shown, so the
            // serial traffic that follows is sent to it.
            LoggerDialog f = new LoggerDialog(this, title, activeModule);
            activeModule.setCommLogger(f);
            f.setVisible(true);
        }
    }


    /**
     * Enables Remove only while at least one known-module box is selected.
     */
    private void fixButtons() {
        boolean isSelected = false;
        for (Component component : knownsBox.getComponents()) {
            if (component instanceof ModuleItemBox && ((ModuleItemBox) component).isSelected()) {
                isSelected = true;
            }
        }
        removeButton.setEnabled(isSelected);
    }


    /**
     * One of our subcomponents, or someone else, has changed
     */
    @Override
    public void stateChanged(ChangeEvent ce) {
        // A selection change only affects the Remove button, while a known-module list change
        // needs a full rebuild that keeps the current active module.
        if (ce.getSource() instanceof ContainerSelectionHandler) {
            fixButtons();
        } else if (ce.getSource() instanceof KnownModulesManager) {
            redoUI(true);
        } else {
            // refresh displayed names
            for (Component componant : activeBox.getComponents()) {
                if (componant instanceof ModuleItemBox) {
                    ((ModuleItemBox) componant).checkName();
                    setLCD(((ModuleItemBox) componant).getKnownModule());
                }
            }
            for (Component componant : availableBox.getComponents()) {
                if (componant instanceof ModuleItemBox) {
                    ((ModuleItemBox) componant).checkName();
                    setLCD(((ModuleItemBox) componant).getKnownModule());
                }
            }
            // Boxes in the known list only refresh their name, because redoUI clears their module
            // link and setLCD needs a module.
            for (Component componant : knownsBox.getComponents()) {
                if (componant instanceof ModuleItemBox) {
                    ((ModuleItemBox) componant).checkName();
                }
            }
        }
    }


    /**
     * Null when no module is active; set by redoUI or connectTo.
     */
    private Module activeModule = null;
    /**
     * Keys are port names; the whole map is replaced on each checkPorts.
     */
    private Map<String, Module> portedModules = new HashMap<String, Module>();


    /**
     * Matches the given serial ports against the modules already found on them,
     * creates modules for new or disconnected ports, then rebuilds the UI.
     */
    public void checkPorts(String[] portNames) {
        // The total counts two steps per port: one inc per port in the loop below and one per
        // module placed by redoUI.
        TimeConsumingOp.start(this, "Checking Ports...", portNames.length * 2);
        Map<String, Module> newPortedModules = new HashMap<String, Module>();

        for (String portName : portNames) {
            Module existingModule = portedModules.get(portName);
            // A module still connected is reused as is; a disconnected one has its port closed and
            // is probed again as new.
            if (existingModule != null) {
                if (existingModule.isConnected()) {
                    newPortedModules.put(portName, existingModule);
                } else {
                    existingModule.getSerialComm().closePort();
                    createModule(newPortedModules, portName);
                }
            } else {
                createModule(newPortedModules, portName);
            }
            TimeConsumingOp.inc();
        }

        // Modules on ports no longer reported are closed as they are dropped.
        for (String portName : portedModules.keySet()) {
            if (!newPortedModules.containsKey(portName)) {
                portedModules.get(portName).getSerialComm().closePort();
            }
        }
        portedModules = newPortedModules;

        redoUI(true);
    }


    /**
     * Probes one port and stores a module in the new map only if the device name is recognized, so
     * unrecognized or failing ports stay absent and are probed again on the next checkPorts.
     */
    private void createModule(Map<String, Module> newPortedModules, String portName) {
        DesktopSerialIOComm serialIOComm = new DesktopSerialIOComm(portName);
        // Starts as an RCModule only to ask the device for its name; the same comm object is
        // reused if the device proves to be TT.
        Module module = new RCModule(serialIOComm);
        try {
            serialIOComm.sendLCDCommands("Attempting", "communication...");
            String deviceName = module.getDeviceName();
            // RC is tested first, so a name containing both RC and TT is treated as RC.
            if (deviceName.contains("RC")) {
                System.out.println("    module is RC");
                newPortedModules.put(portName, module);
            } else if (deviceName.contains("TT")) {
                System.out.println("    module is TT");
                // The RC wrapper's port is closed before the same comm is wrapped in a TTModule.
                serialIOComm.closePort();
                module = new TTModule(serialIOComm);
                newPortedModules.put(portName, module);
            } else {
                // An unknown device gets an error dialog and its port is closed, with nothing
                // stored for the port.
                LayoutHelpers.stdErrBox(this, "Unknown device name: '" + deviceName + "'.");
                serialIOComm.closePort();
            }
        } catch (CommandException e) {
            // On a failed exchange the LCD failure notice is still attempted; a second failure is
            // only printed before the port is closed.
            try {
                serialIOComm.sendLCDCommands("Communication", "failed.");
            } catch (CommandException f) {
                f.printStackTrace();
            }
            serialIOComm.closePort();
            System.out.println(LayoutHelpers.firstBlame(e));
        }
    }


    /**
     * Using portedModules and activeModule, which came from checkPorts, paint
     * the UI as appropriate.
     */
    private void redoUI(boolean changeActiveModule) {
        TimeConsumingOp.start(this);

        // initialize active and available modules
        activeBox.removeAll();
        availableBox.removeAll();

        // make list of what will be connected modules
        List<Integer> connectedAddrs = new LinkedList<Integer>();

        // create & display active module
        activeBox.add(ACTIVE_CONNECTION_LABEL);
        boolean isActiveFound = false;
        // The current active module is kept only if it is still one of the ported modules;
        // otherwise the first module in HashMap iteration order, which is unspecified, becomes
        // active, or null if there are none.
        if (changeActiveModule) {
            for (Module module : portedModules.values()) {
                if (module == activeModule) {
                    isActiveFound = true;
                    break;
                }
            }
            if (!isActiveFound) {
                activeModule = null;
                for (Module module : portedModules.values()) {
                    activeModule = module;
                    break;
                }
            }
        } else {
            activeModule = null;
        }
        if (activeModule != null) {
            // addConnected returns -1 when it could not read the address, and that -1 is still
            // recorded here.
            int address = addConnected(activeModule, true);
            connectedAddrs.add(address);
            TimeConsumingOp.inc();
        } else {
            activeBox.add(NO_ACTIVE_MODULE_MESSAGE);
        }

        // prepare everything that needs to know about the "active" module
        commandsButton.setEnabled(activeModule != null);
        // Listeners get null when there is no active module.
        refreshable.refresh(activeModule);
        linkPanel.refresh(activeModule);

        // notify moduleables
        ((Moduleable) refreshable).refresh(portedModules.values());

        // create & display available modules
        availableBox.add(AVAILABLE_CONNECTIONS_LABEL);
        boolean isAvailableFound = false;
        for (Module module : portedModules.values()) {
            if (module != activeModule) {
                isAvailableFound = true;
                int address = addConnected(module, false);
                connectedAddrs.add(address);
                TimeConsumingOp.inc();
            }
        }
        if (!isAvailableFound) {
            availableBox.add(NO_MODULES_FOUND_MESSAGE);
        }

        // recreate knownModules
        knownsBox.removeAll();
        for (KnownModule knownModule : knownModulesManager.getKnownModules()) {
            if (!connectedAddrs.contains(knownModule.getAddress())) {
                knownModule.setModule(null);
                addKnownModuleItemBox(knownModule);
            }
        }

        TimeConsumingOp.finish();
        // Relayout after the boxes were rebuilt.
        validate();
    }


    private void addKnownModuleItemBox(KnownModule knownModule) {
        ModuleItemBox moduleItemBox = new ModuleItemBox(knownModule, false, false);
        // Known entries are drag sources only when an active module of the same type exists.
        if (activeModule != null && activeModule.getType() == knownModule.getType()) {
            makeKnownDragSource(moduleItemBox, knownModule.getAddress());
        }
        moduleItemBox.addMouseListener(selClickListener);
        knownsBox.add(moduleItemBox);
        validate();
    }


    /**
     * Shows the module's nickname and address on its LCD.
     */
    private void setLCD(KnownModule knownModule) {
        // Writes the nickname on line one and the hex address on line two, using "No Nickname"
        // when the name is null.
        String actualName = knownModule.getName();
        String moduleAddress = ByteUtilities.toHexString(knownModule.getAddress());
        if (actualName == null) {
            actualName = "No Nickname";
        }
        // Requires the known module to have a module whose comm is a DesktopSerialIOComm; a failed
        // send is only printed.
        DesktopSerialIOComm serialIOComm = (DesktopSerialIOComm) knownModule.getModule().getSerialComm();
        try {
            serialIOComm.sendLCDCommands(actualName, moduleAddress);
        } catch (CommandException e) {
            e.printStackTrace();
        }
    }


    /**
     * @param isActive whether the module is the active one
     * @return the module address
     */
    private int addConnected(Module module, boolean isActive) {
        // Returns -1 if getLocalAddress fails; any failure shows an error dialog and the module's
        // box may not be added.
        boolean connected = true;
        int address = -1;
        try {
            address = module.getLocalAddress();
            // Saving records the connected module as known, or returns its entry, and the entry is
            // then linked to the live module for display and LCD writes.
            KnownModule knownModule = knownModulesManager.saveKnownModule(module);
            knownModule.setModule(module);
            ModuleItemBox moduleItemBox = new ModuleItemBox(knownModule, connected, isActive);
            setLCD(knownModule);
            // The active box accepts connection drops and drags out an ActiveTransfer, and its
            // eject listener rebuilds with no active module.
            if (isActive) {
                makeConnectDropTarget(moduleItemBox);
                makeEjectDragSource(moduleItemBox);
                moduleItemBox.addEjectListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent ae) {
                        redoUI(false);
                    }
                });
                activeBox.add(moduleItemBox);
            } else {
                // An available box drags out its own address and accepts an ActiveTransfer drop,
                // so swapping the two by drag makes this one active.
                makeConnectDragSource(moduleItemBox, address);
                makeEjectDropTarget(moduleItemBox, address);
                availableBox.add(moduleItemBox);
                moduleItemBox.addPlayListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        connectTo(((PlayButton) e.getSource()).getAddress());
                    }
                });
                moduleItemBox.addMouseListener(dblClickListener);
            }
        } catch (CommandException e) {
            e.printStackTrace();
            LayoutHelpers.stdErrBox(this, e);
        } catch (Throwable e) {
            LayoutHelpers.stdErrBox(this, e);
        }
        return address;
    }


    /**
     * Does nothing if no known module has the address; if the match has no module attached,
     * activeModule becomes null and redoUI falls back to the first ported module.
     */
    private void connectTo(int moduleAddress) {
        for (KnownModule knownModule : knownModulesManager.getKnownModules()) {
            if (moduleAddress == knownModule.getAddress()) {
                activeModule = knownModule.getModule();
                redoUI(true);
                break;
            }
        }
    }


    /**
     * A null cursor in startDrag leaves cursor handling to the drag system's default.
     */
    private Cursor nullCursor = null;
    /**
     * An empty adapter, so drag-source events are ignored.
     */
    private DragSourceAdapter deafListener = new DragSourceAdapter() {
    };


    private void makeConnectDragSource(final ModuleItemBox moduleItemBox, int address) {
        // The transferable is built once per box and carries that box's address.
        final Transferable transferable = new ConnectedTransfer(address);
        DragGestureListener dgl = new DragGestureListener() {
            @Override
            public void dragGestureRecognized(DragGestureEvent dge) {
                Point p = getImageOffset(dge.getDragOrigin());
                dge.startDrag(nullCursor, moduleItemBox.getAsImage(), p, transferable, deafListener);
            }
        };
        // Drags are recognized only as move actions, with the box snapshot as the drag image.
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(moduleItemBox, DnDConstants.ACTION_MOVE, dgl);
        moduleItemBox.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
    }


    private void makeConnectDropTarget(Component component) {
        // The adapter filters on the ConnectedTransfer flavor, and the transfer data is read back
        // as the dragged module's Integer address.
        DropTargetListener dtl = new FlavoredTargetAdapter(ConnectedTransfer.flavor) {
            @Override
            public void handleDrop(DropTargetDropEvent dtde) {
                Transferable transferable = dtde.getTransferable();
                try {
                    Integer source = (Integer) transferable.getTransferData(ConnectedTransfer.flavor);
                    connectTo(source);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (UnsupportedFlavorException e) {
                    e.printStackTrace();
                }
            }
        };
        component.setDropTarget(new DropTarget(component, dtl));
    }


    /**
     * One shared instance with no address; dropping it on an available box means make that box
     * active.
     */
    ActiveTransfer activeTransfer = new ActiveTransfer();


    private void makeEjectDragSource(final ModuleItemBox moduleItemBox) {
        DragGestureListener dgl = new DragGestureListener() {
            @Override
            public void dragGestureRecognized(DragGestureEvent dge) {
                Point p = getImageOffset(dge.getDragOrigin());
                dge.startDrag(nullCursor, moduleItemBox.getAsImage(), p, activeTransfer, deafListener);
            }
        };
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(moduleItemBox, DnDConstants.ACTION_MOVE, dgl);
        moduleItemBox.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
    }


    /**
     * The drop carries no data to read, so the target connects to the address captured when the
     * box was built.
     */
    private void makeEjectDropTarget(final ModuleItemBox moduleItemBox, final int moduleAddress) {
        DropTargetListener dtl = new FlavoredTargetAdapter(ActiveTransfer.flavor) {
            @Override
            public void handleDrop(DropTargetDropEvent dtde) {
                connectTo(moduleAddress);
            }
        };
        moduleItemBox.setDropTarget(new DropTarget(moduleItemBox, dtl));
    }


    private void makeKnownDragSource(final ModuleItemBox moduleItemBox, int address) {
        // Packages the known module's address as a KnownTransfer.
        final Transferable transferable = new KnownTransfer(address);
        DragGestureListener dgl = new DragGestureListener() {
            @Override
            public void dragGestureRecognized(DragGestureEvent dge) {
                Point p = getImageOffset(dge.getDragOrigin());
                dge.startDrag(nullCursor, moduleItemBox.getAsImage(), p, transferable, deafListener);
            }
        };
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(moduleItemBox, DnDConstants.ACTION_MOVE, dgl);
        moduleItemBox.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
    }


    /**
     * On OS X the drag origin is negated to form the image offset; example (12, 5) becomes (-12,
     * -5). It works on a copy so the event's point is not changed.
     */
    private Point getImageOffset(Point p) {
        if (LayoutHelpers.RUNNING_OS_X) {
            p = new Point(p);
            p.x *= -1;
            p.y *= -1;
        }
        return p;
    }


    /**
     * Attached only to available-module boxes, so a double-click makes that module active; the
     * event source is assumed to be a ModuleItemBox.
     */
    private class DoubleClickHandler extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 2) {
                connectTo(((ModuleItemBox) e.getSource()).getAddress());
            }
        }
    }


    private Box createNorthBox() {
        Box box = Box.createVerticalBox();
        // The 100-pixel strut sets a minimum width for the column.
        box.add(LayoutHelpers.horzStrut(100));
        box.add(createLogoBox());
        box.add(LayoutHelpers.vertStrut(11));
        box.add(linkPanel);
        box.add(LayoutHelpers.vertStrut(11));
        box.add(helpManager.getHelpBox());
        box.add(LayoutHelpers.vertStrut(11));
        box.add(connectedsBox);
        return box;
    }


    private Box createConnectedsBox() {
        Box box = Box.createVerticalBox();
        box.setBorder(LayoutHelpers.createTitledBorder("Connected Modules"));
        // The active list sits above the available list inside one titled border.
        box.add(activeBox);
        box.add(availableBox);
        return box;
    }


    private Box createCenterBox() {
        Box box = knownModulesBox;
        box.setBorder(LayoutHelpers.createTitledBorder("Known Modules"));

        // construction
        LayoutHelpers.matchSize(addButton, removeButton);

        // layout
        box.add(LayoutHelpers.spaceHorz(5, LayoutHelpers.horzGlue(), addButton, removeButton, LayoutHelpers.horzGlue()));
        JScrollPane scrollPane = new JScrollPane(knownsBox);
        scrollPane.setBorder(null);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        ((ContainerSelectionHandler) selClickListener).addOffClickers(box, activeBox);
        ((ContainerSelectionHandler) selClickListener).addOffClickers(box, availableBox);
        // Opaque with the panel's own background so the scroll area matches the panel.
        knownsBox.setOpaque(true);
        knownsBox.setBackground(getBackground());
        box.add(scrollPane);
        return box;
    }


    private Box createSouthBox() {
        Box box = Box.createVerticalBox();
        // The glue pushes the commands button to the bottom of the south area.
        box.add(LayoutHelpers.vertGlue());
        box.add(LayoutHelpers.centerHorz(commandsButton));
        return box;
    }


    private Box createLogoBox() {
        Box logoBox = Box.createHorizontalBox();
        // The logo is loaded from a resource that sits beside this class.
        logoBox.add(new JLabel(new ImageIcon(getClass().getResource("linx.png"), "Linx Logo")));
        logoBox.add(LayoutHelpers.horzStrut(100));
        return logoBox;
    }


    private Box createModulesBox() {
        Box modulesBox = Box.createVerticalBox();
        // The empty border adds 6 pixels above and below and 1 pixel at each side.
        modulesBox.setBorder(BorderFactory.createEmptyBorder(6, 1, 6, 1));
        return modulesBox;
    }
}
