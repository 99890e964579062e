// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk, absent from the tree (not served by any registry).
package com.solvilio.dataman.sdk;

/** Kind of a parsed DMCC message. */
enum DmccMessageType {
    Unknown,
    Command,
    Response
}
