// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk (CogNamer discovery protocol), absent from the tree.
package com.solvilio.dataman.sdk.cognamer.packets;

import com.solvilio.dataman.sdk.cognamer.records.CredentialsRecord;
import com.solvilio.dataman.sdk.cognamer.records.MacAddressRecord;

/** Restarts the device with the given MAC address, with its credentials (command 9). */
public class RestartPacket extends CogNamerPacket {
    public RestartPacket() {
        mCommand = 9;
    }

    public RestartPacket(byte[] macAddress, String username, String password) {
        this();
        mRecordsInternal.add(new MacAddressRecord(macAddress));
        mRecordsInternal.add(new CredentialsRecord(username, password));
    }
}
