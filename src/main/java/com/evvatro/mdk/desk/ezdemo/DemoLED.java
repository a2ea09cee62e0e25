/*
 * An indicator-only lamp: a disabled, unfocusable checkbox that shows one image when selected and
 * another when not, sized to its image. The factories choose the image pair. The carrier lamp uses
 * the same image for both states, so it never changes appearance.
 */
package com.evvatro.mdk.desk.ezdemo;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

public class DemoLED extends JCheckBox {
	
	
	// image resource names
	private static final String MODE_IND_OFF = "mode_ind_off.png";
	private static final String MODE_IND_ON = "mode_ind_on.png";
	private static final String CONFIRM_OFF = "confirm_off.png";
	private static final String CONFIRM_ON = "confirm_on.png";
	private static final String MOD_CARRIER = "mod_carrier.png";
	
	
	// --- factory methods ---
	public static DemoLED createModeIndLED() {
		
		return new DemoLED(MODE_IND_OFF, MODE_IND_ON);
		
	}
	
	
	public static DemoLED createConfirmLED() {
		
		return new DemoLED(CONFIRM_OFF, CONFIRM_ON);
		
	}
	
	public static DemoLED createModCarrier() {
		
		return new DemoLED(MOD_CARRIER, MOD_CARRIER);
		
	}
	

	// --- constructor ---
	public DemoLED(String ledOff, String ledOn) {
		
		// these icons are static no matter what
		ImageIcon offIcon = new ImageIcon(this.getClass().getResource(ledOff));
		ImageIcon onIcon = new ImageIcon(this.getClass().getResource(ledOn));
		this.setIcon(offIcon);
		this.setDisabledIcon(offIcon);
		this.setSelectedIcon(onIcon);
		this.setDisabledSelectedIcon(onIcon);
		
		// set up sizes
		Image img = onIcon.getImage();
		Dimension size = new Dimension(img.getWidth(null), img.getHeight(null));
		this.setPreferredSize(size);
		this.setMinimumSize(size);
		this.setMaximumSize(size);
		
		// other borders, paddings, &c.
		this.setMargin(new Insets(0,0,0,0));
		this.setBorder(null);
		this.setOpaque(false);
		this.setFocusable(false);
		// Disabled so clicks cannot toggle it; its state changes only through setSelected calls
		// from code.
		this.setEnabled(false);
		
	}
	
	

}
