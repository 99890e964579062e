// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk, absent from the tree (not served by any registry).
package com.solvilio.dataman.sdk;

/** Direction of a binary data transfer reported to OnBinaryDataTransferProgressListener. */
public enum TransferDirection {
    Incoming,
    Outgoing
}
