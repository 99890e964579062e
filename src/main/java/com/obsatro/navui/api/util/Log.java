package com.obsatro.navui.api.util;

/**
 * The Class Log.
 */
public abstract class Log {

    /**
     * Each flag is read on every call of its level; a false flag reports the call through
     * failDisabled instead of writing.
     */
    public static boolean debugEnabled = true;
    public static boolean infoEnabled = true;
    public static boolean verboseEnabled = false;
    public static boolean warningEnabled = true;
    public static boolean errorEnabled = true;
    public static boolean entryEnabled = false;
    public static boolean exitEnabled = false;
    public static boolean performanceEnabled = false;
    public static boolean memoryEnabled = false;

    /**
     * Never set in this class, so it stays false unless changed elsewhere, for example by
     * reflection.
     */
    private static boolean throwOnDisabled;

    /**
     * Debug. Only reports a call while DEBUG is disabled; nothing else is written.
     */
    public static void debug(String tag, String message) {
        // Nothing is written while DEBUG is enabled; only the disabled case has an effect.
        if (!debugEnabled) {
            // Check for invalid Log levels
            failDisabled("Trying to log when DEBUG is disabled");
        }
    }

    /**
     * Error. The message is always written, a disabled level is reported first.
     */
    public static void error(String tag, String message) {
        if (!errorEnabled) {
            failDisabled("Trying to log when ERROR is disabled");
        }
        // Runs whether or not ERROR is enabled, because failDisabled returns unless
        // throwOnDisabled is set.
        android.util.Log.e(tag, message);
    }

    /**
     * Error with exception. The message is always written, a disabled level is reported first.
     */
    public static void errorWithThrowable(String tag, String message, Throwable t) {
        if (!errorEnabled) {
            failDisabled("Trying to log when ERROR is disabled");
        }
        // Runs whether or not ERROR is enabled, as in error.
        android.util.Log.e(tag, message, t);
    }

    /**
     * Entry. Only reports a call while ENTRY is disabled.
     */
    public static void entry(String tag, String message) {
        if (!entryEnabled) {
            failDisabled("Trying to log when ENTRY is disabled");
        }
    }

    /**
     * Exit. Only reports a call while EXIT is disabled.
     */
    public static void exit(String tag, String message) {
        if (!exitEnabled) {
            failDisabled("Trying to log when EXIT is disabled");
        }
    }

    /**
     * Throws IllegalStateException when throwOnDisabled is true, so a disabled level then aborts
     * the caller; otherwise the report goes to the error log under the tag "Log".
     */
    private static void failDisabled(String message) {
        if (throwOnDisabled) {
            throw new IllegalStateException(message);
        }
        android.util.Log.e("Log", message);
    }

    /**
     * Info. Only reports a call while INFO is disabled.
     */
    public static void info(String tag, String message) {
        if (!infoEnabled) {
            failDisabled("Trying to log when INFO is disabled");
        }
    }

    /**
     * Verbose. Only reports a call while VERBOSE is disabled.
     */
    public static void verbose(String tag, String message) {
        if (!verboseEnabled) {
            failDisabled("Trying to log when VERBOSE is disabled");
        }
    }

    /**
     * warning. Only reports a call while WARNING is disabled.
     */
    public static void warning(String tag, String message) {
        if (!warningEnabled) {
            failDisabled("Trying to log when WARNING is disabled");
        }
    }

    /**
     * Warning with exception. Only reports a call while WARNING is disabled.
     */
    public static void warningWithThrowable(String tag, String message, Throwable t) {
        // The throwable is not written in either case.
        if (!warningEnabled) {
            failDisabled("Trying to log when WARNING is disabled");
        }
    }

}
