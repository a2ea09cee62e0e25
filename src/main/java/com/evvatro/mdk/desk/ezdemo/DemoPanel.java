/*
 * Draws a module face over a background image and mirrors a connected module on it: eight
 * button/LED widgets, the mode-indicator and confirm lamps, and the pair button. refresh binds or
 * drops the module. On connect it sets up interrupts, loads the input and latch masks into the
 * widgets and lights LEDs from the IO lines; the interrupt callbacks then keep the LEDs and
 * pairing state current. Pressing an enabled widget transmits the pressed bits as control data. A
 * right-click menu re-roles a line, writes the new masks to the module and reports input-mask
 * changes to the permissions panel. A translucent glass covers the widgets while no module is
 * bound.
 */
package com.evvatro.mdk.desk.ezdemo;

import com.evvatro.mdk.desk.ModeIndBlinker;
import com.evvatro.mdk.desk.Refreshable;
import com.evvatro.mdk.desk.utils.HelpKeys;
import com.evvatro.mdk.desk.utils.HelpManager;
import com.evvatro.mdk.desk.utils.KnownModulesManager;
import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.module.ByteUtilities;
import com.evvatro.mdk.module.InterruptListener;
import com.evvatro.mdk.module.Module;
import com.evvatro.mdk.module.RCModule;
import com.evvatro.mdk.module.param.ControlData;
import com.evvatro.mdk.module.param.ControlSource;
import com.evvatro.mdk.module.param.IOLines;
import com.evvatro.mdk.module.param.LastRecPktCapt;
import com.evvatro.mdk.module.param.ModuleStatus;
import com.evvatro.mdk.module.param.PairingStatus;
import com.evvatro.mdk.module.serial.CommandException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.OverlayLayout;

public class DemoPanel extends JPanel implements ActionListener, Refreshable, InterruptListener {
	

	// reference to module if connected (null otherwise)
	private Module module = null;
	
	// reference to log box
	private PacketsBox packetsBox;
	
	// reference to permission panel
	private PermissionsPanel permissionsPanel;
	
	// reference to background image
	private Image img;
	
	// various LEDs...
	private DemoLED modeIndLED = DemoLED.createModeIndLED();
	private DemoLED confirmLED = DemoLED.createConfirmLED();
	private DemoLED modCarrier = DemoLED.createModCarrier();
	
	// pair button / output LED
	private DemoButtonLED pairBtn = DemoButtonLED.createPairButton();
	
	// rx buttons / output LEDs
	private DemoButtonLED 
		btn0 = DemoButtonLED.createLeftButtonLED(), 
		btn1 = DemoButtonLED.createLeftButtonLED(), 
		btn2 = DemoButtonLED.createLeftButtonLED(), 
		btn3 = DemoButtonLED.createLeftButtonLED(),
		btn7 = DemoButtonLED.createRightButtonLED(),
		btn6 = DemoButtonLED.createRightButtonLED(),
		btn5 = DemoButtonLED.createRightButtonLED(),
		btn4 = DemoButtonLED.createRightButtonLED();
	
	/**
	 * Ordered btn7 down to btn0, the same order used in the boolean arrays built for
	 * booleansToBits. Array index i and booleans index i therefore refer to the same line when
	 * masks are read or written.
	 */
	private DemoButtonLED[] buttonLEDs = {btn7, btn6, btn5, btn4, btn3, btn2, btn1, btn0};
	
	// module address
	private JLabel addressLabel = new JLabel();
	
	// analog overlay
	private AnalogOverlay analogOverlay;

	
	// dark glass overlay  
	private Box darkGlass;
	
	// pairing LED blinker
	private ModeIndBlinker modeIndBlinker = new ModeIndBlinker(modeIndLED);

	// pairing status
	private boolean isPairing = false;
	
