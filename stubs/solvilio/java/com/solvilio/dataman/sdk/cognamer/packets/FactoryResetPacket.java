// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk (CogNamer discovery protocol), absent from the tree.
package com.solvilio.dataman.sdk.cognamer.packets;

/** Resets a device to factory settings (command 5). */
public class FactoryResetPacket extends CogNamerPacket {
    public FactoryResetPacket() {
        mCommand = 5;
    }
}
