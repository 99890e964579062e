// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk, absent from the tree (not served by any registry).
package com.solvilio.dataman.sdk;

/** Whether a DMCC command asks the reader to send a status code back. */
enum DmccMessageStatusCodeRequestType {
    Unknown,
    Send,
    DoNotSend
}
