/*
 * Static helpers that build the desk's standard Swing widgets and layouts. These include text
 * fields, spinners and text areas that grow only sideways, Box rows and columns with fixed spacing
 * or glue alignment, and size matching across groups of components. There are also debugging aids
 * that tint or outline components, and message boxes titled from the nearest enclosing window. The
 * size-matching helpers overwrite the preferred, minimum and maximum sizes of the components
 * passed in.
 */
package com.evvatro.mdk.desk.widget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Random;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.border.Border;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class LayoutHelpers
{
	/**
	 * Windows is matched by a prefix of the os.name property, while Linux and Mac OS X need an
	 * exact match.
	 */
	public static final boolean RUNNING_WINDOWS = System.getProperty("os.name").startsWith("Win");
	public static final boolean RUNNING_LINUX = System.getProperty("os.name").equals("Linux");
	public static final boolean RUNNING_OS_X = System.getProperty("os.name").equals("Mac OS X");
	
	/** Standard padding gives 13 pixels at top, 11 on left and 10 at bottom and rt. */
	public static Border STANDARD_PADDING
		= BorderFactory.createEmptyBorder(13, 11, 10, 10);
	/**
	 * Inner padding that createTitledBorder places inside the titled border's line.
	 */
	private static Border TITLED_PADDING
		= BorderFactory.createEmptyBorder(5, 5, 5, 5);
	
	public static Border createTitledBorder(String title)
	{
		return BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder(title), TITLED_PADDING);
	}
	
	//Text field that selects all its text when tabbed to.
	public static JTextField stdTextField(int columns)
	{
		// Declared final so the anonymous focus listener below can select this field's text.
		final JTextField tf;
		
		tf = new JTextField(columns) {
			@Override
			public Dimension getMaximumSize()
			{
				// The height is pinned to the preferred height while the width may grow.
				Dimension max = super.getMaximumSize();
				Dimension prf = getPreferredSize();
				return new Dimension(max.width, prf.height);
			} };
			
		tf.addFocusListener(new FocusAdapter() {
			// Temporary focus gains, such as returning from another window, do not reselect the
			// text.
			@Override
			public void focusGained(FocusEvent event)
			{ if (!event.isTemporary()) tf.selectAll(); } });
		
		return tf;
	}
	
	public static JButton stdWriteButton()
	{
		JButton button = new JButton("W");
		// The narrow margins keep the button close to the size of its single letter.
		button.setMargin(new Insets(1, 4, 1, 2));
		return button;
	}
	
	public static JButton stdProgramButton()
	{
		JButton button = new JButton("P");
		button.setMargin(new Insets(1, 4, 1, 2));
		return button;
	}
	
	public static JSpinner stdSpinner(SpinnerModel model)
	{
		return new JSpinner(model) {
			@Override
			public Dimension getMaximumSize()
			{
				Dimension max = super.getMaximumSize();
				Dimension prf = getPreferredSize();
				return new Dimension(max.width, prf.height);
			}
			
			@Override
			public Dimension getMinimumSize()
			{
				Dimension prf = getPreferredSize();
				// Reports a fixed 120-pixel minimum width, even when the preferred width is
				// smaller, together with the preferred height.
				return new Dimension(120, prf.height);
			} };
	}
	
	public static JTextArea stdDescriptionText()
	{
		//Steal font from JTextField so TextArea will look similar.
		JTextField field = new JTextField();
		// Read-only and transparent so the text reads like a label on the panel background, with
		// 15 rows by 25 columns as its preferred size.
		JTextArea descripText = new JTextArea(15, 25);
		descripText.setFont(field.getFont());
		descripText.setEditable(false);
		descripText.setOpaque(false);
		
		//Set tabs to four spaces.
		Document document = descripText.getDocument();
		
		// The tabSize property is set only for a PlainDocument; other document types keep their
		// default tab width.
		if (document instanceof PlainDocument)
			document.putProperty("tabSize", 4);
		
		return descripText;
	}
	
	public static JTextArea stdMultilineText(int rows, int columns)
	{
		//Steal font and border from JTextField so TextArea will look similar.
		JTextField field = new JTextField();
		JTextArea multiText = new JTextArea(rows, columns);
		multiText.setMargin(new Insets(2, 2, 2, 2));
		multiText.setFont(field.getFont());
		multiText.setBorder(field.getBorder());
		multiText.setEditable(false);
		multiText.setOpaque(false);
		// Long text folds at word boundaries within the given column width, and the copied
		// text-field border frames it like an input box.
		multiText.setLineWrap(true);
		multiText.setWrapStyleWord(true);
		return multiText;
	}
	
	public static JScrollPane stdScrollPane(Component view, JComponent headers)
	{
		JScrollPane scrollPane = new JScrollPane(view);
		
		// The header and both right-hand corner labels get PartialBorder borders. Each corner
		// label holds one space so it has a text line's height.
		headers.setBorder(PartialBorder.BOTTOM_ONLY);
		
		JLabel urCorner = new JLabel(" ");
		urCorner.setBorder(PartialBorder.BOTTOM_ONLY);
		
		JLabel lrCorner = new JLabel(" ");
		lrCorner.setBorder(PartialBorder.TOP_LEFT);
		
		scrollPane.setColumnHeaderView(headers);
		scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, urCorner);
		scrollPane.setCorner(JScrollPane.LOWER_RIGHT_CORNER, lrCorner);
		
		return scrollPane;
	}
	
	public static void setEnabled(boolean enabled, JComponent... components)
	{
		for (JComponent component : components) {
			component.setEnabled(enabled);
		}
		
	}
	
	private static void setForegroundBlue(Component component)
	{
		component.setForeground(Color.BLUE);
		
		if (component instanceof Container) {
			for (Component subComponent : ((Container)component).getComponents()) {
				setForegroundBlue(subComponent);
			}
			
		}
		
	}

	private static Random random = new Random();
	
	//Give every component in the tree a random background color.
	public static void colorize(Component component)
	{
		// Only JComponents are made opaque and tinted, but every Container is walked, so
		// JComponents nested in plain AWT containers are reached too.
		if (component instanceof JComponent) {
			((JComponent)component).setOpaque(true);
			((JComponent)component).setBackground(randomColor());
		}
		
		if (component instanceof Container) {
			for (Component subComponent : ((Container)component).getComponents())
				colorize(subComponent);
		}
		
	}
	
	/**
	 * Each channel is 192 plus a draw of 0 to 63, giving 192 to 255. For example, draws of 10, 40
	 * and 63 give the light color (202, 232, 255).
	 */
	private static Color randomColor()
	{
		//Avoid darker colors but still get random color.
		int r = 192 + random.nextInt(64), g = 192 + random.nextInt(64), b = 192 + random.nextInt(64);
		return new Color(r, g, b);
	}
	
	private static final Border RED_HELP_BORDER = BorderFactory.createLineBorder(Color.RED);
	
	public static void addHelpBorder(Component comp)
	{
		if (comp instanceof JComponent) {
			JComponent component = (JComponent)comp;
			Border border = component.getBorder();
			
			// When a border already exists, the red line goes outside it, so the component keeps
			// its own border and spacing.
			if (border == null)
				component.setBorder(RED_HELP_BORDER);
			else
				component.setBorder(BorderFactory.createCompoundBorder(RED_HELP_BORDER, border));
				
		} else System.out.println("Attempted to add help border to component"
			+ " not JComponent");
		
	}
	
	//Return some standard Box objects with Label.
	public static Box hLabel(String name, JComponent component)
	{ return spaceHorz(5, new JLabel(name), component); }
	
	/**
	 * The parts are separated by 5-pixel struts.
	 */
	public static Box hLabel(String name, JComponent component, String units)
	{ return spaceHorz(5, new JLabel(name), component, new JLabel(units)); }
	
	public static Box hLabel(JComponent component, String units)
	{ return spaceHorz(5, component, new JLabel(units)); }
	
	public static Box vLabel(String text, JComponent component)
	{
		//Label to center text horizontally.
		JLabel label = new JLabel(text, JTextField.CENTER);
		
		//Text below and same size as the component.
		matchSize(label, component);
		// matchSize has pinned both the label and the component to the larger preferred size, so a
		// wide label can widen the component too. The component sits above its label.
		Box box = Box.createVerticalBox();
		box.add(component);
		box.add(label);
		return box;
	}
	
	public static Box leftJustify(Component component)
	{
		Box box = Box.createHorizontalBox();
		box.add(component);
		// The trailing glue takes all spare width, which pushes the component to the left edge.
		box.add(horzGlue());
		return box;
	}
	
	public static Box pushToTop(Component component)
	{
		Box box = Box.createVerticalBox();
		box.add(component);
		box.add(vertGlue());
		return box;
	}

	public static Box rightJustify(Component component)
	{
		Box box = Box.createHorizontalBox();
		box.add(horzGlue());
		box.add(component);
		return box;
	}
	
	public static Box centerHorz(Component component)
	{
		Box box = Box.createHorizontalBox();
		// Equal glue on both sides splits the spare width evenly, which centers the component.
		box.add(horzGlue());
		box.add(component);
		box.add(horzGlue());
		return box;
	}
	
	public static Box centerVert(Component component)
	{
		Box box = Box.createVerticalBox();
		box.add(vertGlue());
		box.add(component);
		box.add(vertGlue());
		return box;
	}
	
	public static Box spaceHorz(int space, Component first, Component... theRest)
	{
		//Horizontal box with specified spacing between components.
		Box box = Box.createHorizontalBox();
		// Struts go only between components, so n components get n-1 gaps. For example, three
		// components with a space of 5 span their own widths plus 10 pixels.
		box.add(first);
		
		for (Component component : theRest) {
			box.add(horzStrut(space));
			box.add(component);
		}
		
		return box;
	}
	
	public static void spaceHorz(Container box, int space, Component first, Component... theRest)
	{
		// Same spacing rule as above, but the parts are appended to the given container after
		// anything it already holds.
		box.add(first);
		
		for (Component component : theRest) {
			box.add(horzStrut(space));
			box.add(component);
		}
		
	}
	
	public static Box spaceVert(int space, Component first, Component... theRest)
	{
		//Vertical box with specified spacing between components.
		Box box = Box.createVerticalBox();
		// Vertical counterpart: each pair of components gets a gap of the given height, with no
		// gap at either end.
		box.add(first);
		
		for (Component component : theRest) {
			box.add(vertStrut(space));
			box.add(component);
		}
		
		return box;
	}
	
	public static void spaceVert(Container box, int space, Component first, Component... theRest)
	{
		//Add components to the container with specified vertical spacing.
		box.add(first);
		
		for (Component component : theRest) {
			box.add(vertStrut(space));
			box.add(component);
		}
		
	}
	
	//Match all to the largest preferred width and height.
	public static void matchSize(JComponent... components)
	{
		// Starts at 0 by 0, so the result is the largest preferred width and height. For
		// components of 40x20 and 60x15, every component is pinned to 60x20.
		Dimension size = new Dimension(0, 0);
		
		for (JComponent component : components) {
			Dimension bSize = component.getPreferredSize();
			size.width = size.width < bSize.width ? bSize.width : size.width;
			size.height = size.height < bSize.height ? bSize.height : size.height;
		}

		// Setting the preferred, minimum and maximum sizes to one value stops layouts from
		// resizing these components.
		for (JComponent component : components) {
			component.setPreferredSize(size);
			component.setMinimumSize(size);
			component.setMaximumSize(size);
		}

	}
	
	//Match all to the largest minimum width and largest preferred height.
	public static void matchPanelSize(JComponent... components)
	{
		Dimension size = new Dimension(0, 0);
		
		for (JComponent component : components) {
			Dimension pSize = component.getPreferredSize();
			Dimension mSize = component.getMinimumSize();
			
			// The width comes from the largest minimum width and the height from the largest
			// preferred height. For example, minimum widths of 100 and 150 with preferred heights
			// of 30 and 40 give 150x40.
			size.width = size.width < mSize.width ? mSize.width : size.width;
			size.height = size.height < pSize.height ? pSize.height : size.height;
		}

		for (JComponent component : components) {
			component.setPreferredSize(size);
			component.setMinimumSize(size);
			component.setMaximumSize(size);
		}

	}
	
	public static void shrinkWrap(AbstractButton... buttons)
	{
		Insets shrinkWrap = new Insets(0, 0, 0, 0);
		
		for (AbstractButton button : buttons) button.setMargin(shrinkWrap);
	}
	
	public static Component horzGlue()
	{ return Box.createHorizontalGlue(); }
	
	public static Component vertGlue()
	{ return Box.createVerticalGlue(); }

	public static Component panelWidthStrut()
	{ return horzStrut(325); }
	
	public static Component horzStrut(int width)
	{ return Box.createRigidArea(new Dimension(width, 0)); }
	
	public static Component vertStrut(int height)
	{ return Box.createRigidArea(new Dimension(0, height)); }
	
	public static String firstBlame(Throwable t)
	{
		StackTraceElement[] elements = t.getStackTrace();
		// Starts with the throwable's own text, then adds one indented line for each stack frame
		// whose text contains linx; all other frames are dropped.
		String blame = t.toString() + "\n";
		
		//Report only stack elements relevant to our code.
		for (StackTraceElement element : elements) {
			String line = element.toString();
			if (line.indexOf("linx") > -1) blame += "    " + line + "\n";
		}
		
		return blame;
	}
	
	public static void stdErrBox(Component parent, Throwable t)
	{
		// The filtered trace goes to standard output, while the dialog shows only the exception's
		// class name and message.
		System.out.println(firstBlame(t));
		
		stdMsgBox(parent,
			t.getClass().getName() + ":\n" + t.getMessage(),
			JOptionPane.ERROR_MESSAGE);
	}
	
	public static void stdErrBox(Component parent, String message)
	{ stdMsgBox(parent, message, JOptionPane.ERROR_MESSAGE); }
	
	public static void stdErrBox(Component parent, String message, Throwable t)
	{
		// The caller's message comes first, followed by the exception's class name and its message
		// on separate lines.
		stdMsgBox(parent, message + ":\n"
			+ t.getClass().getName() + ":\n" + t.getMessage(),
			JOptionPane.ERROR_MESSAGE);
	}
	
	public static void stdWarningBox(Component parent, String message)
	{ stdMsgBox(parent, message, JOptionPane.WARNING_MESSAGE); }
	
	public static void stdInfoBox(Component parent, String message)
	{ stdMsgBox(parent, message, JOptionPane.INFORMATION_MESSAGE); }
	
	private static void stdMsgBox(Component parent, String message,
		int messageType)
	{
		//Get parent frame for modality and title.
		String title = "";
		
		// Walks up the parent chain to the first Dialog or Frame, which becomes the dialog's owner
		// and supplies the title prefix. If none is found, parent ends as null and the title has
		// no prefix.
		while (parent != null) {
			
			if (parent instanceof Dialog) {
				title = ((Dialog)parent).getTitle() + ": ";
				break;
			} else if (parent instanceof Frame) {
				title = ((Frame)parent).getTitle() + ": ";
				break;
			}
			
			parent = parent.getParent();
		}
		
		// Message types other than error, information and warning get the title Note.
		switch(messageType) {
		case JOptionPane.ERROR_MESSAGE: title += "Error"; break;
		case JOptionPane.INFORMATION_MESSAGE: title += "FYI"; break;
		case JOptionPane.WARNING_MESSAGE: title += "Warning"; break;
		default: title += "Note";
		}
		
		JLabel label = new JLabel();
		// The message is shown in a read-only, transparent JTextArea with a label's font and
		// border, so each newline in the message starts a new line.
		JTextArea msgObject = new JTextArea(message);
		msgObject.setFont(label.getFont());
		msgObject.setBorder(label.getBorder());
		msgObject.setEditable(false);
		msgObject.setOpaque(false);
		
		JOptionPane.showMessageDialog(parent, msgObject, title, messageType);
	}
	
}
