// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk, absent from the tree (not served by any registry).
package com.solvilio.dataman.sdk;

/** Checksum mode of a DMCC message. */
enum DmccMessageChecksumType {
    NoChecksum,
    XorAtFooter
}
