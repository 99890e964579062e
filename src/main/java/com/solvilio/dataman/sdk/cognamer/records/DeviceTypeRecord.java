/*
 * Stores a device type as two payload bytes, high byte first, under record type 0x20 (32 in
 * fromStream).
 */
package com.solvilio.dataman.sdk.cognamer.records;

/**
 * Represents the CogNamer Configuration record intended to hold the device type
 * of a Data Matrix Reader.
 */
public class DeviceTypeRecord extends CogNamerRecord {

    /**
     * Instantiates a DeviceTypeRecord object without a device type.
     */
    public DeviceTypeRecord() {
        super.mType = 0x20;
    }

    /**
     * Instantiates a DeviceTypeRecord object with the
     * provided device type.
     * @param device_type The device type to associate with this DeviceTypeRecord object.
     */
    public DeviceTypeRecord(int device_type) {
        this();
        setDeviceType(device_type);
    }

    /**
     * Returns the device type of this record as a 16-bit signed
     * integer in big-endian format.
     * @return the device type of this record as a 16-bit signed
     * integer in big-endian format.
     */
    public int getDeviceType() {
        // The high byte is sign-extended before the shift, so the result reads as a signed 16-bit
        // value: bytes 0x01,0x02 give 258, while a high byte of 0x80 gives a negative number.
        // Needs at least two data bytes; a record built with the no-argument constructor has none
        // and throws here.
        return (int) (super.mData[0] << 0x08 | (super.mData[1] & 0xff));
    }

    /**
     * Specifies the device type to associate with this DeviceTypeRecord object
     * in big-endian format.
     * @param device_type The device type to be associated with this object.
     */
    public void setDeviceType(int device_type) {
        super.mData = new byte[2];
        // Splits by division: 258 gives 258 / 256 = 1 and 258 % 256 = 2, stored as 0x01,0x02, for
        // values from 0 to 65535.
        super.mData[0] = (byte) (device_type / 0x100);
        super.mData[1] = (byte) (device_type % 0x100);
    }
}
