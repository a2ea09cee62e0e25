/*
 * Builds one horizontal row for a known module: icon, hex address, editable name, and an eject
 * button for the active module or a play button for one that is connected but not active. Pressing
 * Enter in the name field saves the name to the module and notifies KnownModulesManager. Selection
 * is shown by making the row opaque over a fixed blue background. The row can also paint itself
 * into an image, and it reloads its name and address from the model on request.
 */
package com.evvatro.mdk.desk;

import com.evvatro.mdk.desk.utils.KnownModulesManager;
import com.evvatro.mdk.desk.widget.EjectButton;
import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.desk.widget.PlayButton;
import com.evvatro.mdk.module.ByteUtilities;
import com.evvatro.mdk.module.param.KnownModule;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.Border;

@SuppressWarnings("serial")
class ModuleItemBox extends Box implements Selectable {

    /**
     * Connected rows get 6 px of top and bottom padding and other rows get 2 px, so connected
     * entries stand taller.
     */
    private static final Border CONNECTED_BORDER
            = BorderFactory.createEmptyBorder(6, 2, 6, 2);
    private static final Border KNOWN_BORDER
            = BorderFactory.createEmptyBorder(2, 2, 2, 2);
    private static final Color SELECTION_COLOR = new Color(112, 146, 190);

    private KnownModule knownModule;
    private JLabel iconLabel;
    private JLabel addyLabel;
    private JTextField nameText
            = LayoutHelpers.stdTextField(4);
    /**
     * Null unless the row was built as active; addEjectListener relies on that.
     */
    private EjectButton ejectButton = null;
    /**
     * Null unless the row is connected but not active; addPlayListener relies on that.
     */
    private PlayButton playButton = null;
    private boolean selected = false;

    public ModuleItemBox(KnownModule knownModule, boolean connected, boolean active) {
        super(BoxLayout.X_AXIS);
        this.knownModule = knownModule;
        iconLabel = new JLabel(KnownModulesManager.getIcon(knownModule));
        addyLabel = new JLabel(ByteUtilities.toHexString(knownModule.getAddress()));
        nameText.setText(knownModule.getName());

        LayoutHelpers.matchSize(addyLabel, new JLabel("DDDDDDWW")); // fixed width for the address
        // Called after both the address label and the name field exist, since it recolours both.
        setActive(active);

        // icon | address | name | eject or play button
        if (active) {
            ejectButton = new EjectButton();
            LayoutHelpers.spaceHorz(this, 5,
                    LayoutHelpers.horzStrut(6),
                    iconLabel, addyLabel, nameText, ejectButton, LayoutHelpers.horzGlue()
            );
        }
        else if (connected) {
            playButton = new PlayButton(knownModule.getAddress());
            LayoutHelpers.spaceHorz(this, 5,
                    LayoutHelpers.horzStrut(6),
                    iconLabel, addyLabel, nameText, playButton, LayoutHelpers.horzGlue()
            );
        }
        else {
            LayoutHelpers.spaceHorz(this, 5,
                    LayoutHelpers.horzStrut(6),
                    iconLabel, addyLabel, nameText, LayoutHelpers.horzGlue()
            );
        }
        // A text field fires its action on Enter, so a name is saved only when Enter is pressed,
        // not on each keystroke or on losing focus.
        nameText.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                saveName();
            }
        });
        setBorder(connected ? CONNECTED_BORDER : KNOWN_BORDER);
        // The colour is set for good, but it shows only while setSelected has made the row opaque.
        setBackground(SELECTION_COLOR);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public void addEjectListener(ActionListener l) {
        // Rows without an eject button ignore the listener silently.
        if (ejectButton != null) {
            ejectButton.addActionListener(l);
        }
    }

    public void addPlayListener(ActionListener l) {
        // Only connected, inactive rows have a play button; other rows ignore the listener.
        if (playButton != null) {
            playButton.addActionListener(l);
        }
    }

    public KnownModule getKnownModule() {
        return knownModule;
    }

    public int getAddress() {
        return knownModule.getAddress();
    }

    public Image getAsImage() {
        // Paint the whole box into an off-screen image
        BufferedImage image = new BufferedImage(
                getWidth(),
                getHeight(),
                BufferedImage.TYPE_INT_ARGB
        );
        paintAll(image.getGraphics());
        return image;
    }

    /**
     * Reloads the name and address from the model, for when it changed outside this row.
     */
    public void checkName() {
        nameText.setText(knownModule.getName());
        addyLabel.setText(ByteUtilities.toHexString(knownModule.getAddress()));
        repaint();
    }

    private void saveName() {
        knownModule.setName(nameText.getText());
        // The manager is told after the model is updated, so it sees the new name.
        KnownModulesManager.getInstance().nameChanged(knownModule);
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        // Selection is drawn only through opacity, which lets the background colour fill the row.
        setOpaque(selected);
        repaint();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setActive(boolean active) {
        // Active rows show the address and name in blue, all others in black.
        addyLabel.setForeground(active ? Color.BLUE : Color.BLACK);
        nameText.setForeground(active ? Color.BLUE : Color.BLACK);
    }
}
