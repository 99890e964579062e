// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk (CogNamer discovery protocol), absent from the tree.
package com.solvilio.dataman.sdk.cognamer.packets;

/** Asks the devices on the network to identify themselves (command 2). */
public class IdentifyPacket extends CogNamerPacket {
    public IdentifyPacket() {
        mCommand = 2;
    }
}
