// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk (CogNamer discovery protocol), absent from the tree.
package com.solvilio.dataman.sdk.cognamer.packets;

import com.solvilio.dataman.sdk.cognamer.records.CommentsRecord;
import com.solvilio.dataman.sdk.cognamer.records.CredentialsRecord;
import com.solvilio.dataman.sdk.cognamer.records.IpAddressRecord;
import com.solvilio.dataman.sdk.cognamer.records.MacAddressRecord;
import com.solvilio.dataman.sdk.cognamer.records.NetworkSettingsRecord;

import java.net.InetAddress;

/** Gives the device with the given MAC address its IP address and network settings (command 4). */
public class IpAssignPacket extends CogNamerPacket {
    public IpAssignPacket() {
        mCommand = 4;
    }

    public IpAssignPacket(byte[] macAddress, InetAddress ip, NetworkSettingsRecord.NetworkSettings settings,
                          String username, String password, String extra) {
        this();
        mRecordsInternal.add(new MacAddressRecord(macAddress));
        mRecordsInternal.add(new IpAddressRecord(ip));
        mRecordsInternal.add(new NetworkSettingsRecord(settings));
        mRecordsInternal.add(new CredentialsRecord(username, password));
        if (extra != null) {
            mRecordsInternal.add(new CommentsRecord(extra));
        }
    }
}
