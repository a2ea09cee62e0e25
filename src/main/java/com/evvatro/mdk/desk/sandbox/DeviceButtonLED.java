/*
 * Draws a device button as a checkbox that shows button images while enabled and LED images while
 * disabled. setLatched chooses between the latched and momentary LED images. The factories pick
 * the right-hand, left-hand or pair image sets. While the button is enabled, a left-button press
 * selects it and sets the pressed flag, and the release clears both. Each of these fires an action
 * with the ACTION_MOUSED command, so a listener sees both edges of a press.
 */
package com.evvatro.mdk.desk.sandbox;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

public class DeviceButtonLED extends JCheckBox {

	private static final String
	BTN_RT_OFF = "btn_rt_off.png",
	BTN_RT_ON = "btn_rt_on.png",
	LED_RT_LATCH_OFF = "led_rt_latch_off.png",
	LED_RT_LATCH_ON = "led_rt_latch_on.png",
	LED_RT_MOMEN_OFF = "led_rt_momen_off.png",
	LED_RT_MOMEN_ON = "led_rt_momen_on.png",
	
	BTN_LT_OFF = "btn_lt_off.png",
	BTN_LT_ON = "btn_lt_on.png",
	LED_LT_LATCH_OFF = "led_lt_latch_off.png",
	LED_LT_LATCH_ON = "led_lt_latch_on.png",
	LED_LT_MOMEN_OFF = "led_lt_momen_off.png",
	LED_LT_MOMEN_ON = "led_lt_momen_on.png",

	PAIR_OFF = "pair_off.png",
	PAIR_ON = "pair_on.png",
	PAIR_GONE = "pair_gone.png";
	
	/**
	 * Action command carried by the press and release events, so listeners can tell them apart
	 * from other actions.
	 */
	public static final String ACTION_MOUSED = "ACTION_MOUSED";

    /**
     * The pair button reuses its off and on images for the latched LED and shows the gone image in
     * both momentary states.
     */
    public static DeviceButtonLED createPairButton() {
        return new DeviceButtonLED(
        		PAIR_OFF,PAIR_ON,
        		PAIR_OFF,PAIR_ON,
        		PAIR_GONE,PAIR_GONE);
    }

    public static DeviceButtonLED createRightButtonLED() {
        return new DeviceButtonLED(
        		BTN_RT_OFF,BTN_RT_ON,
        		LED_RT_LATCH_OFF,LED_RT_LATCH_ON,
        		LED_RT_MOMEN_OFF,LED_RT_MOMEN_ON);
    }

    public static DeviceButtonLED createLeftButtonLED() {
        return new DeviceButtonLED(
        		BTN_LT_OFF,BTN_LT_ON,
        		LED_LT_LATCH_OFF,LED_LT_LATCH_ON,
        		LED_LT_MOMEN_OFF,LED_LT_MOMEN_ON);
    }

    private ImageIcon buttonOffIcon, buttonOnIcon, latchOffIcon, latchOnIcon, momenOffIcon, momenOnIcon;
    private boolean pressed = false, latched = false;
    
    public DeviceButtonLED(
    		String btnOff,String btnOn
    		,String latchOff,String latchOn
    		,String momenOff,String momenOn) {
    	super();
    	// Each image name is looked up relative to this class's package.
    	buttonOffIcon = new ImageIcon(this.getClass().getResource(btnOff));
    	buttonOnIcon = new ImageIcon(this.getClass().getResource(btnOn));
    	latchOffIcon = new ImageIcon(this.getClass().getResource(latchOff));
    	latchOnIcon = new ImageIcon(this.getClass().getResource(latchOn));
    	momenOffIcon = new ImageIcon(this.getClass().getResource(momenOff));
    	momenOnIcon = new ImageIcon(this.getClass().getResource(momenOn));

    	setIcon(buttonOffIcon);
    	setSelectedIcon(buttonOnIcon);
		setPressedIcon(buttonOnIcon);
		// The disabled icons start as the momentary LED images until setLatched changes them.
		setDisabledIcon(momenOffIcon);
		setDisabledSelectedIcon(momenOnIcon);
		// The rollover icon is the off image, so hovering does not change the look.
		setRolloverIcon(buttonOffIcon);

		// All three sizes are fixed to the pixel size of the off-button image, so the layout never
		// stretches or shrinks the button.
		Image img = (new ImageIcon(this.getClass().getResource(btnOff))).getImage();
		Dimension size = new Dimension(img.getWidth(null),img.getHeight(null));
		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
		setMargin(new Insets(0,0,0,0));
		setBorder(null);
		setOpaque(false);
		setFocusable(false);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent inPressed) {
				// A disabled button acts as an LED and ignores presses; mouse buttons other than
				// the first are ignored too.
				if (!DeviceButtonLED.this.isEnabled()) {return;}
				if (inPressed.getButton() != MouseEvent.BUTTON1) {return;}
				DeviceButtonLED.this.setSelected(true);
				pressed = true;
				DeviceButtonLED.this.fireActionPerformed(
						new ActionEvent(
								inPressed.getSource(),
								ActionEvent.ACTION_PERFORMED,
								DeviceButtonLED.ACTION_MOUSED));
			}
			@Override
			public void mouseReleased(MouseEvent inPressed) {
				if (!DeviceButtonLED.this.isEnabled()) {return;}
				if (inPressed.getButton() != MouseEvent.BUTTON1) {return;}
				DeviceButtonLED.this.setSelected(false);
				pressed = false;
				DeviceButtonLED.this.fireActionPerformed(
						new ActionEvent(
								inPressed.getSource(),
								ActionEvent.ACTION_PERFORMED,
								DeviceButtonLED.ACTION_MOUSED));
			}
		});
    }
    
    /**
     * Only changes which LED images show while the button is disabled; the enabled button images
     * stay the same.
     */
    public void setLatched(boolean inLatched) {
		latched = inLatched;
    	setDisabledIcon(inLatched?latchOffIcon:momenOffIcon);
		setDisabledSelectedIcon(inLatched?latchOnIcon:momenOnIcon);
	}
    
    public boolean isLatched() {return latched;}
    
    public boolean isPressed() {return pressed;}
    
    /**
     * Keeps the height at the preferred height, while the width comes from the normal maximum
     * size.
     */
    public Dimension getMaximumSize() {
    	Dimension max = super.getMaximumSize();
    	Dimension prf = getPreferredSize();
    	return new Dimension(max.width,prf.height);
    }
    
}
