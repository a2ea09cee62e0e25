/*
 * Receives break notifications from a module's serial link and, on the Swing event thread, reads
 * the module's status, I/O lines and last captured packet, forwarding each changed value to every
 * listener in the array. Reads repeat while the module still reports event flags. For an RCModule,
 * a status that enters pairing starts a 500 ms fixed-delay poll of the pairing status, and leaving
 * pairing stops it. The poll thread only posts work through SwingUtilities.invokeLater, so module
 * reads and the last-seen caches are handled in Swing tasks. setModule clears the caches and
 * cancels any running poll.
 */
package com.evvatro.mdk.desk;

import com.evvatro.mdk.module.InterruptListener;
import com.evvatro.mdk.module.Module;
import com.evvatro.mdk.module.RCModule;
import com.evvatro.mdk.module.param.IOLines;
import com.evvatro.mdk.module.param.LastRecPktCapt;
import com.evvatro.mdk.module.param.ModuleStatus;
import com.evvatro.mdk.module.param.PairingStatus;
import com.evvatro.mdk.module.serial.BreakListener;
import com.evvatro.mdk.module.serial.CommandException;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

public class BreakHandler implements BreakListener {
	private Module module;
	/**
	 * Every notification goes to each element in array order; the array passed to the first
	 * constructor is stored as given.
	 */
	private InterruptListener[] interruptListeners;
	/**
	 * Last forwarded values; null means nothing has been forwarded yet, so under the usual equals
	 * contract the next read is always sent.
	 */
	private ModuleStatus lastModuleStatus;
	private IOLines lastIOLines;
	private PairingStatus lastPairingStatus;
	/**
	 * One background thread per handler, used only to time the pairing poll.
	 */
	private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
	/**
	 * Handle of the running pairing poll, or null when none is scheduled.
	 */
	private ScheduledFuture<?> future = null;
	/**
	 * Pairing flag of the last status seen, so polling starts or stops only on a change and not on
	 * every status.
	 */
	private boolean lastIsPairing = false;
	/**
	 * In milliseconds; used both as the first delay and as the gap between the end of one poll and
	 * the start of the next.
	 */
	private static final long POLL_INTERVAL = 500L;

	/**
	 * Initializes a newly allocated {@code BreakHandler} object that has the
	 * specified listener array.
	 * 
	 * @param interruptListeners
	 *            the specified listener array.
	 */
	public BreakHandler(InterruptListener[] interruptListeners) {
		// No module is set or registered here, so breakReceived returns early until setModule is
		// called.
		this.interruptListeners = interruptListeners;
	}

	/**
	 * Initializes a newly allocated {@code BreakHandler} object that waits for
	 * breaks from the specified {@code Module} and forwards all important
	 * information back to the specified {@code InterruptListener}.
	 * 
	 * @param module
	 *            the specified module.
	 * @param interruptListener
	 *            the specified listener.
	 */
	public BreakHandler(Module module, InterruptListener interruptListener) {
		interruptListeners = new InterruptListener[] { interruptListener };
		setModule(module);
	}

	/**
	 * Sets the module {@code BreakHandler} to wait for breaks from.
	 * 
	 * @param module
	 *            module {@code BreakHandler} to wait for breaks from.
	 */
	public void setModule(Module module) {
		// Cleared so the new module's first status and I/O lines are forwarded even if they equal
		// the old module's.
		lastModuleStatus = null;
		lastIOLines = null;
		// A pairing poll of the old module stops with it.
		if (future != null) future.cancel(false);
		future = null;
		lastIsPairing = false;
		this.module = module;
		if (module != null) {
			module.getSerialComm().setBreakListener(this);
		}
	}

