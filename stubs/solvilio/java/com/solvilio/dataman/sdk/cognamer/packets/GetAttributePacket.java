// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk (CogNamer discovery protocol), absent from the tree.
package com.solvilio.dataman.sdk.cognamer.packets;

/** Reads an attribute of a device (command 10). */
public class GetAttributePacket extends CogNamerPacket {
    public GetAttributePacket() {
        mCommand = 10;
    }
}
