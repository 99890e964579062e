/*
 * Keeps a MAC address as unchanged payload bytes under record type 0x21 (33 in fromStream), and
 * can render them as colon-separated hex.
 */
package com.solvilio.dataman.sdk.cognamer.records;

/**
 * Represents the CogNamer Configuration record intended to hold a MAC Address
 * on behalf of the Data Matrix Reader.
 */
public class MacAddressRecord extends CogNamerRecord {

    /**
     * Instantiates a MacAddressRecord object with an empty MAC Address.
     */
    public MacAddressRecord() {
        // An empty array rather than null, so getLength is 0 and getFormattedMacAddress returns an
        // empty string.
        this(new byte[] {});
    }

    /**
     * Instantiates an MacAddressRecord object with the
     * provided MAC Address.
     * @param address The MAC Address to associate with this MacAddressRecord object
     * provided in big-endian format.
     */
    public MacAddressRecord(byte[] address) {
        super.mType = 0x21;
        // The caller's array is stored without copying, so later changes to it show through the
        // record.
        super.mData = address;
    }

    /**
     * Returns a formatted string containing a MAC address
     * with ':' as a delimiter.
     * 1,2,3,4,5,6 yields "01:02:03:04:05:06".
     * @return the formatted string
     */
    public String getFormattedMacAddress() {

        // Sized for six bytes: 12 hex digits plus 5 colons is 17 characters.
        StringBuilder sb = new StringBuilder(18);

        if (super.mData != null) {
            for (byte b : super.mData) {
                // A colon goes before every byte except the first.
                if (sb.length() > 0)
                    sb.append(':');
                // A negative byte formats as its unsigned value, so (byte) 0xAB becomes ab, always
                // in lower case.
                sb.append(String.format("%02x", b));
            }
        }
        return sb.toString();
    }

    /**
     * Returns the MAC Address associated with this MacAddressRecord object.
     * @return the MAC Address associated with this MacAddressRecord object.
     */
    public byte[] getMacAddress() {
        // Returns the stored array itself, not a copy.
        return super.mData;
    }

    /**
     * Specifies the MAC Address to associate with this MacAddressRecord object.
     * @param address The MAC Address to be associated with this object.
     */
    public void setMacAddress(byte[] address) {
        super.mData = address;
    }
}
