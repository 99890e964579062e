// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk, absent from the tree (not served by any registry).
package com.solvilio.dataman.sdk;

/** Connection state of a reader / connector. */
public enum ConnectionState {
    Disconnected,
    Connecting,
    Connected,
    Disconnecting
}
