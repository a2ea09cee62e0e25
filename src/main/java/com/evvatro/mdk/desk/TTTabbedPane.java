package com.evvatro.mdk.desk;

import com.evvatro.mdk.desk.ezdemo.TTDemoEZConfigPanel;
import com.evvatro.mdk.desk.sandbox.SandboxPanel;
import com.evvatro.mdk.module.InterruptListener;
import com.evvatro.mdk.module.Module;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The tabbed pane of the TransceiverTest Frame.
 */
@SuppressWarnings("serial")
public class TTTabbedPane
	extends
		JPanel
	implements
		Refreshable,
		Moduleable {

	/**
	 * These titles are only labels; tabs are found by component through indexOfComponent, never by
	 * title.
	 */
	private static final String DEMOEZCONFIG = "Demo & EZConfiguration";
	private static final String CONFIGURATION = "Advanced Configuration";
	private static final String RC_CONFIG = "RC Configuration";
	private static final String SANDBOX = "Sandbox";
	private static final String COMMANDS = "Command Set";
	private static final String DIAGNOSTICS = "Authorized Personnel Only";
	private static final String OLD_DIAGS = "Authorized Personnel Original";
	
	/**
	 * The module to pass to tabs that can be refreshed.
	 */
	private Module module = null;
	
	/**
	 * The modules to pass to tabs that can be refreshed.
	 */
	private Collection<Module> modules = new LinkedList<Module>();
	
	/**
	 * The tabbed pane itself.
	 */
	private JTabbedPane tabbedPane = new JTabbedPane();
	
	/**
	 * Handles BREAK's
	 */
	private BreakHandler breakHandler;
	
	/**
	 * The Demo & EZ Configuration Panel.
	 */
	private TTDemoEZConfigPanel demoEZConfigPanel = new TTDemoEZConfigPanel();

	/**
	 * The Advanced Configuration Panel.
	 */
	private TTConfigurationPanel configurationPanel = new TTConfigurationPanel();

	/**
	 * The RC Configuration Panel.
	 */
	private RCConfigurationPanel rcConfigPanel = new RCConfigurationPanel();

	/**
	 * The Sandbox Panel.
	 */
	private SandboxPanel sandboxPanel;

	/**
	 * The Command Panel.
	 */
	private TTCommandDataPanel commandDataPanel;
	
	/**
	 * The Diagnostics Panel.
	 */
	private TTDiagnosticsPanelTwo diagnosticsPanel = new TTDiagnosticsPanelTwo();
	
	/**
	 * Constructor. Initializes the components.
	 */
	public TTTabbedPane() {
		
		// The strut placed to the north leaves 23 pixels above the tabs.
		super(new BorderLayout());

		sandboxPanel = new SandboxPanel();
		commandDataPanel = new TTCommandDataPanel();
		
		// Only these panels receive forwarded interrupts through the break handler.
		InterruptListener[] interruptListeners = {
				demoEZConfigPanel,
				rcConfigPanel,
				diagnosticsPanel
		};
		
		breakHandler = new BreakHandler(interruptListeners);

		// put the tabs in
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		tabbedPane.addTab(DEMOEZCONFIG, demoEZConfigPanel);
		tabbedPane.addTab(CONFIGURATION, configurationPanel);
		tabbedPane.addTab(SANDBOX, sandboxPanel);
		tabbedPane.addTab(COMMANDS, commandDataPanel);
		
		// put the tabbed pane in the tabbed pane panel
		add(Box.createVerticalStrut(23), BorderLayout.NORTH);
		add(tabbedPane);
		
		// setup listeners
		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				tabChanged();
			}
		});
		
		tabbedPane.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				// Hidden tab, added by Ctrl+Shift+click; the index check stops it from being added
				// twice.
				if (event.isShiftDown() && event.isControlDown() && (tabbedPane.indexOfComponent(diagnosticsPanel) == -1)) {
					tabbedPane.addTab(DIAGNOSTICS, diagnosticsPanel);
				}
			}
		});

		// controls how many ms before tooltips appear
		ToolTipManager.sharedInstance().setInitialDelay(375);
	}
	
	/**
	 * Process a change in tabs.
	 */
	private void tabChanged() {
		
		// Shows the wait cursor while a newly selected tab loads from the module; finish restores
		// the cursor.
		TimeConsumingOp.start(this);
		Component component = tabbedPane.getSelectedComponent();

		// handle anything that implements Refreshable
		if (component instanceof Refreshable) {
			// The break handler follows the module again before a Refreshable tab is refreshed
			// with it.
			breakHandler.setModule(module);
			((Refreshable) component).refresh(module);
		}
		
		// handle anything that implements Moduleable
		if (component instanceof Moduleable) {
			((Moduleable) component).refresh(modules);
		}
		TimeConsumingOp.finish();
	}

	/**
	 * Refresh the tabs that implement Refreshable.
	 */
	public void refresh(Module module) {
		
		// Tab changes happen first, so a removed RC tab is not refreshed and an inserted one can
		// be selected.
		adjustForModuleType(module);
		
		this.module = module;
		breakHandler.setModule(module);
		
		Component component = tabbedPane.getSelectedComponent();
		// Only the visible tab is refreshed; other tabs get up to date when tabChanged selects
		// them.
		if (component instanceof Refreshable) {
			((Refreshable) component).refresh(module);
			return;
		}
	}
	
	/**
	 * Refresh the tabs that implement Moduleable.
	 */
	public void refresh(Collection<Module> modules) {
		
		this.modules = modules;
		Component component = tabbedPane.getSelectedComponent();
		if (component instanceof Moduleable) {
			((Moduleable) component).refresh(modules);
			return;
		}
	}
	
	/**
	 * Show or hide tabs depending on the type of module.
	 * @param module the module
	 */
	private void adjustForModuleType(Module module) {
		
		// A null module leaves the tab set as it is, so the RC tab stays if it was there.
		if (module == null) {
			return;
		}
		
		if (module.getType() == Module.Type.RC) {
			
			if (tabbedPane.indexOfComponent(rcConfigPanel) == -1) {
				
				// Inserting at the sandbox tab's index puts the RC tab just before Sandbox.
				tabbedPane.insertTab(
						RC_CONFIG,
						null,
						rcConfigPanel,
						null,
						tabbedPane.indexOfComponent(sandboxPanel));
			}
			return;
		}
		
		// Moves off the RC tab before removing it, so selection lands on Advanced Configuration,
		// not a neighbouring tab.
		if (tabbedPane.getSelectedComponent() == rcConfigPanel) {
			tabbedPane.setSelectedComponent(configurationPanel);
		}
		
		tabbedPane.remove(rcConfigPanel);
	}
}
