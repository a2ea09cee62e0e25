/*
 * Plain stand-in for the installer runtime (not served by any registry). It has no updater to
 * launch: the launch reports an exit at once.
 */
package com.install4j.api.launcher;

public class ApplicationLauncher {

    public enum WindowMode {
        FRAME
    }

    public interface Callback {
        void exited(int exitValue);

        void prepareShutdown();
    }

    public static void launchApplicationInProcess(String applicationId, String[] arguments, Callback callback,
            WindowMode windowMode, Object progressListener) {
        // Starts nothing and reports exit value 0 at once; install4j runs the application with
        // that ID and calls back when it ends.
        callback.exited(0);
    }
}
