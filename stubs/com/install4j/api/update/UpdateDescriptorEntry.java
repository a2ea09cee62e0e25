/*
 * Plain stand-in for the installer runtime (not served by any registry): one offered update.
 */
package com.install4j.api.update;

public class UpdateDescriptorEntry {
}
