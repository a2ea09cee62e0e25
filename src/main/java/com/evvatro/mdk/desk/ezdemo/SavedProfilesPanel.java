/*
 * Lists the profiles saved for the current module, with buttons to save the module's current
 * profile under a new name, program one selected profile into the module, and remove selected
 * profiles. refresh picks a store by module kind and reloads the list from it: a placeholder store
 * when there is no module, the RC store for an RCModule, and the TT store otherwise. Selection
 * changes set whether Program and Remove are enabled. After programming, the root refreshable is
 * refreshed with the module. CommandExceptions from saving or programming are shown in an error
 * box.
 */
package com.evvatro.mdk.desk.ezdemo;

import com.evvatro.mdk.desk.Refreshable;
import com.evvatro.mdk.desk.utils.HelpKeys;
import com.evvatro.mdk.desk.utils.HelpManager;
import com.evvatro.mdk.desk.utils.NoProfileManager;
import com.evvatro.mdk.desk.utils.ProfileListModel;
import com.evvatro.mdk.desk.utils.ProfileManager;
import com.evvatro.mdk.desk.utils.RCProfileManager;
import com.evvatro.mdk.desk.utils.TTProfileManager;
import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.desk.widget.TitleBarBorder;
import com.evvatro.mdk.module.Module;
import com.evvatro.mdk.module.RCModule;
import com.evvatro.mdk.module.param.Profile;
import com.evvatro.mdk.module.serial.CommandException;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SavedProfilesPanel extends JPanel
   implements ActionListener,
         Refreshable {

   private static final Color SELECTION_COLOR = new Color(112, 146, 190);

   /**
    * Null until refresh receives a module; while it is null, Save is disabled and the placeholder
    * store is used.
    */
   private Module module = null;

   private Box profilesBox = Box.createVerticalBox();
   private JButton saveButton = new JButton("Save Current");
   private JButton programButton = new JButton("Program");
   private JButton removeButton = new JButton("Remove");
   private ProfileListModel listModel = new ProfileListModel();
   private JList profilesList = new JList(listModel);
   /**
    * The active store, always one of the three managers below, swapped by refresh.
    */
   private ProfileManager profileManager;
   private NoProfileManager noProfileManager;
   private TTProfileManager ttProfileManager;
   private RCProfileManager rcProfileManager;
   private Refreshable rootRefreshable;

   public SavedProfilesPanel(Refreshable rootRefreshable) {
      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

      this.rootRefreshable = rootRefreshable;

      setBorder(new TitleBarBorder("Saved Profiles"));

      // Something always needs to be enabled, so we'll use
      // the "NoProfileManager".
      noProfileManager = new NoProfileManager();
      ttProfileManager = new TTProfileManager(this);
      rcProfileManager = new RCProfileManager(this);
      // Starting with the placeholder store keeps profileManager non-null before the first
      // refresh.
      profileManager = noProfileManager;
      
      JScrollPane scrollPane = new JScrollPane(profilesList);
      scrollPane.setBorder(null);
      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      // Unselected rows blend into the panel, because the renderer paints them with the list
      // background.
      profilesList.setBackground(getBackground());
      profilesList.setCellRenderer(new ProfileRenderer());
      // A prototype value lets the list size every cell from one profile instead of measuring each
      // element.
      profilesList.setPrototypeCellValue(Profile.PROTOTYPE);
      // Several adjacent rows can be selected; Remove handles all of them, but Program needs
      // exactly one.
      profilesList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
      profilesList.setSelectionBackground(SELECTION_COLOR);
      profilesList.addListSelectionListener(
         new ListSelectionListener() {
            @Override public void valueChanged(ListSelectionEvent event) {
               // Intermediate events during a drag are skipped, so button state is recomputed once
               // per finished change.
               if (!event.getValueIsAdjusting()) {
                  selectionChanged();
               }
            }
         });
      // module is still null here, so this loads the placeholder store's profiles and disables
      // Save.
      refresh(module);

      programButton.setEnabled(false);

      saveButton.addActionListener(this);
      programButton.addActionListener(this);
      removeButton.addActionListener(this);

      // Clicking the panel outside the list clears the selection, which disables Program and
      // Remove through the selection listener.
      addMouseListener(new MouseAdapter() {
         @Override
         public void mouseClicked(MouseEvent event) {
            profilesList.clearSelection();
         }
      });

      // Sets the initial button states for the empty selection.
      selectionChanged();

      HelpManager helpManager = HelpManager.getInstance();
      helpManager.addClient(this, HelpKeys.SAVED_PROFILES);
      helpManager.addClient(saveButton, HelpKeys.SAVE_PROFILE);
      helpManager.addClient(profilesList, HelpKeys.PROFILES_LIST);
      helpManager.addClient(programButton, HelpKeys.PROGRAM_PROFILE);
      helpManager.addClient(removeButton, HelpKeys.REMOVE_PROFILE);

      // Don't allow Program and Remove buttons to be wide, just because
      // their common parent box forces big LayoutHelpers.glue upon them.
      LayoutHelpers.matchSize(programButton, removeButton);
      
      Box topButtonBox = LayoutHelpers.leftJustify(saveButton);
      Box botButtonBox = LayoutHelpers.spaceHorz(5, 
         LayoutHelpers.horzGlue(), programButton, removeButton, LayoutHelpers.horzGlue());
      Box box = Box.createVerticalBox();
      box.add(topButtonBox);
      box.add(LayoutHelpers.vertStrut(11));
      box.add(scrollPane);
      box.add(LayoutHelpers.vertStrut(11));
      box.add(botButtonBox);
      box.add(LayoutHelpers.horzStrut(180)); // Make box square.
      add(box);
      add(LayoutHelpers.vertStrut(220)); // Leaves trailing space, but makes box square.

   }

   @Override
   public void actionPerformed(ActionEvent event) {
      Object source = event.getSource();
      try {
         if (source == saveButton) {
            doSave();
         } else if (source == programButton) {
            doProgram();
         } else if (source == removeButton) {
            doRemove();
         }
      } catch (CommandException e) {
         // A CommandException ends the action at the failing call and is shown in a dialog; the
         // list is not reloaded in that case.
         LayoutHelpers.stdErrBox(this, e);
      }
   }

   private void doSave() throws CommandException {
      String name = JOptionPane.showInputDialog(this,
         "Save current configuration to a profile named:",
         "Save Current Configuration",
         JOptionPane.QUESTION_MESSAGE);
      // A null name means the dialog was cancelled; an empty name is passed on as it is.
      if (name != null) {
         // The profile is taken from the module, so it holds the live configuration, and it is
         // renamed before it is stored.
         Profile profile = module.getCurrentProfile();
         profile.setName(name);
         profileManager.saveProfile(profile);
         refresh(module);
      }
   }

   private void doProgram() throws CommandException {
      // Program is enabled only when exactly one row is selected, so a non-null value is expected
      // here.
      Profile profile = (Profile) profilesList.getSelectedValue();
      int result = JOptionPane.showConfirmDialog(this,
         "Program the current configuration to match the profile named '" + profile.getName() + "'",
         "Program Current Configuration",
         JOptionPane.OK_CANCEL_OPTION);
      if (result == JOptionPane.OK_OPTION) {
         module.setCurrentProfile(profile);
         // The refresh goes through the root rather than this panel alone, because programming
         // changes the module's configuration, not only this list.
         rootRefreshable.refresh(module);
      }
   }

   private void doRemove() {
      int result = JOptionPane.showConfirmDialog(this,
         "Remove the selected profiles?",
         "Remove Profiles",
         JOptionPane.OK_CANCEL_OPTION);
      if (result == JOptionPane.OK_OPTION) {
         Object[] values = profilesList.getSelectedValues();
         // Each selected profile is deleted in turn from the active store, and the list is
         // reloaded once afterwards.
         for (Object value : values) {
            Profile profile = (Profile) value;
            profileManager.deleteProfile(profile);
         }
         refresh(module);
      }
   }

   @Override
   public void refresh(Module module) {
      this.module = module;
      saveButton.setEnabled(module != null);

      if (module == null) {
         profileManager = noProfileManager;
      } else {
         // Any non-null module that is not an RCModule uses the TT store.
         profileManager = (module instanceof RCModule) ? rcProfileManager : ttProfileManager;
      }
      listModel.setData(profileManager.readProfiles());
   }

   private void selectionChanged() {
      int[] indices = profilesList.getSelectedIndices();
      // Program needs exactly one selected row; Remove accepts one or more.
      programButton.setEnabled(indices.length == 1);
      removeButton.setEnabled(indices.length > 0);
   }
}
