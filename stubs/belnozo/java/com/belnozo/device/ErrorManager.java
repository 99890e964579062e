// Stand-in for a class of the belnozo device SDK (com.belnozo.decode / com.belnozo.device), not served by any registry.
// There is no scan engine here: the decoder opens and closes but never reads a code.
package com.belnozo.device;

/** Whether SDK errors are thrown as exceptions (true) or only returned as codes. */
public final class ErrorManager {
    private static boolean exceptionsEnabled;

    private ErrorManager() {
    }

    public static void enableExceptions(boolean enable) {
        exceptionsEnabled = enable;
    }

    public static boolean areExceptionsEnabled() {
        return exceptionsEnabled;
    }
}
