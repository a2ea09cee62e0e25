/*
 * Shows serial traffic for one module in a modeless log window, acting as that module's CommLogger
 * through append. Text reaches the area only while the dialog is visible. The Clear button empties
 * the log, and a Ctrl-click also prints a list of JVM and OS properties. Closing from the title
 * bar disposes the window and detaches it from the module; the Close button only hides it.
 */
package com.evvatro.mdk.desk;

import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.module.Module;
import com.evvatro.mdk.module.serial.CommLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class LoggerDialog extends JDialog implements CommLogger {

    /**
     * Module whose comm logger is reset to null when the window is closed from the title bar.
     */
    private Module module;
    private JTextArea textArea = new JTextArea();
    private JButton clearButton = new JButton("Clear");
    private JButton closeButton = new JButton("Close");

    public LoggerDialog(Component parent, String title, Module module) {
        // The owner is a null Frame, so the dialog is not tied to the parent window, and being
        // modeless it leaves other windows usable while open.
        super((Frame) null, title, false /* modeless */ );

        this.module = module;
        setLayout(new BorderLayout());

        // Borrows a text field's default font so the log matches the input fields instead of the
        // text area's own default.
        textArea.setFont(new JTextField().getFont());
        add(new JScrollPane(textArea));
        add(createButtonBox(), BorderLayout.SOUTH);

        setSize(647, 400); // golden ratio
        // A null reference centres the dialog on the screen.
        setLocationRelativeTo(null);
        clearButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                clear();
                // Ctrl held while clicking Clear runs showEnv after clear, so the property list
                // starts in an empty area.
                if ((event.getModifiers() & InputEvent.CTRL_MASK) > 0) {
                    showEnv();
                }
            }
        });
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Only hides the dialog; windowClosing is not fired, so the module keeps this
                // logger while append drops all text.
                setVisible(false);
            }
        });
        // A title-bar close disposes the window, and the listener below first detaches it from the
        // module.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent event) {
                clearCommLogger();
            }
        });
    }

    private void clearCommLogger() {
        // Passing null detaches the logger, so the module stops sending text to this dialog.
        module.setCommLogger(null);
    }

    public void clear() {
        // A null text empties the area.
        textArea.setText(null);
    }

    public void showEnv() {
        // Each property goes through append, so nothing appears if the dialog is hidden, and an
        // unset property prints as "null" through string concatenation.
        append("java.library.path=" + System.getProperty("java.library.path") + '\n');
        append("os.name=" + System.getProperty("os.name") + '\n');
        append("os.version=" + System.getProperty("os.version") + '\n');
        append("os.arch =" + System.getProperty("os.arch") + '\n');
        append("java.vm.version=" + System.getProperty("java.vm.version") + '\n');
        append("java.vm.vendor=" + System.getProperty("java.vm.vendor") + '\n');
        append("java.vm.name=" + System.getProperty("java.vm.name") + '\n');
        append("java.ext.dirs=" + System.getProperty("java.ext.dirs") + '\n');
        append("user.home=" + System.getProperty("user.home") + '\n');
        append("user.dir=" + System.getProperty("user.dir") + '\n');
   }

    @Override
    public void append(String s) {
        // Text that arrives while the dialog is hidden is dropped, not buffered for later display.
        if (isVisible()) {
            textArea.append(s);
        }
    }

    private Box createButtonBox() {
        Box box = LayoutHelpers.spaceHorz(11,
                LayoutHelpers.horzGlue(),
                clearButton,
                closeButton
        );
        box.setBorder(LayoutHelpers.STANDARD_PADDING);
        return box;
    }

}
