// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk (CogNamer discovery protocol), absent from the tree.
package com.solvilio.dataman.sdk.cognamer.records;

import java.nio.charset.StandardCharsets;

/** Group name of a device (record type 41), UTF-8 text. */
public class GroupNameRecord extends CogNamerRecord {
    public GroupNameRecord() {
        mType = 41;
    }

    public GroupNameRecord(String value) {
        this();
        setGroupName(value);
    }

    public String getGroupName() {
        return mData == null ? null : new String(mData, StandardCharsets.UTF_8);
    }

    public void setGroupName(String value) {
        mData = value.getBytes(StandardCharsets.UTF_8);
    }
}
