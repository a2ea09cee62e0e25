/*
 * Drives a toggle button as a blinking indicator for pairing status. Each status picks a timing
 * pattern built from fixed-rate on and off tasks on a scheduler, plus a one-shot stop task for the
 * patterns that end on their own. The futures of the current pattern are kept so that the next
 * status, or the stop task, cancels them all and sets the button off. Scheduler threads never
 * touch the button directly; every change is posted to the Swing event thread.
 */
package com.evvatro.mdk.desk;

import com.evvatro.mdk.module.param.PairingStatus;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

public class ModeIndBlinker {

    /**
     * Several threads, so the on, off and stop tasks of a pattern can run close together.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(10);
    private JToggleButton blinker;
    /**
     * Futures of the pattern now running, including its stop task, guarded by this object's
     * monitor.
     */
    private List<ScheduledFuture<?>> futures = new LinkedList<>();

    public ModeIndBlinker(JToggleButton blinker) {
        this.blinker = blinker;
    }

    public synchronized void showPairingStatus(PairingStatus pairingStatus) {
        // Not attempted and terminated stop blinking; the three successes share one pattern; a
        // node found and other codes leave the current pattern running.
        switch (pairingStatus.getStatus()) {
            case PairingStatus.PAIRING_NOT_ATTEMPTED:
                cancel();
                break;
            case PairingStatus.SEEKING_PAIR_NODE:
                doPairSearchBlink();
                break;
            case PairingStatus.TERMINATED_NO_NODE_DETECTED:
                cancel();
                break;
            case PairingStatus.ERROR_THIS_TABLE_FULL:
                doErrorBlink();
                break;
            case PairingStatus.ERROR_OTHER_TABLE_FULL:
                doRemoteErrorBlink();
                break;
            case PairingStatus.SUCCESS_NOT_STORED_FOR_IU:
                doPairFoundBlink();
                break;
            case PairingStatus.SUCCESS_EXIST_ENTRY_UPDATED:
                doPairFoundBlink();
                break;
            case PairingStatus.SUCCESS_NEW_ENTRY_STORED:
                doPairFoundBlink();
                break;
            default:
                break;
        }
    }

    /**
     * Cancels each future with interruption, queues a final off on the event thread, and empties
     * the list. Because each pattern calls this first, only one pattern's tasks stay live.
     */
    private synchronized void cancel() {
        for (ScheduledFuture<?> future : futures) {
            future.cancel(true);
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                blinker.setSelected(false);
            }
        });
        futures.clear();
    }

    /**
     * A 100 ms flash once a second, with no stop task, so it runs until the next status arrives.
     */
    private void doPairSearchBlink() {
        cancel();
        futures.add(scheduler.scheduleAtFixedRate(new TurnOn(), 0, 1000, TimeUnit.MILLISECONDS));
        futures.add(scheduler.scheduleAtFixedRate(new TurnOff(), 100, 1000, TimeUnit.MILLISECONDS));
    }

    private void doPairFoundBlink() {
        cancel();
        futures.add(scheduler.scheduleAtFixedRate(new TurnOn(), 0, 500, TimeUnit.MILLISECONDS));
        futures.add(scheduler.scheduleAtFixedRate(new TurnOff(), 400, 500, TimeUnit.MILLISECONDS));
        // Six 500 ms cycles of 400 ms on; the stop at 3050 ms lands just after the sixth off at
        // 2900 ms. The stop task is in the list, so a later pattern cancels it.
        futures.add(scheduler.schedule(new Cancel(), 3050, TimeUnit.MILLISECONDS));
    }

    private void doErrorBlink() {
        cancel();
        // On every 200 ms and off 100 ms later. The stop at 10050 ms cuts short the flash that
        // begins at 10000 ms and leaves the button off.
        futures.add(scheduler.scheduleAtFixedRate(new TurnOn(), 0, 200, TimeUnit.MILLISECONDS));
        futures.add(scheduler.scheduleAtFixedRate(new TurnOff(), 100, 200, TimeUnit.MILLISECONDS));
        futures.add(scheduler.schedule(new Cancel(), 10050, TimeUnit.MILLISECONDS));
    }

    private void doRemoteErrorBlink() {
        cancel();
        // A double flash every 600 ms: on at 0 and 200 ms, off at 100 and 300 ms in each cycle,
        // until the stop at 10250 ms.
        futures.add(scheduler.scheduleAtFixedRate(new TurnOn(), 0, 600, TimeUnit.MILLISECONDS));
        futures.add(scheduler.scheduleAtFixedRate(new TurnOff(), 100, 600, TimeUnit.MILLISECONDS));
        futures.add(scheduler.scheduleAtFixedRate(new TurnOn(), 200, 600, TimeUnit.MILLISECONDS));
        futures.add(scheduler.scheduleAtFixedRate(new TurnOff(), 300, 600, TimeUnit.MILLISECONDS));
        futures.add(scheduler.schedule(new Cancel(), 10250, TimeUnit.MILLISECONDS));
    }

    /**
     * Two one-shot 100 ms flashes starting at 500 and 800 ms. One-shots end by themselves, so no
     * stop task is added.
     */
    private void doPairCancelledBlink() {
        cancel();
        futures.add(scheduler.schedule(new TurnOn(), 500, TimeUnit.MILLISECONDS));
        futures.add(scheduler.schedule(new TurnOff(), 600, TimeUnit.MILLISECONDS));
        futures.add(scheduler.schedule(new TurnOn(), 800, TimeUnit.MILLISECONDS));
        futures.add(scheduler.schedule(new TurnOff(), 900, TimeUnit.MILLISECONDS));
    }

    private class TurnOn implements Runnable {
        @Override
        public void run() {
            // Posted to the event thread because this runs on a scheduler thread.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    blinker.setSelected(true);
                }
            });
        }
    }

    private class TurnOff implements Runnable {
        @Override
        public void run() {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    blinker.setSelected(false);
                }
            });
        }
    }

    private class Cancel implements Runnable {
        @Override
        public void run() {
            // Runs on a scheduler thread and takes the same lock as showPairingStatus before
            // cancelling the pattern.
            cancel();
        }
    }
}
