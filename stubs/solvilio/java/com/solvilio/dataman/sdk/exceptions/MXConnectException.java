// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk, absent from the tree (not served by any registry).
package com.solvilio.dataman.sdk.exceptions;

/** Connecting to the MX connect service failed. */
public class MXConnectException extends Exception {
    public MXConnectException() {
        super();
    }

    public MXConnectException(String message) {
        super(message);
    }
}
