/*
 * Plain stand-in for the installer runtime (not served by any registry): the update descriptor
 * read from the update server. The stand-in does not interpret it, so it offers no update.
 */
package com.install4j.api.update;

public class UpdateDescriptor {

    public UpdateDescriptorEntry getPossibleUpdateEntry() {
        // install4j returns the entry for a newer version here when the descriptor lists one.
        return null;
    }
}
