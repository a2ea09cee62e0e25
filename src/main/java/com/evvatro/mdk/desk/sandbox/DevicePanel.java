/*
 * Draws one connected module as a fixed-size picture of a device: a background image with an
 * address label, indicator LEDs, a pairing button and eight line buttons stacked in an
 * OverlayLayout, plus an analog overlay for RCModule instances. Clicks flow out to the module.
 * Pressing a line button packs all eight pressed states into one ControlData and transmits it, and
 * pressing the pairing button starts or cancels pairing. State flows in through the
 * InterruptListener callbacks, which redraw the line, confirm, mode and pair indicators and record
 * whether pairing is under way.
 */
package com.evvatro.mdk.desk.sandbox;

import com.evvatro.mdk.desk.BreakHandler;
import com.evvatro.mdk.desk.ModeIndBlinker;
import com.evvatro.mdk.desk.utils.HelpKeys;
import com.evvatro.mdk.desk.utils.HelpManager;
import com.evvatro.mdk.desk.utils.KnownModulesManager;
import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.module.ByteUtilities;
import com.evvatro.mdk.module.InterruptListener;
import com.evvatro.mdk.module.Module;
import com.evvatro.mdk.module.RCModule;
import com.evvatro.mdk.module.param.ControlData;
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

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

@SuppressWarnings("serial")
public class DevicePanel extends JPanel implements ActionListener,
        InterruptListener {
    private Module module = null;
    private Image img;

    // LEDs:
    private DeviceLED modeIndLED = DeviceLED.createModeIndLED();
    private DeviceLED confirmLED = DeviceLED.createConfirmLED();
    private DeviceLED modCarrier = DeviceLED.createModCarrier();

    private DeviceButtonLED pairBtn = DeviceButtonLED.createPairButton();

    // On LEDs mean that the IO Line is set.
    private DeviceButtonLED btn0 = DeviceButtonLED.createLeftButtonLED();
    private DeviceButtonLED btn1 = DeviceButtonLED.createLeftButtonLED();
    private DeviceButtonLED btn2 = DeviceButtonLED.createLeftButtonLED();
    private DeviceButtonLED btn3 = DeviceButtonLED.createLeftButtonLED();
    private DeviceButtonLED btn7 = DeviceButtonLED.createRightButtonLED();
    private DeviceButtonLED btn6 = DeviceButtonLED.createRightButtonLED();
    private DeviceButtonLED btn5 = DeviceButtonLED.createRightButtonLED();
    private DeviceButtonLED btn4 = DeviceButtonLED.createRightButtonLED();
    /**
     * Every loop over this array pairs index i with element i of the boolean arrays from
     * ByteUtilities, both when spreading status and mask bytes and when packing presses in
     * handleButtonPress, so reordering it changes which button maps to which line.
     */
    private DeviceButtonLED[] buttonLEDs = { btn7, btn6, btn5, btn4, btn3,
            btn2, btn1, btn0 }; // Out of order for bit pattern.

    private JLabel addressLabel = new JLabel();
    private DeviceAnalogOverlay analogOverlay = null;
    private ModeIndBlinker modeIndBlinker = new ModeIndBlinker(modeIndLED);
    /**
     * Set only by readStatus and read by handlePairPress to choose between starting and
     * cancelling, so it reflects the last status callback, not the current moment.
     */
    private boolean isPairing = false;

    /**
     * The same RCModule check gates three steps: building the overlay, enabling the pair button
     * and handing the module to the overlay. Otherwise analogOverlay stays null, which readPacket
     * checks for.
     */
    public DevicePanel(Module module) {
        addressLabel.setForeground(Color.WHITE);
        ImageIcon ii = new ImageIcon(getClass().getResource("background.png"));
        img = ii.getImage();
        // Preferred, minimum and maximum sizes all come from the background image, so layouts
        // never stretch or shrink the panel.
        Dimension d = new Dimension(img.getWidth(null), img.getHeight(null));
        setPreferredSize(d);
        setMinimumSize(d);
        setMaximumSize(d);
        setOpaque(false);
        // OverlayLayout stacks every child over the same area; the analog box, added first, gets
        // index 0, which Swing paints last, so it lies above the labels and widgets.
        setLayout(new OverlayLayout(this));

        if (module instanceof RCModule) {
            this.analogOverlay = new DeviceAnalogOverlay(this, buttonLEDs);
            add(this.analogOverlay.getAnalogBox());
        }
        add(createLabelsBox());
        add(createWidgetBox());

        new BreakHandler(module, this);

        for (DeviceButtonLED buttonLED : buttonLEDs) {
            buttonLED.addActionListener(this);
        }
        pairBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Only the ACTION_MOUSED command leads to pairing; any other command from the
                // button is ignored.
                if (event.getActionCommand().equals("ACTION_MOUSED")) {
                    handlePairPress();
                }
            }
        });
        // handlePairPress casts the module to RCModule, so the button is disabled for every other
        // module type.
        pairBtn.setEnabled(module instanceof RCModule);

        setModule(module);

        if (module instanceof RCModule) {
            this.analogOverlay.setModule((RCModule) module);
        }

        HelpManager helpManager = HelpManager.getInstance();
        helpManager.addClient(this, HelpKeys.SANDBOX_MODULE);
    }

    private void handlePairPress() {
        // Acts only while the button reports pressed, so a release sends nothing.
        if (pairBtn.isPressed()) {
            try {
                if (isPairing) {
                    ((RCModule) module).cancelPairingProcess();
                } else {
                    ((RCModule) module).startPairingProcess();
                }
            } catch (CommandException x) {
                LayoutHelpers.stdErrBox(this, x);
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() instanceof DeviceButtonLED) {
            if (event.getActionCommand().equals("ACTION_MOUSED")) {
                handleButtonPress();
            }
        }
    }

    /**
     * Returns early while no module is set, so clicks before setModule are dropped.
     */
    private void handleButtonPress() {
        if (module == null) {
            return;
        }
        try {
            byte lineContIndicator = 0x00;
            byte lineMask = (byte) 0xFF;
            byte statusLines = ByteUtilities.booleansToBits(new boolean[] {
                    btn7.isPressed(), btn6.isPressed(), btn5.isPressed(),
                    btn4.isPressed(), btn3.isPressed(), btn2.isPressed(),
                    btn1.isPressed(), btn0.isPressed() });
            short moduleAddr = 0x00;
            // With no button pressed the status byte is zero, and the mask narrows from all eight
            // bits to 0x04 alone; any pressed button keeps the full 0xFF mask.
            if (statusLines == (byte) 0x00) {
                lineMask = (byte) 0x04;
            }
            ControlData controlData = new ControlData(lineContIndicator,
                    lineMask, statusLines, moduleAddr);

            module.transmitControlData(controlData);
        } catch (CommandException x) {
            // Error code -11 is only printed to the console, while every other command failure
            // opens an error dialog on this panel.
            if (x.getErrorCode() == -11) {
                System.out.println("Button click: " + x.getMessage());
            } else {
                LayoutHelpers.stdErrBox(this, x);
            }
        }
    }

    /**
     * The field is assigned before the try, so if any command fails the panel keeps the new
     * module, but the later steps are skipped, such as the button enable and latch states and the
     * line redraw. Event flags are cleared before the status is read.
     */
    public void setModule(Module module) {
        this.module = module;
        try {
            String moniker = KnownModulesManager.getInstance()
                    .getMoniker(module);
            addressLabel.setText(moniker);
            module.setInterruptMask((byte) 0x0F);
            module.setMessageSelect((byte) 0x03);
            module.clearEventFlags();
            ModuleStatus moduleStatus = module.getModuleStatus();
            boolean[] enabled = ByteUtilities.bitsToBooleans(moduleStatus
                    .getCurrInputMask());
            boolean[] latched = ByteUtilities.bitsToBooleans(moduleStatus
                    .getCurrLatchMask());
            // For each index the input mask decides whether the button can be clicked and the
            // latch mask sets its latched flag.
            for (int i = 0; i < buttonLEDs.length; ++i) {
                buttonLEDs[i].setEnabled(enabled[i]);
                buttonLEDs[i].setLatched(latched[i]);
            }
            set(module.getIOLines());
        } catch (CommandException e) {
            LayoutHelpers.stdErrBox(this, e);
        }
    }

    @Override
    public void readPacket(LastRecPktCapt pktCapt) {
        if (analogOverlay != null) {
            analogOverlay.readPacket(pktCapt);
        }
    }

    @Override
    public void readIOLines(IOLines ioLines) {
        set(ioLines);
    }

    @Override
    public void readStatus(ModuleStatus status) {
        // Only remembered here; the pair button reads it on its next press.
        isPairing = status.isPairing();
    }

    @Override
    public void readPairing(PairingStatus pairingStatus) {
        modeIndBlinker.showPairingStatus(pairingStatus);
    }

    /**
     * Redraws from a freshly constructed IOLines, so the indicators show whatever that default
     * reports instead of the last module state.
     */
    public void disconnect() {
        set(new IOLines());
    }

    /**
     * Shared by setModule, readIOLines and disconnect. Maps each status bit to a button's selected
     * state and the CONFIRM, MODE_IND and PAIR flags to their indicators; modCarrier is not
     * changed here.
     */
    private void set(IOLines ioLines) {
        boolean[] status = ByteUtilities.bitsToBooleans(ioLines
                .getStatusLines());
        for (int i = 0; i < buttonLEDs.length; ++i) {
            buttonLEDs[i].setSelected(status[i]);
        }
        confirmLED.setSelected(ioLines.isCONFIRM());
        modeIndLED.setSelected(ioLines.isMODE_IND());
        pairBtn.setSelected(ioLines.isPAIR());
    }

    @Override
    public boolean isOptimizedDrawingEnabled() {
        // False because the overlaid children overlap, so Swing must paint each of them instead of
        // assuming one child covers an area alone.
        return false;
    }

    @Override
    public void paintComponent(Graphics gf) {
        // Draws only the background at its natural size without calling super; the panel is
        // non-opaque, so nothing else fills behind it.
        gf.drawImage(img, 0, 0, null);
    }

    private Box createLabelsBox() {
        Box topBox = Box.createVerticalBox();
        // The 90-pixel strut pushes the address label down from the top edge of the background.
        topBox.add(LayoutHelpers.vertStrut(90));
        topBox.add(LayoutHelpers.centerHorz(addressLabel));
        topBox.setAlignmentX(Component.CENTER_ALIGNMENT);
        topBox.setAlignmentY(Component.TOP_ALIGNMENT);
        return topBox;
    }

    private Box createWidgetBox() {
        Box topBox = Box.createVerticalBox();
        topBox.add(createTopBox());
        // Pairs left and right buttons per row, so the left column runs btn0 to btn3 and the right
        // column btn7 down to btn4.
        topBox.add(createButtonBox(btn0, btn7));
        topBox.add(createButtonBox(btn1, btn6));
        topBox.add(createButtonBox(btn2, btn5));
        topBox.add(createButtonBox(btn3, btn4));
        topBox.add(LayoutHelpers.vertGlue()); // Push widgets to top.
        topBox.setAlignmentX(Component.CENTER_ALIGNMENT);
        topBox.setAlignmentY(Component.TOP_ALIGNMENT);
        return topBox;
    }

    private Box createTopBox() {
        Box topBox = Box.createHorizontalBox();
        topBox.add(createModeConfPairBox());
        topBox.add(createModCarrierBox());
        topBox.add(LayoutHelpers.horzStrut(38));
        return topBox;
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
        box.add(LayoutHelpers.vertStrut(15));
        return box;
    }

    private Box createButtonBox(DeviceButtonLED btnLt, DeviceButtonLED btnRt) {
        Box box = Box.createHorizontalBox();
        box.add(btnLt);
        box.add(btnRt);
        return box;
    }
}
