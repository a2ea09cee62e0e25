/*
 * Lays out a demo screen: permissions on the left, the demo panel in the center, saved profiles on
 * the right, and a DropCheck over a status-detail area at the bottom. Module events are fanned out
 * to the child views. refresh passes the module to each child and clears the packet log, and
 * packet, I/O line, status and pairing events go to the children that display them. The
 * saved-profiles panel holds this panel as its root, so programming a profile calls back into
 * refresh and updates every child.
 */
package com.evvatro.mdk.desk.ezdemo;

import com.evvatro.mdk.desk.Refreshable;
import com.evvatro.mdk.desk.utils.HelpKeys;
import com.evvatro.mdk.desk.utils.HelpManager;
import com.evvatro.mdk.desk.widget.DropCheck;
import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.module.InterruptListener;
import com.evvatro.mdk.module.Module;
import com.evvatro.mdk.module.param.IOLines;
import com.evvatro.mdk.module.param.LastRecPktCapt;
import com.evvatro.mdk.module.param.ModuleStatus;
import com.evvatro.mdk.module.param.PairingStatus;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

public class TTDemoEZConfigPanel extends JPanel
   implements Refreshable,
         InterruptListener {

   private PermissionsPanel permissionsPanel;
   private DemoPanel demoPanel;
   private SavedProfilesPanel profilesPanel;
   private OperationBox operaBox = new OperationBox();
   private PacketsBox packetBox = new PacketsBox();

   public TTDemoEZConfigPanel() {
      setLayout(new BorderLayout());

      permissionsPanel = new PermissionsPanel();
      // The demo panel receives the permissions panel and the packet box, so both must exist
      // before it is built.
      demoPanel        = new DemoPanel(permissionsPanel, packetBox);
      // Passing this makes programming a profile refresh the whole screen.
      profilesPanel    = new SavedProfilesPanel(this);

      setBorder(LayoutHelpers.STANDARD_PADDING);
      add(LayoutHelpers.spaceVert(5, permissionsPanel, LayoutHelpers.vertGlue()), BorderLayout.WEST);
      add(LayoutHelpers.pushToTop(LayoutHelpers.centerHorz(demoPanel)), BorderLayout.CENTER);

      // Height of a button plus spacing.
      int KLUDGE = new JButton("H").getPreferredSize().height + 11;
      // The trailing strut reserves one button height plus eleven pixels below the profiles
      // column; for example, a 26-pixel button reserves 37.
      add(LayoutHelpers.spaceVert(5, profilesPanel, LayoutHelpers.vertGlue(), LayoutHelpers.vertStrut(KLUDGE)), BorderLayout.EAST);

      // Group OperationBox left and RxTx box right, pad down to height of rx/tx detail box...
      Box detailBox = LayoutHelpers.spaceHorz(11, operaBox, packetBox);
      // The height is measured once during construction, so later changes to the detail box's
      // preferred height do not change the reserved space.
      Box detailWrap = LayoutHelpers.spaceHorz(0, detailBox, LayoutHelpers.vertStrut(detailBox.getPreferredSize().height));

      // ...so the DropCheck can be left justified...
      DropCheck dropCheck = new DropCheck("Status Details", detailBox);

      // ...and, finally, they can be stacked.
      add(LayoutHelpers.spaceVert(1, LayoutHelpers.leftJustify(dropCheck), detailWrap), BorderLayout.SOUTH);
      
      HelpManager helpManager = HelpManager.getInstance();
      helpManager.addClient(dropCheck, HelpKeys.STATUS_DETAILS);
      helpManager.addClient(packetBox, HelpKeys.PACKETS_TX_RX);
   }

   @Override
   public void refresh(Module module) {
      permissionsPanel.refresh(module);
      demoPanel.refresh(module);
      profilesPanel.refresh(module);
      operaBox.refresh(module);
      // The packet log is cleared on every refresh, including when the module changes or is null.
      packetBox.clear();
   }

   @Override
   public void readPacket(LastRecPktCapt lastRecPktCapt) {
      operaBox.readPacket(lastRecPktCapt);
      packetBox.readPacket(lastRecPktCapt);
      demoPanel.readPacket(lastRecPktCapt);
   }

   @Override
   public void readIOLines(IOLines ioLines) {
      operaBox.readIOLines(ioLines);
      demoPanel.readIOLines(ioLines);
   }

   @Override
   public void readStatus(ModuleStatus moduleStatus) {
      // Pairing state from a status event also reaches the permissions panel, while a pairing
      // event goes only to the demo panel.
      permissionsPanel.setPairing(moduleStatus.isPairing());
      operaBox.readStatus(moduleStatus);
      demoPanel.readStatus(moduleStatus);
   }

   @Override
   public void readPairing(PairingStatus pairingStatus) {
      demoPanel.readPairing(pairingStatus);
   }
}
