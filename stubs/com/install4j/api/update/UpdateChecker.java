/*
 * Plain stand-in for the installer runtime (not served by any registry): reads the update
 * descriptor from its URL, so an unreachable server gives its IOException.
 */
package com.install4j.api.update;

import com.install4j.api.context.UserCanceledException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class UpdateChecker {

    public static UpdateDescriptor getUpdateDescriptor(String url, ApplicationDisplayMode mode)
            throws UserCanceledException, IOException {
        try (InputStream in = new URL(url).openStream()) {
            // The content is read and dropped; install4j parses the descriptor it downloads.
            in.readAllBytes();
        }
        return new UpdateDescriptor();
    }
}
