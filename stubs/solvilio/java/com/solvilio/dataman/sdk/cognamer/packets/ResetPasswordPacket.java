// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk (CogNamer discovery protocol), absent from the tree.
package com.solvilio.dataman.sdk.cognamer.packets;

/** Resets the password of a device (command 11). */
public class ResetPasswordPacket extends CogNamerPacket {
    public ResetPasswordPacket() {
        mCommand = 11;
    }
}