	/**
	 * Children added to the OverlayLayout earlier sit above later ones, so the add order sets the
	 * stacking: glass, analog overlay, label, then widgets. The analog overlay must exist before
	 * its box is added, and the popup must exist before any listener can show it.
	 */
	public DemoPanel(PermissionsPanel permissionsPanel, PacketsBox packetsBox) {
		
		this.packetsBox = packetsBox;
		this.permissionsPanel = permissionsPanel;
		analogOverlay = new AnalogOverlay(this, packetsBox, buttonLEDs);
		
		addressLabel.setForeground(Color.WHITE);
		
		// load the module background; get its size
		ImageIcon icon = new ImageIcon(this.getClass().getResource("background.png"));
		img = icon.getImage();
		Dimension size = new Dimension(img.getWidth(null), img.getHeight(null));
		
		// set up panel component
		this.setPreferredSize(size);
		this.setMinimumSize(size);
		this.setMaximumSize(size);
		this.setOpaque(false);
		
		// use an overlay layout
		this.setLayout(new OverlayLayout (this));
		
		// the glass lies on top of the text, button, and background, which are underneath the overlay
		this.add(createGlassBox());
		this.add(analogOverlay.getAnalogBox());
		this.add(createLabelsBox());
		this.add(createWidgetBox());
		
		// create the popup
		createPopuMenu();
		
		// add the instant action listeners
		for (DemoButtonLED buttonLED : buttonLEDs) {
			buttonLED.addActionListener(this);
			buttonLED.addMouseListener(new PopupListener());
		}
		
		// Acts only on the widget's own press/release events and ignores the checkbox's normal
		// click actions.
		pairBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent ev) {
				if (ev.getActionCommand().equals(DemoButtonLED.ACTION_MOUSED)) {
					handlePairPress();
				}
			}
		});
		
		// disable pair button to wait for an RC module
		pairBtn.setEnabled(false);
		
		// add the help clients
		HelpManager helpManager = HelpManager.getInstance();
		helpManager.addClient(this, HelpKeys.DEMO_MODULE);
		for (DemoButtonLED buttonLED : buttonLEDs) {
			helpManager.addClient(buttonLED, HelpKeys.INPUT_BUTTON);
		}
		
	}
	
	/**
	 * Acts only on the press half of a click, so each click toggles once. It cancels pairing if
	 * the last status report said pairing, otherwise it starts pairing. The cast relies on refresh
	 * enabling the pair button only for an RCModule.
	 */
	private void handlePairPress() {
		
		if (pairBtn.isPressed()) {
			try {
				if (isPairing) {
					((RCModule) module).cancelPairingProcess();
				}
				else {
					((RCModule) module).startPairingProcess();
				}
			}
			catch (CommandException exc) {
				LayoutHelpers.stdErrBox(this, exc);
			}
		}
		
	}
	
	
	/**
	 * Widget press/release events and popup menu selections both arrive here and are told apart by
	 * the source type.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() instanceof DemoButtonLED) {
			if (event.getActionCommand().equals(DemoButtonLED.ACTION_MOUSED)) {
				handleButtonPress();
			}
		}
		else if (event.getSource() instanceof JMenuItem) {
			handleInputChange((JMenuItem) event.getSource());
		}
	}
	
	/**
	 * Uses the line chosen when the menu opened. The analog overlay handles the choice first and
	 * ends processing when it returns true. Otherwise the momentary item clears both input and
	 * latch. For example, picking "Output LED Latched" on an input button disables it, latches it
	 * and reports an input-mask change. Picking the role a line already has writes nothing.
	 */
	private void handleInputChange(JMenuItem item) {
		DemoButtonLED btnPopped = buttonLEDs[indexPopped];
		boolean wasInput = btnPopped.isEnabled();
		boolean wasLatch = btnPopped.isLatched();
		boolean isInput = item == inputItem;
		boolean isLatch = item == latchItem;
		boolean isAnalog = item == analogItm;
		if (analogOverlay.handleInputChange(indexPopped, isAnalog))
			return;
		if (isInput == wasInput && isLatch == wasLatch)
			return;
		btnPopped.setEnabled(isInput);
		btnPopped.setLatched(isLatch);
		boolean inputMaskChanged = isInput != wasInput;
		saveConfiguration(inputMaskChanged);
	}
	
	/**
	 * Masks are rebuilt from every widget, not just the changed one. Latch bits are cleared for
	 * lines that are inputs: inputMask 0b11110000 and latchMask 0b10000001 give 0b00000001. If the
	 * control source uses the C0/C1 status or the LATCH_EN line, it is switched to demo mode. IO
	 * lines are then reread to relight the LEDs. The permissions panel is told about an input-mask
	 * change even when no module is bound.
	 */
	private void saveConfiguration(boolean inputMaskChanged) {
		byte inputMask = ByteUtilities.booleansToBits(
				new boolean[] {btn7.isEnabled(),
				btn6.isEnabled(),
				btn5.isEnabled(),
				btn4.isEnabled(),
				btn3.isEnabled(),
				btn2.isEnabled(),
				btn1.isEnabled(),
				btn0.isEnabled()});
		byte latchMask = ByteUtilities.booleansToBits(
				new boolean[] {btn7.isLatched(),
				btn6.isLatched(),
				btn5.isLatched(),
				btn4.isLatched(),
				btn3.isLatched(),
				btn2.isLatched(),
				btn1.isLatched(),
				btn0.isLatched()});
		latchMask &= (~inputMask);
		if (module != null) {
			try {
				module.programInputMask(inputMask);
				module.programLatchMask(latchMask);
				ControlSource source = module.getControlSource();
				if (source.isC0_C1StatusUsed() || source.isLATCH_ENLineUsed()) {
					source.setDemoMode();
					module.programControlSource(source);
				}
				
				set(module.getIOLines());
			} catch (CommandException e) {
				LayoutHelpers.stdErrBox(this, e);
			}
		}
		if (inputMaskChanged)
			permissionsPanel.inputMaskChanged(inputMask);
	}
	
	/**
	 * Sends the pressed state of all eight widgets on both press and release. Duration stays -1
	 * while any bit is set and becomes 4 when status is zero, which is the release of the last
	 * held widget. Error code -11 is printed to the console instead of shown in a dialog.
	 */
	private void handleButtonPress() {
		
		if (module == null) return;
		
		try {
			byte flags = 0;
			byte duration = -1;
			byte status = ByteUtilities.booleansToBits(
					new boolean[] {btn7.isPressed(),
					btn6.isPressed(),
					btn5.isPressed(),
					btn4.isPressed(),
					btn3.isPressed(),
					btn2.isPressed(),
					btn1.isPressed(),
					btn0.isPressed()});
			short auxWord = 0;
			if (status == 0)
				duration = 4;

			ControlData data = new ControlData(flags, duration, status, auxWord);
			module.transmitControlData(data);
			packetsBox.writeData(data);
		}
		catch (CommandException exc) {
			if (exc.getErrorCode() == -11) 
				System.out.println("Button click: " + exc.getMessage());
			else 
				LayoutHelpers.stdErrBox(this, exc);
		}
		
	}
	
	/**
	 * Pair button and analog item are enabled only for an RCModule. With no module, the glass is
	 * shown and every widget is re-enabled so each appears as an input button. With a module,
	 * interrupts are configured and pending event flags cleared before the masks and IO lines are
	 * read into the widgets. A failed command shows a dialog, but the analog overlay is still
	 * refreshed afterwards.
	 */
	@Override
	public void refresh(Module module) {
		
		// update internal reference
		this.module = module;
		
		// update pair button
		pairBtn.setEnabled(module instanceof RCModule);
		
		// only show analog item for RC module
		analogItm.setVisible(module instanceof RCModule);
		
		// serial disconnect event...
		if (module == null) {
			
			// show dark overlay, clear address label
			darkGlass.setVisible(true);
			addressLabel.setText(null);
			
			// re-enable disabled buttons
			for (int i=0; i<buttonLEDs.length; i++)
				buttonLEDs[i].setEnabled(true); 
					
			// reset popped analog button panels
			analogOverlay.refresh(module);
			
			// return here
			return;
			
		}
		
		// non-null module: hide glass, set address label
		darkGlass.setVisible(false);
		
		try {
			
			// set address label
			String moniker = KnownModulesManager.getInstance().getMoniker(module);
			addressLabel.setText(moniker);
			
			// set up interrupts
			module.setInterruptMask((byte) 0b00001111);
			module.setMessageSelect((byte) 0b00000011);
			module.clearEventFlags();
			
			// initialize the input buttons
			ModuleStatus moduleStatus = module.getModuleStatus();
			boolean[] inputs = ByteUtilities.bitsToBooleans(moduleStatus.getCurrInputMask());
			boolean[] latched = ByteUtilities.bitsToBooleans(moduleStatus.getCurrLatchMask());
			
			// inputs[i] and latched[i] line up with buttonLEDs[i] by the shared btn7-first
			// ordering.
			for (int i=0; i<buttonLEDs.length; i++) { 
				buttonLEDs[i].setEnabled(inputs[i]);
				buttonLEDs[i].setLatched(latched[i]);
			}
				
			// initialize the LEDs from IO Lines
			set(module.getIOLines());
			
		} catch (CommandException exc) {
			LayoutHelpers.stdErrBox(this, exc);
		}
		
		// reset popped analog button panels
		analogOverlay.refresh(module);
				
	}
	
	/**
	 * Packet captures go to the analog overlay only for RC modules.
	 */
	@Override
	public void readPacket(LastRecPktCapt packet) {
		if (module instanceof RCModule) 
			analogOverlay.readPacket(packet);
	}
	
	@Override
	public void readIOLines(IOLines ioLines) {
		set(ioLines);
	}
	
	@Override
	public void readStatus(ModuleStatus moduleStatus) {
		// Caches the pairing flag that handlePairPress uses to choose between starting and
		// cancelling.
		isPairing = moduleStatus.isPairing();
	}
	
	@Override
	public void readPairing(PairingStatus pairingStatus) {
		modeIndBlinker.showPairingStatus(pairingStatus);
	}
	
	/**
	 * Relights every widget from a newly constructed IOLines instead of from the module.
	 */
	public void disconnect() {
		
		// reset the LEDs from a fresh IO lines state
		set(new IOLines());
		
	}
	
	/**
	 * Selection drives the on/off image. An enabled widget shows its pressed look, and a disabled
	 * one shows its LED lit.
	 */
	private void set(IOLines ioLines) {
		
		boolean[] inputs = ByteUtilities.bitsToBooleans(ioLines.getStatusLines());
		for (int i=0; i<buttonLEDs.length; i++)
			buttonLEDs[i].setSelected(inputs[i]);
		
		confirmLED.setSelected(ioLines.isCONFIRM());
		modeIndLED.setSelected(ioLines.isMODE_IND());
		pairBtn.setSelected(ioLines.isPAIR());
		
	}
	

	/**
	 * Overlay children overlap, so Swing must not assume they don't when repainting one of them.
	 */
	@Override
	public boolean isOptimizedDrawingEnabled() {
		return false;
	}

	/**
	 * Paints only the background image; the children paint over it.
	 */
	@Override
	public void paintComponent(Graphics g) {
		g.drawImage(img, 0, 0, null);
	}

	/**
	 * The struts of 169 and 59 place the dark glass band vertically over the widget area.
	 */
	private Box createGlassBox() {
		
		Box box = Box.createVerticalBox();
		
		box.add( LayoutHelpers.vertStrut(169) );
		box.add( createDarkGlass() );
		box.add( LayoutHelpers.vertStrut(59) );
		
		box.setAlignmentX(CENTER_ALIGNMENT);
		box.setAlignmentY(TOP_ALIGNMENT);
		
		return box;
		
	}
	
	private Box createDarkGlass() {
				
		darkGlass = Box.createVerticalBox();
		
		darkGlass.add(Box.createRigidArea(new Dimension(240, 172)));
		
		darkGlass.setBackground( new Color(60, 88, 123, 63) );
		darkGlass.setOpaque(true);
		
		// Registering a mouse listener makes the glass receive the mouse events over its area, so
		// the widgets below get no clicks while it is visible.
		darkGlass.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				event.consume();
			}
			@Override
			public void mousePressed(MouseEvent event) {
				event.consume();
			}
			@Override
			public void mouseReleased(MouseEvent event) {
				event.consume();
			}
			@Override
			public void mouseEntered(MouseEvent event) {
				event.consume();
			}
			@Override
			public void mouseExited(MouseEvent event) {
				event.consume();
			}
		});
			
		return darkGlass;
		
	}
	
	private Box createLabelsBox() {

		Box box = Box.createVerticalBox();
		
		// The 118 strut sets the address label's height on the background.
		box.add( LayoutHelpers.vertStrut(118) );
		box.add( LayoutHelpers.centerHorz(addressLabel) );
		
		box.setAlignmentX(CENTER_ALIGNMENT);
		box.setAlignmentY(TOP_ALIGNMENT);
		
		return box;
		
	}
	
	/**
	 * Each row pairs a left widget btn0 to btn3 with a right widget btn7 to btn4. The glue takes
	 * up the leftover height.
	 */
	private Box createWidgetBox() {
		
		Box box = Box.createVerticalBox();
		
		box.add( createTopBox() );
		box.add( createButtonBox(btn0, btn7) );
		box.add( createButtonBox(btn1, btn6) );
		box.add( createButtonBox(btn2, btn5) );
		box.add( createButtonBox(btn3, btn4) );
		
		box.add( LayoutHelpers.vertGlue() );
		
		box.setAlignmentX(CENTER_ALIGNMENT);
		box.setAlignmentY(TOP_ALIGNMENT);
		
		return box;
		
	}
	
	private Box createTopBox() {
		
		Box box = Box.createHorizontalBox();
		
		box.add( createModeConfPairBox() );
		box.add( createModCarrierBox() );
		box.add( LayoutHelpers.horzStrut(60) );
		
		return box;
		
	}
	
	private Box createModeConfPairBox() {
		
		Box box = Box.createVerticalBox();
		
		box.add(modeIndLED);
		box.add(confirmLED);
		box.add(pairBtn);
		
		return box;
		
	}
	
	private Box createModCarrierBox() {
		
		Box box = Box.createVerticalBox();
		
		box.add(modCarrier);
		box.add( LayoutHelpers.vertStrut(24) );
		
		return box;
		
	}
	
	private Box createButtonBox(DemoButtonLED btnLt, DemoButtonLED btnRt) {
		
		Box box = Box.createHorizontalBox();
		
		box.add(btnLt);
		box.add(btnRt);
		
		return box;
		
	}
	
	
	// --- popup menu fields ---
	private JMenuItem inputItem = new JMenuItem("Input Button"
			, new ImageIcon(this.getClass().getResource("btn_item.png")));
	private JMenuItem momenItem = new JMenuItem("Output LED Momentary"
			, new ImageIcon(this.getClass().getResource("led_momen_item.png")));
	private JMenuItem latchItem = new JMenuItem("Output LED Latched"
			, new ImageIcon(this.getClass().getResource("led_latch_item.png")));
	private JMenuItem analogItm = new JMenuItem("Analog Input"
			, new ImageIcon(this.getClass().getResource("analog_item.png")));
	
	private void createPopuMenu() {
		
		inputItem.addActionListener(this);
		momenItem.addActionListener(this);
		latchItem.addActionListener(this);
		analogItm.addActionListener(this);
		
		popup = new JPopupMenu();
		popup.add(inputItem);
		popup.add(momenItem);
		popup.add(latchItem);
		popup.add(analogItm);
	}
	
	/**
	 * Checks both press and release because the event that counts as a popup trigger differs
	 * between platforms.
	 */
	class PopupListener extends MouseAdapter {
		
		@Override
		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent event) {
			if (event.isPopupTrigger()) {
				DemoButtonLED btnPopped = (DemoButtonLED) event.getComponent();
				// Finds the clicked widget's index by identity. The analog item appears only for
				// an RC module and indices 0 to 3, which are btn7 to btn4.
				for (int i=0; i < buttonLEDs.length; i++)
					if (buttonLEDs[i] == btnPopped)
						indexPopped = i;
				analogItm.setVisible(module instanceof RCModule 
						&& indexPopped < 4);
				popup.show(btnPopped, event.getX(), event.getY());
			}
		}
	}
	
	private int indexPopped;
	
	/**
	 * Opens the same menu for a given line index without changing which items are visible.
	 */
	public void showPopup(int indexPopped, Component invoker, int x, int y) {
		this.indexPopped = indexPopped;
		popup.show(invoker, x, y);
	}
	
	/**
	 * Created in createPopuMenu during construction; null before that.
	 */
	private JPopupMenu popup;

}
