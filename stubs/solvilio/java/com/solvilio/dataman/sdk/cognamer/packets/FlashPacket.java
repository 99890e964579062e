// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk (CogNamer discovery protocol), absent from the tree.
package com.solvilio.dataman.sdk.cognamer.packets;

import com.solvilio.dataman.sdk.cognamer.records.MacAddressRecord;

/** Makes the device with the given MAC address flash its name (command 7). */
public class FlashPacket extends CogNamerPacket {
    public FlashPacket() {
        mCommand = 7;
    }

    public FlashPacket(byte[] macAddress) {
        this();
        mRecordsInternal.add(new MacAddressRecord(macAddress));
    }
}
