/*
 * Keeps the firmware version text as UTF-8 payload bytes under record type 0x27, which fromStream
 * recognises as 39; nothing is cached, so each getter call decodes mData again.
 */
package com.solvilio.dataman.sdk.cognamer.records;

/**
 * Represents the CogNamer Configuration record intended to store and manage
 * the firmware version on behalf of the Data Matrix Reader.
 */
public class FirmwareVersionRecord extends CogNamerRecord {

    /**
     * Instantiates an empty FirmwareVersionRecord object.
     */
    public FirmwareVersionRecord() {
        super.mType = 0x27;
    }

    /**
     * Instantiates a FirmwareVersionRecord object with the
     * provided firmware version.
     * @param firmware_version The firmware version to associate with this FirmwareVersionRecord object.
     */
    public FirmwareVersionRecord(String firmware_version) {
        this();
        setFirmwareVersion(firmware_version);
    }

    /**
     * Returns the firmware version associated with this FirmwareVersionRecord object
     * generated using UTF-8 encoding.
     * @return the firmware version associated with this FirmwareVersionRecord object.
     */
    public String getFirmwareVersion() {
        String result;
        try {
            // Until a version is set mData is null, which makes this constructor throw, so the
            // getter returns null.
            result = new String(super.mData, "UTF-8");
        } catch (Exception ex) {
            result = null;
        }
        return result;
    }

    /**
     * Specifies the firmware version to associate with this FirmwareVersionRecord
     * object.  The firmware version is encoded using UTF-8 encoding.
     * @param firmwareVersion The firmware version to be associated with this object.
     */
    public void setFirmwareVersion(String firmwareVersion) {
        try {
            // Passing null throws here; the catch ignores it and the stored bytes are not changed.
            super.mData = firmwareVersion.getBytes("UTF-8");
        } catch (Exception ignored) {
        }
    }
}
