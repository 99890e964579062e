// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk, absent from the tree (not served by any registry).
package com.solvilio.dataman.sdk.exceptions;

/** Error reported by a reader for a DMCC command. */
public class DataManException extends Exception {
    private final String mCommand;
    private final int mStatusCode;

    public DataManException(String command, int statusCode) {
        super(String.format("Command \"%s\" failed with status %d", command, statusCode));
        mCommand = command;
        mStatusCode = statusCode;
    }

    public String getCommand() {
        return mCommand;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
