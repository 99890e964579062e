// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk (CogNamer discovery protocol), absent from the tree.
package com.solvilio.dataman.sdk.cognamer.packets;

/** Packet that asks for nothing (command 0). */
public class NoopPacket extends CogNamerPacket {
    public NoopPacket() {
        mCommand = 0;
    }
}
