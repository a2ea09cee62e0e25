/*
 * Shows an indicator lamp as a checkbox whose selected state picks the on or off image. The same
 * images are used whether it is enabled or disabled. It is disabled, so user clicks cannot change
 * it and only code sets its state.
 */
package com.evvatro.mdk.desk.sandbox;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

public class DeviceLED extends JCheckBox {

    private static final String
    MODE_IND_OFF = "mode_ind_off.png",
    MODE_IND_ON = "mode_ind_on.png",
    CONFIRM_OFF = "confirm_off.png",
    CONFIRM_ON = "confirm_on.png",
    MOD_CARRIER = "mod_carrier.png";
	
    public static DeviceLED createModeIndLED() {
        return new DeviceLED(MODE_IND_OFF,MODE_IND_ON);
    }

    public static DeviceLED createConfirmLED() {
        return new DeviceLED(CONFIRM_OFF,CONFIRM_ON);
    }

    public static DeviceLED createModCarrier() {
        // Uses one image for both states, so its look does not change with selection.
        return new DeviceLED(MOD_CARRIER,MOD_CARRIER);
    }
    
	public DeviceLED(String ledOff, String ledOn) {
		super();
		ImageIcon offIcon = new ImageIcon(this.getClass().getResource(ledOff));
		ImageIcon onIcon = new ImageIcon(this.getClass().getResource(ledOn));
		setIcon(offIcon);
		setDisabledIcon(offIcon);
		setSelectedIcon(onIcon);
		setDisabledSelectedIcon(onIcon);
		// The size is fixed to the pixel size of the on image.
		Image img = onIcon.getImage();
		Dimension size = new Dimension(img.getWidth(null),img.getHeight(null));
		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
		setMargin(new Insets(0,0,0,0));
		setBorder(null);
		setOpaque(false);
		setFocusable(false);
		setEnabled(false);
	}
}
