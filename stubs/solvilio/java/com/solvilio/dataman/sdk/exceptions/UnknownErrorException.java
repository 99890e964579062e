// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk, absent from the tree (not served by any registry).
package com.solvilio.dataman.sdk.exceptions;

public class UnknownErrorException extends DataManException {
    public UnknownErrorException(String command, int statusCode) {
        super(command, statusCode);
    }
}
