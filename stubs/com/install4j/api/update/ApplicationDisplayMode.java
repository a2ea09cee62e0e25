/*
 * Plain stand-in for the installer runtime (not served by any registry).
 */
package com.install4j.api.update;

public enum ApplicationDisplayMode {
    GUI
}
