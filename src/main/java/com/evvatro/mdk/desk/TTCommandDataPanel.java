/*
 * Builds the Command Set tab. Choosing a command either fills the item list, for the first four
 * commands, or loads that command's own frame directly. Choosing an item loads the item's frame
 * and its help page. refresh(Module) resets every widget and stores the module and its commands
 * for the handlers. Sending trims the hex text, converts it to bytes, sends it over the module's
 * serial link and shows the reply as a byte string. The constructor ends with refresh(null), so
 * the tab starts empty with sending disabled.
 */
package com.evvatro.mdk.desk;

import com.evvatro.mdk.desk.utils.HelpKeys;
import com.evvatro.mdk.desk.utils.HelpManager;
import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.module.Commands;
import com.evvatro.mdk.module.Module;
import com.evvatro.mdk.module.TTCommandsHelp;
import com.evvatro.mdk.module.serial.CommandException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Command Set panel: pick a command of the active module and one of its items, edit the frame
 * in hex, send it and read the reply; the reference guide shows the frame layout.
 */
@SuppressWarnings("serial")
public class TTCommandDataPanel extends JPanel implements Refreshable {

	/**
	 * Set only by refresh; when null, the command list is empty, so the selection handlers never
	 * run with a null commands.
	 */
	private Module module = null;
	private Commands commands = null;

	private JList<String> commandList = new JList<String>();
	private JList<String> itemList = new JList<String>();
	private JTextField commandText = LayoutHelpers.stdTextField(30);
	private JButton sendButton = new JButton("Send");
	private JTextField responseText = LayoutHelpers.stdTextField(30);
	/**
	 * The HTML content type makes the text from TTCommandsHelp.getHelp render as HTML rather than
	 * as plain text.
	 */
	private JEditorPane guidePane = new JEditorPane("text/html", "");

	public TTCommandDataPanel() {
		setLayout(new BorderLayout());
		setBorder(LayoutHelpers.STANDARD_PADDING);

		commandList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		responseText.setEditable(false);
		guidePane.setEditable(false);

		JScrollPane commandScroll = new JScrollPane(commandList);
		JScrollPane itemScroll = new JScrollPane(itemList);
		commandScroll.setBorder(LayoutHelpers.createTitledBorder("Commands"));
		itemScroll.setBorder(LayoutHelpers.createTitledBorder("Items"));
		commandScroll.setPreferredSize(new Dimension(220, 300));
		itemScroll.setPreferredSize(new Dimension(220, 300));

		Box frameBox = LayoutHelpers.spaceVert(5,
				LayoutHelpers.hLabel("Command", commandText),
				LayoutHelpers.rightJustify(sendButton),
				LayoutHelpers.hLabel("Response", responseText));
		frameBox.setBorder(LayoutHelpers.createTitledBorder("Frame"));

		JScrollPane guideScroll = new JScrollPane(guidePane);
		guideScroll.setBorder(LayoutHelpers.createTitledBorder("Reference Guide"));

		add(LayoutHelpers.spaceHorz(11, commandScroll, new Component[] { itemScroll }), BorderLayout.WEST);
		add(LayoutHelpers.spaceVert(11, frameBox, new Component[] { guideScroll }), BorderLayout.CENTER);

		commandList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent event) {
				// Skips the events fired while a selection is still moving, so each settled choice
				// loads the frame once.
				if (!event.getValueIsAdjusting()) {
					commandChanged();
				}
			}
		});
		itemList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent event) {
				if (!event.getValueIsAdjusting()) {
					itemChanged();
				}
			}
		});
		// The same listener serves the button and Enter in the command text, so both send the same
		// way.
		ActionListener send = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				send();
			}
		};
		sendButton.addActionListener(send);
		commandText.addActionListener(send);

		HelpManager hm = HelpManager.getInstance();
		hm.addClient(commandList, HelpKeys.COMMAND_LIST);
		hm.addClient(itemList, HelpKeys.ITEM_LIST);
		hm.addClient(commandText, HelpKeys.COMMAND_TEXT);
		hm.addClient(sendButton, HelpKeys.SEND_BUTTON);
		hm.addClient(responseText, HelpKeys.RESPONSE_TEXT);
		hm.addClient(guidePane, HelpKeys.REFERENCE_GUIDE);

		// Starts with no module: both lists are empty and Send and the command text are disabled.
		refresh(null);
	}

	/**
	 * Lists the commands of the module; with no module there is nothing to send.
	 */
	@Override
	public void refresh(Module module) {
		this.module = module;
		commands = (module == null) ? null : module.getCommands();
		// Replacing the data clears the selection, so the item list, frame, reply and guide are
		// all cleared below to match.
		commandList.setListData(commands == null ? new String[0] : commands.getCommands());
		itemList.setListData(new String[0]);
		commandText.setText("");
		responseText.setText("");
		guidePane.setText("");
		sendButton.setEnabled(module != null);
		commandText.setEnabled(module != null);
	}

	/**
	 * The first four commands (Read, Write, Read NV, Program) list their items; the others are
	 * special commands with a frame of their own.
	 */
	private void commandChanged() {
		int index = commandList.getSelectedIndex();
		// Example: index 2 lists the Read NV item strings; index 5 empties the items and loads
		// that special frame; index -1 (no selection) just empties the items.
		itemList.setListData(index >= 0 && index < 4 ? itemStrings(index) : new String[0]);
		if (index >= 4) {
			String command = commandList.getSelectedValue();
			// The special command map is keyed by the displayed name, and the same name selects
			// the guide page.
			show(commands.getSpecialCmds().get(command), command);
		}
	}

	private void itemChanged() {
		String item = itemList.getSelectedValue();
		// Null when the item list was just replaced; the frame already shown is then left alone.
		if (item != null) {
			// The item list is only filled for command indexes 0 to 3, so items() always gets one
			// of those indexes here. Its keys must match the strings from itemStrings for the same
			// index.
			show(items(commandList.getSelectedIndex()).get(item), item);
		}
	}

	private void show(String frame, String name) {
		commandText.setText(frame);
		responseText.setText("");
		guidePane.setText(TTCommandsHelp.getHelp(name));
		// Scrolls the guide back to the top after its text is replaced.
		guidePane.setCaretPosition(0);
	}

	/**
	 * Index 3 reaches the default case; commandChanged only calls this for indexes 0 to 3.
	 */
	private String[] itemStrings(int command) {
		switch (command) {
		case 0: return commands.getReadItemStrings();
		case 1: return commands.getWriteItemStrings();
		case 2: return commands.getReadNVItemStrings();
		default: return commands.getProgramItemStrings();
		}
	}

	private Map<String, String> items(int command) {
		switch (command) {
		case 0: return commands.getReadItems();
		case 1: return commands.getWriteItems();
		case 2: return commands.getReadNVItems();
		default: return commands.getProgramItems();
		}
	}

	/**
	 * Sends the frame as it stands in the text; bad hex and failed commands show the error box.
	 */
	private void send() {
		if (module == null) {
			return;
		}
		// Cleared first so that a failed send leaves no reply from an earlier frame.
		responseText.setText("");
		try {
			// Example from the tests: the Read / Local Address frame "80 55 82 01 10" comes back
			// as "80 55 86 C1 10 00 A0 00 06". Text that is not valid hex ends in the
			// NumberFormatException branch.
			byte[] response = module.getSerialComm().send(Commands.toByteArray(commandText.getText().trim()));
			responseText.setText(Commands.toByteString(response));
		} catch (CommandException | NumberFormatException e) {
			LayoutHelpers.stdErrBox(this, e);
		}
	}
}
