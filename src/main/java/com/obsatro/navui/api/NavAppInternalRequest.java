/*
 * Enumerates internal request codes, each with a fixed integer, and resolves an integer back to
 * its constant.
 */
package com.obsatro.navui.api;

/**
 * NavApp internal request enum. These request codes are used for internal operation of the
 * navigation application.
 */
public enum NavAppInternalRequest {

    /** Requests saving of code coverage data. */
    SAVE_CODE_COVERAGE(1);

    /**
     * Resolves a request code from its integer representation. May return <code>null</code>.
     * @param value The integer value to resolve the type for.
     * @return The type matching the given int value or <code>null</code> if there is no type
     *         matching.
     */
    public static NavAppInternalRequest fromValue(final int value) {
        // Returns SAVE_CODE_COVERAGE for 1 and null for any other value, such as 0 or 2, so
        // callers must handle null.
        NavAppInternalRequest result = null;

        for (final NavAppInternalRequest type : NavAppInternalRequest.values()) {
            if (type.getValue() == value) {
                result = type;
                break;
            }
        }

        return result;
    }

    /**
     * Fixed integer for the constant, independent of its position in the declaration.
     */
    private final int value;

    private NavAppInternalRequest(final int value) {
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
