/*
 * Keeps a description string as the UTF-8 bytes of mData under record type 0x28 (40, the number
 * fromStream maps here); the getter and setter decode and encode on each call.
 */
package com.solvilio.dataman.sdk.cognamer.records;

/**
 * Represents the CogNamer Configuration record intended to store and manage
 * a description on behalf of the Data Matrix Reader.
 */
public class DescriptionRecord extends CogNamerRecord {

    /**
     * Instantiates an empty DescriptionRecord object.
     */
    public DescriptionRecord() {
        super.mType = 0x28;
    }

    /**
     * Instantiates a DescriptionRecord object with the
     * provided description.
     * @param description The description to associate with this DescriptionRecord object.
     */
    public DescriptionRecord(String description) {
        this();
        setDescription(description);
    }

    /**
     * Returns the description associated with this DescriptionRecord object
     * generated using UTF-8 encoding.
     * @return the description associated with this DescriptionRecord object.
     */
    public String getDescription() {
        String result;
        try {
            // With no description set, mData is null, so the decode throws and null is returned.
            result = new String(super.mData, "UTF-8");
        } catch (Exception ex) {
            result = null;
        }
        return result;
    }

    /**
     * Specifies the description to associate with this DescriptionRecord object.
     * The description is encoded using UTF-8 encoding.
     * @param description The description to be associated with this object.
     */
    public void setDescription(String description) {
        try {
            // A null description throws inside the try; the exception is dropped and mData keeps
            // its earlier value.
            super.mData = description.getBytes("UTF-8");
        } catch (Exception ignored) {
        }
    }
}
