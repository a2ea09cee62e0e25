/*
 * Shows a node's control byte as eight radio buttons and writes every change back through the
 * permission box. The constructor loads the node's current control byte into the buttons. Each
 * click, including a left click on a button disabled by the input mask, rebuilds the byte from the
 * buttons, stores it in the node and saves the node. Bits map to buttons in array order through
 * ByteUtilities, while the labeled box shows the buttons in reverse order.
 */
package com.evvatro.mdk.desk.ezdemo;

import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.module.ByteUtilities;
import com.evvatro.mdk.module.param.NodeDescriptor;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.JRadioButton;

public class RadioControlMask implements ActionListener {

   private PermissionBox permissionBox;
   private NodeDescriptor nodeDescriptor;
   private JRadioButton[] radios = new JRadioButton[] {
         new JRadioButton(),
         new JRadioButton(),
         new JRadioButton(),
         new JRadioButton(),
         new JRadioButton(),
         new JRadioButton(),
         new JRadioButton(),
         new JRadioButton() };

   public RadioControlMask(PermissionBox permissionBox, NodeDescriptor nodeDescriptor) {
      this.permissionBox = permissionBox;
      this.nodeDescriptor = nodeDescriptor;
      for (JRadioButton radio : radios) {
         radio.setMargin(new Insets(0, 0, 0, 0));
         radio.addActionListener(this);
         radio.setOpaque(false);
         radio.addMouseListener(new MouseAdapter(){
            @Override
            public void mouseClicked(MouseEvent event) {
               if (event.getButton() == MouseEvent.BUTTON1) {
                  radioClicked((JRadioButton)event.getSource());
               }
            }
         });
      }
      setControlMask(nodeDescriptor.getControl());
   }

   private void radioClicked(JRadioButton radio) {
      // A disabled button fires no action event, so its toggle and the save are done here by hand;
      // an enabled button toggles and fires by itself, so nothing is done for it.
      if (! radio.isEnabled()) { // Imitate clicking on an enabled radio.
         radio.setSelected(! radio.isSelected());
         actionPerformed(new ActionEvent(radio, ActionEvent.ACTION_PERFORMED,
               "Disabled Click"));
      }
   }

   public Box getLabeledRadiosBox() {
      // Labels run 0 to 7 from left to right over radios[7] down to radios[0], so label n marks
      // radios[7 - n].
      Box box = LayoutHelpers.spaceHorz(1,
       LayoutHelpers.vLabel("0", radios[7]),
       LayoutHelpers.vLabel("1", radios[6]),
       LayoutHelpers.vLabel("2", radios[5]),
       LayoutHelpers.vLabel("3", radios[4]),
       LayoutHelpers.vLabel("4", radios[3]),
       LayoutHelpers.vLabel("5", radios[2]),
       LayoutHelpers.vLabel("6", radios[1]),
       LayoutHelpers.vLabel("7", radios[0]));
      return box;
   }
   
   public void setInputMask(byte mask) {
      boolean[] bools = ByteUtilities.bitsToBooleans(mask);
      for (int i = 0; i < bools.length; ++i) {
         // A set bit in the input mask disables the matching button; more than eight entries from
         // bitsToBooleans would overrun radios.
         radios[i].setEnabled(! bools[i]);
      }
   }

   public void setControlMask(byte mask) {
      boolean[] bools = ByteUtilities.bitsToBooleans(mask);
      for (int i = 0; i < bools.length; ++i) {
         radios[i].setSelected(bools[i]);
      }
   }

   public byte getControlMask() {
      boolean[] bools = {
            radios[0].isSelected(),
            radios[1].isSelected(),
            radios[2].isSelected(),
            radios[3].isSelected(),
            radios[4].isSelected(),
            radios[5].isSelected(),
            radios[6].isSelected(),
            radios[7].isSelected() };
      return ByteUtilities.booleansToBits(bools);
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      // The byte is rebuilt from all eight buttons, so one click saves the whole mask.
      nodeDescriptor.setControl(getControlMask());
      permissionBox.saveNode(nodeDescriptor);
   }
}
