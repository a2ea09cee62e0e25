package com.evvatro.mdk.desk.utils;

import com.evvatro.mdk.desk.widget.LayoutHelpers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Shows help text for the hovered component in a help box, with a "More" link
 * below the text that opens the longer help in a dialog.
 */
public class HelpManager extends MouseAdapter {
	// Delays in milliseconds.
	private static final int SHOW_DELAY = 500;
	/**
	 * A short delay when the pointer leaves the help box, a longer one when it leaves the client,
	 * so the user has time to move onto the box.
	 */
	private static final int SLOW_HIDE = 2000;
	private static final int FAST_HIDE = 500;

	private static HelpManager instance = null;

	public static HelpManager getInstance() {
		if (instance == null) {
			instance = new HelpManager();
		}
		return instance;
	}

	private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(10);
	private Properties helpText = new Properties();
	private Properties moreText = new Properties();
	private JTextArea textComp;
	private JLabel moreLabel;
	private MoreHelpDialog moreHelp;
	private Box helpBox;
	private Component showing = null;

	public HelpManager() {
		textComp = LayoutHelpers.stdMultilineText(3, 24);
		moreLabel = new JLabel("More");
		// moreLabel and textComp must exist before createHelpBox, which styles and places them.
		moreHelp = new MoreHelpDialog();
		helpBox = createHelpBox();
		// We need to know if the help box is being hovered-over, in order to know
		// how quickly the help should go away.
		helpBox.addMouseListener(this);

		try {
			readHelpAndMoreFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		moreLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				showMoreHelp();
			}
		});
		// This strips the file name from the resource URL, leaving the directory, and $1 stands
		// for the image name matched by IMAGE_PATTERN. For example, "<IMG wiring.png>" becomes a
		// blockquoted IMG tag whose source is that directory plus wiring.png.
		IMAGE_REPLACE = getClass().getResource(IMAGE_NAME).toString();
		IMAGE_REPLACE = IMAGE_REPLACE.substring(0, IMAGE_REPLACE.length()-IMAGE_NAME.length());
		IMAGE_REPLACE = "<BLOCKQUOTE><IMG BORDER=1 SRC='"+IMAGE_REPLACE+"$1.png'></BLOCKQUOTE>";
	}

	private static final Pattern NEW_KEY_PATTERN = Pattern.compile("^([_A-Z]+)=(.*)");
	private static final String IMAGE_NAME = "active_module.png";

	/**
	 * Read in the help and more-help file, but ignore the comment and blank lines.
	 * All lines that begin with a space are treated as continuation lines for another line,
	 * and all lines that begin with a key name are treated as part of a new key.
	 */
	private void readHelpAndMoreFile() throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("help_and_more_help.txt")));
		// Text found before the first key is stored under this name, and the first key line also
		// stores it with empty text.
		String key = "UNKNOWN_KEY";
		String helpLine = "";
		String moreLine = "";
		String line;
		while ((line=in.readLine()) != null) {
			// Only a "#" in the first column marks a comment; an indented "#" line is read as a
			// continuation.
			if (line.startsWith("#") || line.trim().isEmpty()) {
				// Skip comment and empty lines.
			} else if (line.startsWith(" ")) {
				// Continuations go only to the more text, so the short help is just the text on
				// the key line. The leading space is kept and separates the joined lines.
				moreLine += line;
			} else {
				Matcher matcher = NEW_KEY_PATTERN.matcher(line);
				if (matcher.matches()) {
					// A new key: put the previously-entered text in the props.
					helpText.setProperty(key, helpLine);
					moreText.setProperty(key, moreLine);
					key = matcher.group(1);
					helpLine = matcher.group(2).trim();
					// The more text starts with the same first line as the short help.
					moreLine = helpLine;
				} else {
					System.out.println("Matcher failed to match\n    "+line);
				}
			}
		}
		// Still need to put the last entry in, since we only write on entry, to
		// have the previous text for the next entry.
		helpText.setProperty(key, helpLine);
		moreText.setProperty(key, moreLine);
		in.close();
	}

	private static final Pattern IMAGE_PATTERN = Pattern.compile("<IMG (\\w+).png>");
	private String IMAGE_REPLACE;

	public Box getHelpBox() {
		return helpBox;
	}

	private void writeStreamToFile(InputStream fileStream, File tmpFile) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(fileStream));
		PrintWriter out = new PrintWriter(new FileWriter(tmpFile));
		String line;
		while ((line=in.readLine()) != null) {
			out.println(line);
		}
		in.close();
		out.close();
	}

	public void showMoreHelp() {
		if (showing != null) {
			String key = showing.getName();
			String help = moreText.getProperty(key);
			if (help != null) {
				Matcher matcher = IMAGE_PATTERN.matcher(help);
				help = matcher.replaceAll(IMAGE_REPLACE);
				moreHelp.showHelp(help);
			}
		}
	}

	private Box createHelpBox() {
		Box box = Box.createVerticalBox();
		box.setOpaque(true);
		box.setBackground(Color.WHITE);
		Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();
		attributes.put(TextAttribute.INPUT_METHOD_UNDERLINE, TextAttribute.UNDERLINE_LOW_ONE_PIXEL);
		moreLabel.setFont(textComp.getFont().deriveFont(attributes));
		moreLabel.setForeground(Color.BLUE);
		moreLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		moreLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		box.setBorder(textComp.getBorder());
		// Put the message in a subborder comp and display it.
		textComp.setBorder(null);
		box.add(textComp);
		Component hz = LayoutHelpers.horzGlue();
		Component[] comps = {hz, moreLabel};
		box.add(LayoutHelpers.spaceHorz(5, LayoutHelpers.vertStrut(moreLabel.getPreferredSize().height), comps));
		// The link stays hidden until show sets help text.
		moreLabel.setVisible(false);
		return box;
	}

	public void addClient(Component comp, HelpKeys key) {
		// The name is the key into the help and more text, and it replaces any name the component
		// already had.
		comp.setName(key.toString());
		// Just in case someone sends in a component twice.
		comp.removeMouseListener(this);
		comp.addMouseListener(this);
	}

	@Override
	public void mouseEntered(MouseEvent event) {
		// If other modifiers were pressed, we aren't interested in this event.
		if (event.getModifiers() != 0) {
			return;
		}
		Component comp = (Component) event.getSource();
		if (comp != helpBox) {
			// show checks again that the pointer is still over comp, so passing over a client
			// quickly shows nothing.
			scheduler.schedule(new ShowTask(comp), SHOW_DELAY, TimeUnit.MILLISECONDS);
		}
	}

	// Leaving the client hides slowly; leaving the help box hides quickly.
	@Override
	public void mouseExited(MouseEvent event) {
		Component comp = (Component) event.getSource();
		if (showing != null) {
			if (comp == showing) {
				// The task holds the component showing at this moment; hide ignores it if a
				// different client is showing by then.
				scheduler.schedule(new HideTask(showing), SLOW_HIDE, TimeUnit.MILLISECONDS);
			} else if (comp == helpBox) {
				scheduler.schedule(new HideTask(showing), FAST_HIDE, TimeUnit.MILLISECONDS);
			}
		}
	}

	public void show(Component comp) {
		if (mouseIsOver(comp)) {
			String key = comp.getName();
			String text = helpText.getProperty(key);
			showing = comp;
			textComp.setText(text);
			moreLabel.setVisible(true);
		}
	}

	public void hide(Component comp) {
		// Cannot leave if the cursor is still in the help-box.
		if (mouseIsOver(helpBox)) {
			return;
		}
		if (comp == showing) {
			if (!mouseIsOver(comp)) {
				showing = null;
				textComp.setText(null);
				moreLabel.setVisible(false);
			}
		}
	}

	/**
	 * getMousePosition is null when the pointer is not over the component.
	 */
	private boolean mouseIsOver(Component comp) {
		return comp.getMousePosition() != null;
	}

	private class ShowTask implements Runnable {
		private Component comp;

		public ShowTask(Component comp) {
			this.comp = comp;
		}

		@Override
		public void run() {
			// The scheduler thread hands the Swing work to the event dispatch thread.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					show(comp);
				}
			});
		}
	}

	private class HideTask implements Runnable {
		private Component comp;

		public HideTask(Component comp) {
			this.comp = comp;
		}

		@Override
		public void run() {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					hide(comp);
				}
			});
		}
	}
}
