/*
 * Stores an IP address as its raw address bytes reordered by NetworkUtils.swapByteArray, under
 * record type 0x23 (35 in fromStream); getAddress applies the same call to a copy before building
 * the InetAddress.
 */
package com.solvilio.dataman.sdk.cognamer.records;

import com.solvilio.dataman.sdk.cognamer.NetworkUtils;

import java.net.InetAddress;

/**
 * Represents the CogNamer Configuration record intended to hold an IP Address
 * on behalf of the Data Matrix Reader.
 */
public class IpAddressRecord extends CogNamerRecord {

    /**
     * Instantiates an empty IpAddressRecord object.
     */
    public IpAddressRecord() {
        super.mType = 0x23;
    }

    /**
     * Instantiates an IpAddressRecord object with the
     * provided IP Address.
     * @param address The IP Address to associate with this IpAddressRecord object.
     */
    public IpAddressRecord(InetAddress address) {
        this();
        setAddress(address);
    }

    /**
     * Returns the IP Address associated with this IpAddressRecord object.
     * @return the IP Address associated with this IpAddressRecord object.
     */
    public InetAddress getAddress() {
        InetAddress result;
        try {
            // Cloned so the swap below does not reorder the stored payload; a null payload, or one
            // that is not 4 or 16 bytes long, ends in null.
            byte[] bytes = super.mData.clone();
            NetworkUtils.swapByteArray(bytes);
            result = InetAddress.getByAddress(bytes);
        } catch (Exception ex) {
            result = null;
        }
        return result;
    }

    /**
     * Specifies the IP Address to associate with this IpAddressRecord object.
     * @param address The IP Address to be associated with this object.
     */
    public void setAddress(InetAddress address) {
        byte[] bytes = address.getAddress();
        // The address bytes go through the same swap that getAddress applies when reading.
        NetworkUtils.swapByteArray(bytes);
        super.mData = bytes;
    }
}
