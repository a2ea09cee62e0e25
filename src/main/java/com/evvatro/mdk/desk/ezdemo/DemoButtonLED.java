/*
 * A checkbox drawn entirely from images that acts as a push button while enabled and as an output
 * LED while disabled. When disabled it shows momentary or latched LED images, chosen by
 * setLatched. A left-button press marks it selected and pressed, and the release clears both. Each
 * of these fires an action carrying ACTION_MOUSED, so a listener sees one event per press and one
 * per release and can read isPressed. Factory methods pick left, right or pair image sets, and
 * getName reports a help key that matches the current role.
 */
package com.evvatro.mdk.desk.ezdemo;

import com.evvatro.mdk.desk.utils.HelpKeys;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

public class DemoButtonLED extends JCheckBox {
	
	
	// image resource names
	private static final String BTN_RT_OFF = "btn_rt_off.png";
	private static final String BTN_RT_ON = "btn_rt_on.png";
	private static final String LED_RT_LATCH_OFF = "led_rt_latch_off.png";
	private static final String LED_RT_LATCH_ON = "led_rt_latch_on.png";
	private static final String LED_RT_MOMEN_OFF = "led_rt_momen_off.png";
	private static final String LED_RT_MOMEN_ON = "led_rt_momen_on.png";
	
	private static final String BTN_LT_OFF = "btn_lt_off.png";
	private static final String BTN_LT_ON = "btn_lt_on.png";
	private static final String LED_LT_LATCH_OFF = "led_lt_latch_off.png";
	private static final String LED_LT_LATCH_ON = "led_lt_latch_on.png";
	private static final String LED_LT_MOMEN_OFF = "led_lt_momen_off.png";
	private static final String LED_LT_MOMEN_ON = "led_lt_momen_on.png";
	
	private static final String PAIR_OFF = "pair_off.png";
	private static final String PAIR_ON = "pair_on.png";
	private static final String PAIR_GONE = "pair_gone.png";
	
	// --- factory methods ---
	public static DemoButtonLED createPairButton() {
		
		// The pair set reuses its button images for the latch pair and uses PAIR_GONE for both
		// momentary slots. Since this factory never calls setLatched, a disabled pair button shows
		// PAIR_GONE.
		return new DemoButtonLED(
				PAIR_OFF, PAIR_ON,
				PAIR_OFF, PAIR_ON,
				PAIR_GONE, PAIR_GONE);
		
	}
	
	/**
	 * Adds a tooltip to the left and right factories only, because only these buttons get the
	 * right-click role popup in DemoPanel.
	 */
	public static DemoButtonLED createRightButtonLED() {
		
		DemoButtonLED btn = new DemoButtonLED(
				BTN_RT_OFF, BTN_RT_ON,
				LED_RT_LATCH_OFF, LED_RT_LATCH_ON,
				LED_RT_MOMEN_OFF, LED_RT_MOMEN_ON);
		btn.setToolTipText("Right-click to change...");
		return btn;
		
	}
	
	public static DemoButtonLED createLeftButtonLED() {
		
		DemoButtonLED btn = new DemoButtonLED(
				BTN_LT_OFF, BTN_LT_ON,
				LED_LT_LATCH_OFF, LED_LT_LATCH_ON,
				LED_LT_MOMEN_OFF, LED_LT_MOMEN_ON);
		btn.setToolTipText("Right-click to change...");
		return btn;
		
	}
	
	
	// --- state fields ---
	private ImageIcon buttonOffIcon;
	private ImageIcon buttonOnIcon;
	private ImageIcon latchOffIcon;
	private ImageIcon latchOnIcon;
	private ImageIcon momenOffIcon;
	private ImageIcon momenOnIcon;

	public DemoButtonLED(String btnOff, String btnOn,
			String latchOff, String latchOn, 
			String momenOff, String momenOn) {
		
		// Names resolve relative to this class's package through Class.getResource.
		buttonOffIcon = new ImageIcon(this.getClass().getResource(btnOff));
		buttonOnIcon = new ImageIcon(this.getClass().getResource(btnOn));
		
		latchOffIcon = new ImageIcon(this.getClass().getResource(latchOff));
		latchOnIcon = new ImageIcon(this.getClass().getResource(latchOn));
		
		momenOffIcon = new ImageIcon(this.getClass().getResource(momenOff));
		momenOnIcon = new ImageIcon(this.getClass().getResource(momenOn));
		
		// the "state" icons
		this.setIcon(buttonOffIcon);
		// While enabled, the off and on button images show; pressing also shows the on image.
		// Rollover keeps the off image so hovering changes nothing. The disabled slots start as
		// the momentary LED pair and are swapped only by setLatched.
		this.setSelectedIcon(buttonOnIcon);
		this.setPressedIcon(buttonOnIcon);
		this.setDisabledIcon(momenOffIcon);
		this.setDisabledSelectedIcon(momenOnIcon);
		this.setRolloverIcon(buttonOffIcon);
		
		// set up sizes
		Image img = new ImageIcon(this.getClass().getResource(btnOff)).getImage();
		Dimension size = new Dimension(img.getWidth(null), img.getHeight(null));
		this.setPreferredSize(size);
		this.setMinimumSize(size);
		this.setMaximumSize(size);
		
		// other borders, paddings, &c.
		this.setMargin(new Insets(0,0,0,0));
		this.setBorder(null);
		this.setOpaque(false);
		this.setFocusable(false);
		
		// add the instant action listener
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent event) {
				if (isEnabled() && event.getButton() == MouseEvent.BUTTON1) {
					setSelected(true);
					pressed = true;
					fireActionPerformed(new ActionEvent(event.getSource(), ActionEvent.ACTION_PERFORMED, ACTION_MOUSED));
				}
			}
			@Override
			public void mouseReleased(MouseEvent event) {
				if (isEnabled() && event.getButton() == MouseEvent.BUTTON1) {
					setSelected(false);
					pressed = false;
					fireActionPerformed(new ActionEvent(event.getSource(), ActionEvent.ACTION_PERFORMED, ACTION_MOUSED));
				}
			}
		});
		
	}
	
	

	
	// --- custom methods ---
	
	private boolean pressed = false;
	private boolean latched = false;
	
	public static final String ACTION_MOUSED = "ACTION_MOUSED";
	
	/**
	 * Changes only the disabled icons, so while enabled the look stays the same and the new LED
	 * style shows once the widget is disabled.
	 */
	public void setLatched(boolean latched) {
		this.latched = latched;
		this.setDisabledIcon(latched ? latchOffIcon : momenOffIcon);
		this.setDisabledSelectedIcon(latched ? latchOnIcon : momenOnIcon);
	}
	
	public boolean isLatched() {
		return latched;
	}
	
	public boolean isPressed() {
		return pressed;
	}
	
	
	
	
	// overriden...
	
	@Override
	public Dimension getMaximumSize() {
		Dimension max = super.getMaximumSize();
		Dimension prf = this.getPreferredSize();
		return new Dimension(max.width, prf.height);
	}

	@Override
	public String getName() {
		if (isEnabled()) 
			return HelpKeys.INPUT_BUTTON.toString();
		if (isLatched()) 
			return HelpKeys.OUTPUT_LATCHED.toString();
		return HelpKeys.OUTPUT_UNLATCHED.toString();
	}
	

}
