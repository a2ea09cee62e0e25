/*
 * A scrolling log of packet traffic. Each received packet is added as an "RX:" line, and each
 * outgoing control-data or RU-response message as a "TX:" line, using its description. The text
 * area is read-only, but a key listener lets the user delete selected text with Backspace or
 * Delete. `clear` empties the whole log.
 */
package com.evvatro.mdk.desk.ezdemo;

import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.module.param.ControlData;
import com.evvatro.mdk.module.param.LastRecPktCapt;
import com.evvatro.mdk.module.param.RUResponse;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

/**
 * Displays sent and received packets. Maps packet to a description and appends
 * to text box.
 * 
 */
public class PacketsBox extends Box {
	private JTextArea textArea;

	public PacketsBox() {
		super(BoxLayout.Y_AXIS);
		int rows = 6, cols = 20;
		textArea = new JTextArea(rows, cols);
		// Uses the default label font instead of the text area's own default font.
		textArea.setFont((new JLabel()).getFont());
		this.setBorder(LayoutHelpers
				.createTitledBorder("Sent and Received Packets"));
		this.add(new JScrollPane(textArea));
		// Typing cannot change the log; the listener below handles deletion itself.
		textArea.setEditable(false);

		// implement deletion with keystrokes
		textArea.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent evt) {
				int kc = evt.getKeyCode();
				if (kc == KeyEvent.VK_BACK_SPACE || kc == KeyEvent.VK_DELETE) {
					int beg = textArea.getSelectionStart();
					int end = textArea.getSelectionEnd();
					// `len` is zero when nothing is selected, so a bare caret deletes nothing. For
					// a selection from 4 to 10, six characters are removed.
					int len = end - beg;
					if (len > 0)
						try {
							// Removes through the `Document`, since the area is not editable.
							textArea.getDocument().remove(beg, len);
						} catch (BadLocationException e) {
							// nothing
						}
				}
			}
		});
	}

	public void clear() {
		// A null text empties the log.
		textArea.setText(null);
	}

	public void readPacket(LastRecPktCapt pkt) {
		textArea.append("RX: " + pkt.getDescription() + '\n');
	}

	public void writeData(ControlData data) {
		textArea.append("TX: " + data.getDescription() + '\n');
	}

	public void writeResp(RUResponse resp) {
		textArea.append("TX: " + resp.getDescription() + '\n');
	}

}
