/*
 * Builds a vertical panel with three collapsible sections, each toggled by a DropCheck: contact
 * details, documentation links and about information. The TT and RC documentation boxes are both
 * placed in the layout. refresh hides the one that does not fit the current module and hands the
 * other to the documentation DropCheck. The constructor calls refresh with null, so the TT set is
 * the starting choice.
 */
package com.evvatro.mdk.desk;

import static com.evvatro.mdk.desk.widget.LayoutHelpers.*;

import com.evvatro.mdk.desk.widget.DropCheck;
import com.evvatro.mdk.module.Module;
import com.evvatro.mdk.module.RCModule;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;

public class LinkPanel extends Box implements Refreshable
{
    /**
     * These boxes are built by field initializers placed above the DropChecks because each
     * DropCheck receives its box at construction; initializers run in textual order, so moving
     * these below would pass null.
     */
    private Box contactBox = createContactBox();
    private Box ttDocumentBox = createTTDocumentBox();
    private Box rcDocumentBox = createRCDocumentBox();
    private Box aboutBox = createAboutBox();

    private DropCheck contactCheck = new DropCheck("Contact Vendor", contactBox, true);
    /**
     * Starts with the TT box; refresh may swap it for the RC box.
     */
    private DropCheck documentCheck = new DropCheck("Documentation", ttDocumentBox, true);
    private DropCheck aboutCheck = new DropCheck("About", aboutBox, true);

    /**
     * Width of the strut placed before each section's contents.
     */
    private static final int INDENT = 5;

    public LinkPanel()
    {
        super(BoxLayout.Y_AXIS);

        // Both documentation boxes sit under the one documentation toggle.
        spaceVert(this, 1,
                  leftJustify(contactCheck), indent(contactBox),
                  leftJustify(documentCheck), indent(ttDocumentBox), indent(rcDocumentBox),
                  leftJustify(aboutCheck), indent(aboutBox));

        refresh(null);
    }

    public void refresh(Module module)
    {
        // instanceof is false for null, so with no module the TT documents are chosen.
        if (module instanceof RCModule)
        {
            ttDocumentBox.setVisible(false);
            // Only the unused box is hidden here; the chosen box is not made visible by this
            // method.
            documentCheck.setBox(rcDocumentBox);
        }
        else
        {
            rcDocumentBox.setVisible(false);
            documentCheck.setBox(ttDocumentBox);
        }
    }

    /**
     * Places a fixed strut before the contents so each section sits INDENT to the right of its
     * toggle.
     */
    private Box indent(Box contents)
    {
        Box box = Box.createHorizontalBox();
        box.add(horzStrut(INDENT));
        box.add(contents);
        return box;
    }

    private Box createContactBox()
    {
        // One clickable site link followed by three plain lines of contact details.
        return spaceVert(6,
                         new LinkLabel("www.vendor.example", "http://www.vendor.example/"),
                         new JLabel("techsupport@vendor.example"),
                         new JLabel("Phone (US): +1 555 555 0100"),
                         new JLabel("Phone (International): +1 555 555 0101"));
    }

    private Box createTTDocumentBox()
    {
        // Each guide link joins this base address with a relative document path.
        final String file_location = "https://www.vendor.example/resources/";
        return spaceVert(6,
                         new LinkLabel("TT Series Remote Control Data Guide",
                                       file_location + "data-guides/trm-xxx-tt.pdf"),
                         new LinkLabel("TT Series Command Data Reference Guide",
                                       file_location + "documents/rg-00103.pdf"),
                         new LinkLabel("TT Series MDS User’s Guide",
                                       file_location + "data-guides/mdev-xxx-tt.pdf"));
    }

    private Box createRCDocumentBox()
    {
        final String file_location = "https://www.vendor.example/resources/";
        return spaceVert(6,
                         new LinkLabel("RC Series Remote Control Data Guide",
                                       file_location + "data-guides/hum-xxx-rc.pdf"),
                         new LinkLabel("RC Series Command Data Reference Guide",
                                       file_location + "documents/rg-00104.pdf"),
                         new LinkLabel("RC Series MDS User’s Guide",
                                       file_location + "data-guides/mdev-xxx-rc.pdf"));
    }

    /**
     * If ManualUpdater or a class it needs cannot be loaded at run time, the NoClassDefFoundError
     * is caught and the box is built without the update-check label.
     */
    private Box createAboutBox()
    {
		 try {
			 ManualUpdater updateCfg = new ManualUpdater();
			    return spaceVert(6,
			                     new JLabel(Module.getWindowTitle()),
			                     new JLabel("Version " + Main.VERSION),
			                     updateCfg.getCheckLabel());
		 }
		 catch(NoClassDefFoundError e)
		 {
			    return spaceVert(6,
                        new JLabel(Module.getWindowTitle()),
                        new JLabel("Version " + Main.VERSION));
		 }
    }
}
