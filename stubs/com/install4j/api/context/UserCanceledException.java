/*
 * Plain stand-in for the installer runtime (not served by any registry): the user cancelled.
 */
package com.install4j.api.context;

@SuppressWarnings("serial")
public class UserCanceledException extends Exception {
}
