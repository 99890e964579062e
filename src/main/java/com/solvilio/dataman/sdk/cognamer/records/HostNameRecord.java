/*
 * Holds a host name as the UTF-8 bytes of its payload, under record type 0x22 (34 in fromStream's
 * switch).
 */
package com.solvilio.dataman.sdk.cognamer.records;

/**
 * Represents the CogNamer Configuration record intended to store and manage
 * a hostname on behalf of the Data Matrix Reader.
 */
public class HostNameRecord extends CogNamerRecord {

    /**
     * Instantiates an empty HostNameRecord object.
     */
    public HostNameRecord() {
        super.mType = 0x22;
    }

    /**
     * Instantiates a HostNameRecord object with the
     * provided hostname.
     * @param hostname The hostname to associate with this HostNameRecord object.
     */
    public HostNameRecord(String hostname) {
        this();
        setHostName(hostname);
    }

    /**
     * Returns the hostname associated with this HostNameRecord object
     * generated using UTF-8 encoding.
     * @return the hostname associated with this HostNameRecord object.
     */
    public String getHostName() {
        String result;
        try {
            // A record created empty has a null mData, so decoding fails and null is returned.
            result = new String(super.mData, "UTF-8");
        } catch (Exception ex) {
            result = null;
        }
        return result;
    }

    /**
     * Specifies the hostname to associate with this HostNameRecord object.
     * The hostname is encoded using UTF-8 encoding.
     * @param hostname The hostname to be associated with this object.
     */
    public void setHostName(String hostname) {
        try {
            // A null host name causes an exception that is swallowed, leaving mData as it was.
            super.mData = hostname.getBytes("UTF-8");
        } catch (Exception ignored) {
        }
    }
}
