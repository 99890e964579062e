// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk (CogNamer discovery protocol), absent from the tree.
package com.solvilio.dataman.sdk.cognamer.packets;

/** Asks a device for the systems it knows (command 8). */
public class QueryCachePacket extends CogNamerPacket {
    public QueryCachePacket() {
        mCommand = 8;
    }
}
