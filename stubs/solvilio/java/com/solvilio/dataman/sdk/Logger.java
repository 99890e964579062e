// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk, absent from the tree (not served by any registry).
package com.solvilio.dataman.sdk;

/** Logger the SDK writes its diagnostics and traffic to (set by the caller, may be null). */
public interface Logger {
    boolean isEnabled();

    void log(String method, String message);

    void log(String method, String message, Throwable error);

    void logTraffic(int sessionId, boolean serverToDevice, byte[] data, int offset, int length);

    int getNextUniqueSessionId();
}
