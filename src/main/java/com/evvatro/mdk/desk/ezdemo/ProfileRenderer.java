/*
 * Renders each Profile in a Swing list as its name in a label, padded by five pixels on every
 * side, and colors the row from the list's selection colors or its normal colors. One instance
 * serves every cell, so each call overwrites the label text and colors before returning itself.
 */
package com.evvatro.mdk.desk.ezdemo;

import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.module.param.Profile;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ProfileRenderer extends Box implements ListCellRenderer {

   private static final int PADDING = 5;

   private JLabel profileLabel = new JLabel();

   public ProfileRenderer() {
      super(BoxLayout.X_AXIS);

      // Without opacity the Box would not paint the background set for each cell, so selected rows
      // would not show.
      setOpaque(true);

      add(LayoutHelpers.horzStrut(PADDING));
      add(padVertically(profileLabel));
      add(LayoutHelpers.horzStrut(PADDING));
   }

   @Override
   public Component getListCellRendererComponent(
         JList list, Object value, int index, boolean isSelected,
         boolean hasFocus) {

      // The cast requires every list element to be a Profile; any other element throws
      // ClassCastException.
      Profile profile = (Profile) value;
      profileLabel.setText(profile.getName());

      setBackground(isSelected ? list.getSelectionBackground()
            : list.getBackground());

      profileLabel.setForeground(isSelected ? list.getSelectionForeground()
         : list.getForeground());

      return this;
   }

   private Box padVertically(JLabel label) {
      Box box = Box.createVerticalBox();
      box.add(LayoutHelpers.vertStrut(PADDING));
      box.add(label);
      box.add(LayoutHelpers.vertStrut(PADDING));
      return box;
   }
}
