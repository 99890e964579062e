/*
 * Defines an unchecked exception that adds no state or behavior, with three standard constructors
 * that each pass straight to RuntimeException.
 */
package com.obsatro.navui.api;

/**
 * Exception to be thrown internally within the NavApp.
 */
public class NavAppInternalException extends RuntimeException {

    /**
     * See {@link RuntimeException#RuntimeException(String)}.
     */
    public NavAppInternalException(final String message) {
        super(message);
    }

    /**
     * See {@link RuntimeException#RuntimeException(String, Throwable)}.
     */
    public NavAppInternalException(final String message, final Throwable cause) {
        // Keeps the cause, so its stack trace is printed along with this exception's.
        super(message, cause);
    }

    /**
     * See {@link RuntimeException#RuntimeException(Throwable)}.
     */
    public NavAppInternalException(final Throwable cause) {
        super(cause);
    }

}
