/*
 * Enumerates the error codes, each paired with a fixed integer, and maps an integer back to its
 * constant.
 */
package com.obsatro.navui.api;

/**
 * NavApp error codes enum. These error codes are received when any error occurs during asynchronous
 * messaging behind the scenes of the navigation application.
 */
public enum NavAppErrorCode {

    /** The connection has timed out. */
    CONNECTION_TIMED_OUT(1),

    /** The operation has been interrupted. */
    INTERRUPTED(2),

    /** The connection to the service has been lost. */
    LOST_CONNECTION(3),

    /** The context has been lost. */
    LOST_CONTEXT(4);

    /**
     * Resolves an error code from its integer representation. May return <code>null</code>.
     * @param value The integer value to resolve the type for.
     * @return The type matching the given int value or <code>null</code> if there is no type
     *         matching.
     */
    public static NavAppErrorCode fromValue(final int value) {
        // Linear search over the four constants: fromValue(3) returns LOST_CONNECTION, while 0 or
        // 5 match nothing and give null. The first match wins, so the values must stay unique.
        NavAppErrorCode result = null;

        for (final NavAppErrorCode type : NavAppErrorCode.values()) {
            if (type.getValue() == value) {
                result = type;
                break;
            }
        }

        return result;
    }

    /**
     * Fixed integer for the constant. Unlike ordinal(), it does not change if the constants are
     * reordered.
     */
    private final int value;

    private NavAppErrorCode(final int value) {
        this.value = value;
    }

    /**
     * Retrieves the int value for this type.
     * @return The int value for this type.
     */
    public int getValue() {
        return this.value;
    }
}
