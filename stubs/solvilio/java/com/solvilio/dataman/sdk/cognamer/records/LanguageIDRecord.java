// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk (CogNamer discovery protocol), absent from the tree.
package com.solvilio.dataman.sdk.cognamer.records;

import java.nio.charset.StandardCharsets;

/** Language of a device (record type 44), UTF-8 text. */
public class LanguageIDRecord extends CogNamerRecord {
    public LanguageIDRecord() {
        mType = 44;
    }

    public LanguageIDRecord(String value) {
        this();
        setLanguageID(value);
    }

    public String getLanguageID() {
        return mData == null ? null : new String(mData, StandardCharsets.UTF_8);
    }

    public void setLanguageID(String value) {
        mData = value.getBytes(StandardCharsets.UTF_8);
    }
}
