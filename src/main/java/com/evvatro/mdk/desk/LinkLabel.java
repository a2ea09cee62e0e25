/*
 * A clickable label styled like a hyperlink that opens its URI in the system browser through
 * java.awt.Desktop and shows the URI as its tooltip. It listens to its own mouse events: press and
 * release switch the text color, and a click performs the browse.
 */
package com.evvatro.mdk.desk;

import static com.evvatro.mdk.desk.widget.LayoutHelpers.*;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.TextAttribute;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;

/**
 * A specialized JLabel that acts like a hyperlink.
 */

public class LinkLabel extends JLabel implements MouseListener
{
    /**
     * May be null, in which case a click does nothing, and Swing shows no tooltip for a null text.
     */
    private String uri;

    /** @param uri The URL or other URI to open. */
    public LinkLabel(String text, String uri)
    {
        super(text);
        this.uri = uri;

        // Underline exactly like a hyperlink.
        Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();
        // The underline is applied as a font attribute derived from the label's current font.
        attributes.put(TextAttribute.INPUT_METHOD_UNDERLINE, TextAttribute.UNDERLINE_LOW_ONE_PIXEL);
        setFont(getFont().deriveFont(attributes));

        setForeground(Color.BLUE);
        setToolTipText(uri);

        // The label registers itself as the listener, so all five MouseListener methods are
        // present even when empty.
        addMouseListener(this);
    }

    @Override
    public void mouseClicked(MouseEvent event)
    {
        if (uri == null)
            return;

        // Checks both general Desktop support and the BROWSE action; if either is missing the user
        // gets an info box instead of an exception.
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
        {
            stdInfoBox(this, "The standard Java method to open \n" + uri + "\n is not supported on this platform.");
            return;
        }
        Desktop desktop = Desktop.getDesktop();
        try
        {
            // A malformed URI string fails here, not in the constructor; both failure kinds show
            // an error dialog over the label.
            desktop.browse(new URI(uri));
        }
        catch (URISyntaxException e)
        {
            stdErrBox(this, e);
        }
        catch (IOException e)
        {
            stdErrBox(this, e);
        }
    }

    @Override
    public void mouseEntered(MouseEvent event)
    {
    }

    @Override
    public void mouseExited(MouseEvent event)
    {
    }

    @Override
    public void mousePressed(MouseEvent event)
    {
        // Red while pressed and blue on release give click feedback; release restores blue
        // wherever the pointer is.
        setForeground(Color.RED);
    }

    @Override
    public void mouseReleased(MouseEvent event)
    {
        setForeground(Color.BLUE);
    }
}
