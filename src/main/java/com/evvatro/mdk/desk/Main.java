package com.evvatro.mdk.desk;

import com.evvatro.mdk.desk.utils.KnownModulesManager;
import com.evvatro.mdk.module.Module;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Starts the program: the main window with the module sidebar and the tabs.
 */
public class Main {

	public static final String VERSION = "1.0";

	public static void main(String[] args) {
		// Swing components must be built and shown on the event dispatch thread, so the frame is
		// created inside this task.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				createFrame().setVisible(true);
			}
		});
	}

	/**
	 * Builds the main window; the sidebar starts watching the serial ports.
	 */
	static JFrame createFrame() {
		JFrame frame = new JFrame(Module.getWindowTitle());
		KnownModulesManager.setErrorParent(frame);
		TTTabbedPane tabs = new TTTabbedPane();
		frame.add(new ModulesPanel(tabs), BorderLayout.WEST);
		frame.add(tabs, BorderLayout.CENTER);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Pack before centring, because setLocationRelativeTo centres the window by its packed
		// size.
		frame.pack();
		frame.setLocationRelativeTo(null);
		return frame;
	}
}
