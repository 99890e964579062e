/*
 * Keeps a model number as UTF-8 payload text, record type 0x25 (37 in fromStream); the setter
 * encodes it and the getter decodes it on demand.
 */
package com.solvilio.dataman.sdk.cognamer.records;

/**
 * Represents the CogNamer Configuration record intended to hold the model number
 * of a Data Matrix Reader.
 */
public class ModelNumberRecord extends CogNamerRecord {

    /**
     * Instantiates an empty ModelNumberRecord object.
     */
    public ModelNumberRecord() {
        super.mType = 0x25;
    }

    /**
     * Instantiates a ModelNumberRecord object with the
     * provided model number.
     * @param model_number The model number to associate with this ModelNumberRecord object.
     */
    public ModelNumberRecord(String model_number) {
        this();
        setModelNumber(model_number);
    }

    /**
     * Returns the model number associated with this ModelNumberRecord object
     * generated using UTF-8 encoding.
     * @return the model number associated with this ModelNumberRecord object.
     */
    public String getModelNumber() {
        String result;
        try {
            // If no model number has been set, the null payload makes decoding throw and the
            // method returns null.
            result = new String(super.mData, "UTF-8");
        } catch (Exception ex) {
            result = null;
        }
        return result;
    }

    /**
     * Specifies the model number to associate with this ModelNumberRecord object.
     * The model number is encoded using UTF-8 encoding.
     * @param modelNumber The model number to be associated with this object.
     */
    public void setModelNumber(String modelNumber) {
        try {
            // With a null argument the encoding throws, the catch ignores it, and mData is left
            // untouched.
            super.mData = modelNumber.getBytes("UTF-8");
        } catch (Exception ignored) {
        }
    }
}