	@Override
	public void breakReceived() {
		// This may run on the serial thread, so the reads and listener calls are queued to the
		// Swing event thread.
		if (module == null) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				hendleBreak();
			}
		});
	}

	/*
	 * Reads the module state and forwards changes to the listeners, repeating
	 * until no event flags remain.
	 */
	private void hendleBreak() {
		// The module may have been taken away since the break was queued.
		if (module == null) return;
		try {
			// The loop body runs at least once whatever this returns, because the value is
			// replaced at the end of the first pass before it is tested.
			byte flags = module.getEventFlags();
			do {
				LastRecPktCapt packet = module.getLastRecPktCapt();
				IOLines ioLines = module.getIOLines();
				ModuleStatus moduleStatus = module.getModuleStatus();
				// Status is checked before I/O lines, so listeners get readStatus before
				// readIOLines in the same pass.
				if (!moduleStatus.equals(lastModuleStatus)) {
					lastModuleStatus = moduleStatus;

					if (module instanceof RCModule) {
						// Runs before listeners see the status, so pairing polling is already
						// started or stopped when readStatus is called.
						checkPairing(moduleStatus);
					}

					for (InterruptListener listener : interruptListeners) {
						listener.readStatus(moduleStatus);
					}
				}
				if (!ioLines.equals(lastIOLines)) {
					lastIOLines = ioLines;
					for (InterruptListener listener : interruptListeners) {
						listener.readIOLines(ioLines);
					}
				}
				// Packets are not compared with the previous one; every non-empty capture is
				// forwarded on each pass.
				if (!packet.isEmpty()) {
					for (InterruptListener listener : interruptListeners) {
						listener.readPacket(packet);
					}
				}
				flags = module.getEventFlags();
				// when bit 4 is set, only the low four bits decide another pass
				if ((flags & 0x10) > 0) {
					// Example: 0x13 becomes 0x03 and forces another pass, and 0x10 becomes 0 and
					// ends the loop; a value such as 0x20, with bit 4 clear, is kept whole and
					// also loops again.
					flags &= 0x0F;
				}
			} while (flags != 0);
		} catch (CommandException exc) {
			// Any failed read ends the whole loop, and listeners may already have received part of
			// that pass; the flags are then cleared.
			System.out.println("\nBreakHandler: " + exc.getMessage());
			try {
				module.clearEventFlags();
			} catch (CommandException exc2) {
				System.out.println("\nBreakHandler: " + exc2.getMessage());
			}
		}
	}

	private void checkPairing(ModuleStatus status) {
		final boolean isPairing = status.isPairing();
		// Only a change of the pairing flag acts; repeated statuses with the same flag leave the
		// poll as it is.
		if (isPairing != lastIsPairing) {
			lastIsPairing = isPairing;
			if (isPairing) {
				startPairingPoling();
			} else {
				stopPairingPoling();
			}
		}
	}

	private void startPairingPoling() {
		lastPairingStatus = null;
		// Reading once at once, with the cache set to null, sends the current pairing status to
		// listeners without waiting 500 ms.
		checkPairingStatus();
		future = scheduler.scheduleWithFixedDelay(new PairingPoller(), POLL_INTERVAL, POLL_INTERVAL, TimeUnit.MILLISECONDS);
	}

	private void stopPairingPoling() {
		if (future != null) {
			future.cancel(false);
			future = null;
		}
		// One last read after the poll stops passes the final pairing result to listeners.
		checkPairingStatus();
	}

	private void checkPairingStatus() {
		try {
			// Reached from checkPairing, which hendleBreak calls only when the module is an
			// RCModule.
			PairingStatus status = ((RCModule) module).getPairingStatus();
			if (!status.equals(lastPairingStatus)) {
				lastPairingStatus = status;
				for (InterruptListener listener : interruptListeners) {
					listener.readPairing(status);
				}
			}
		} catch (CommandException exc) {
			System.out.println("\nBreakHandler: " + exc.getMessage());
		}
	}

	private class PairingPoller implements Runnable {
		@Override
		public void run() {
			// Hands the read to the event thread, so it runs in turn with hendleBreak and not at
			// the same time.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					checkPairingStatus();
				}
			});
		}
	}

	/**
	 * Unlike hendleBreak, a failure does not stop the loop: a read that fails twice leaves a newly
	 * built default object, which is still compared and may be forwarded. A failed flag read
	 * counts as zero, bit 4 is not masked, pairing is not checked, and the flags are cleared once
	 * after the loop.
	 */
	@SuppressWarnings("unused")
	/*
	 * retries each read once on error
	 */
	private void hendleBreakKludge() {
		byte flags = 0;
		try {
			flags = module.getEventFlags();
		} catch (CommandException exc) {
			System.out.println("\nBreakHandler: " + exc.getMessage());
		}
		do {
			IOLines ioLines = new IOLines();
			ModuleStatus moduleStatus = new ModuleStatus();
			LastRecPktCapt packet = new LastRecPktCapt();
			try {
				ioLines = module.getIOLines();
			} catch (CommandException exc) {
				System.out.println("\nBreakHandler: " + exc.getMessage());
				try {
					ioLines = module.getIOLines();
				} catch (CommandException exc2) {
					System.out.println("\nBreakHandle2: " + exc2.getMessage());
				}
			}
			try {
				moduleStatus = module.getModuleStatus();
			} catch (CommandException exc) {
				System.out.println("\nBreakHandler: " + exc.getMessage());
				try {
					moduleStatus = module.getModuleStatus();
				} catch (CommandException exc2) {
					System.out.println("\nBreakHandle2: " + exc2.getMessage());
				}
			}
			try {
				packet = module.getLastRecPktCapt();
			} catch (CommandException exc) {
				System.out.println("\nBreakHandler: " + exc.getMessage());
				try {
					packet = module.getLastRecPktCapt();
				} catch (CommandException exc2) {
					System.out.println("\nBreakHandle2: " + exc2.getMessage());
				}
			}
			if (ioLines != null && !ioLines.equals(lastIOLines)) {
				lastIOLines = ioLines;
				for (InterruptListener listener : interruptListeners) {
					listener.readIOLines(ioLines);
				}
			}
			if (moduleStatus != null && !moduleStatus.equals(lastModuleStatus)) {
				lastModuleStatus = moduleStatus;
				for (InterruptListener listener : interruptListeners) {
					listener.readStatus(moduleStatus);
				}
			}
			if (packet != null && !packet.isEmpty()) {
				for (InterruptListener listener : interruptListeners) {
					listener.readPacket(packet);
				}
			}
			// Reset first, so a failed flag read ends the loop.
			flags = 0;
			try {
				flags = module.getEventFlags();
			} catch (CommandException exc2) {
				System.out.println("\nBreakHandler: " + exc2.getMessage());
			}
		} while (flags != 0);
		try {
			module.clearEventFlags();
		} catch (CommandException exc2) {
			System.out.println("\nBreakHandler: " + exc2.getMessage());
		}
	}
}
