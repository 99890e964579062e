/*
 * Holds a serial number as UTF-8 text in the payload of record type 0x26, the value 38 that
 * fromStream maps to this class.
 */
package com.solvilio.dataman.sdk.cognamer.records;

/**
 * Represents the CogNamer Configuration record intended to store and manage
 * a serial number on behalf of the Data Matrix Reader.
 */
public class SerialNumberRecord extends CogNamerRecord {

    /**
     * Instantiates an empty SerialNumberRecord object.
     */
    public SerialNumberRecord() {
        super.mType = 0x26;
    }

    /**
     * Instantiates a SerialNumberRecord object with the
     * provided serial number.
     * @param serial_number The serial number to associate with this SerialNumberRecord object.
     */
    public SerialNumberRecord(String serial_number) {
        this();
        setSerialNumber(serial_number);
    }

    /**
     * Returns the serial number associated with this SerialNumberRecord object
     * generated using UTF-8 encoding.
     * @return the serial number associated with this SerialNumberRecord object.
     */
    public String getSerialNumber() {
        String result;
        try {
            // When the record was built empty its payload is null, the decoding step throws, and
            // the caller gets null instead of a string.
            result = new String(super.mData, "UTF-8");
        } catch (Exception ex) {
            result = null;
        }
        return result;
    }

    /**
     * Specifies the serial number to associate with this SerialNumberRecord object.
     * The serial number is encoded using UTF-8 encoding.
     * @param serialNumber The serial number to be associated with this object.
     */
    public void setSerialNumber(String serialNumber) {
        try {
            // A null serial number throws here; the exception is discarded and the existing
            // payload is kept.
            super.mData = serialNumber.getBytes("UTF-8");
        } catch (Exception ignored) {
        }
    }
}
