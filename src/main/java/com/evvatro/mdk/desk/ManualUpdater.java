/*
 * Turns a clickable link label into a manual install4j update check. A click fetches the update
 * descriptor and reports on the label when no update exists, the user cancels or an error occurs.
 * Otherwise it launches an install4j application in process and follows its progress through a
 * launcher callback. Every outcome except shutdown ends with revertCheckLabel, which restores the
 * label text after five seconds.
 */
package com.evvatro.mdk.desk;

import com.install4j.api.context.UserCanceledException;
import com.install4j.api.launcher.ApplicationLauncher;
import com.install4j.api.update.ApplicationDisplayMode;
import com.install4j.api.update.UpdateChecker;
import com.install4j.api.update.UpdateDescriptor;
import com.install4j.api.update.UpdateDescriptorEntry;
import com.evvatro.mdk.desk.widget.LayoutHelpers;

import java.awt.event.MouseEvent;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class ManualUpdater {

    private JLabel checkLabel;
    /**
     * A single thread serves every delayed restore, so repeated checks queue restores that each
     * write the same text.
     */
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public ManualUpdater() {
        // The click handler is overridden so that a click on the label starts the check.
        checkLabel = new LinkLabel("Check for update", "Check for update") {
            @Override
            public void mouseClicked(MouseEvent event) {
                checkForUpdate();
            }
        };

    }

    public JLabel getCheckLabel() {
        return checkLabel;
    }

    private void checkForUpdate() {
        // Progress text is shown before the descriptor is fetched.
        checkLabel.setText("Checking...");
        try {
            String urlSpec = "https://updates.example/resources/software/tt/updates.xml";
            UpdateDescriptor update = UpdateChecker.getUpdateDescriptor(urlSpec, ApplicationDisplayMode.GUI);
            UpdateDescriptorEntry entry = update.getPossibleUpdateEntry();
            // A null entry means the descriptor offers no update for this installation.
            if (entry == null) {
                checkLabel.setText("This is the latest version.");
                revertCheckLabel();
                return;
            }
        }
        catch (UserCanceledException e) {
            // A user cancel restores the label without showing a message.
            revertCheckLabel();
            return;
        }
        catch (Exception e) {
            checkLabel.setText("Error...");
            // Other failures are passed to LayoutHelpers.stdErrBox, and then the label is restored
            // on the usual delay.
            LayoutHelpers.stdErrBox(checkLabel, e);
            revertCheckLabel();
            return;
        }

        // Reached only when an update entry exists, so the callback reports the launched
        // application's exit or shutdown on the label.
        ApplicationLauncher.Callback cb = new ApplicationLauncher.Callback() {
            @Override
            public void exited(int i) {
                checkLabel.setText("Check completed.");
                revertCheckLabel();
            }
            @Override
            public void prepareShutdown() {
                checkLabel.setText("Shutting down...");
            }
        };
        // Launches the install4j application with the given id in process, in frame window mode,
        // with the callback above.
        ApplicationLauncher.launchApplicationInProcess("122", null, cb, ApplicationLauncher.WindowMode.FRAME, null);
    }

    private void revertCheckLabel() {
        // Five seconds later the scheduler thread hands the label's restore to the event thread.
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        checkLabel.setText("Check for update");
                    }
                });
            }
        },
        5, TimeUnit.SECONDS);
    }
}
