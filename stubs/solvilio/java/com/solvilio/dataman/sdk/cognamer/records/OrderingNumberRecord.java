// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk (CogNamer discovery protocol), absent from the tree.
package com.solvilio.dataman.sdk.cognamer.records;

import java.nio.charset.StandardCharsets;

/** Ordering number of a device (record type 42), UTF-8 text. */
public class OrderingNumberRecord extends CogNamerRecord {
    public OrderingNumberRecord() {
        mType = 42;
    }

    public OrderingNumberRecord(String value) {
        this();
        setOrderingNumber(value);
    }

    public String getOrderingNumber() {
        return mData == null ? null : new String(mData, StandardCharsets.UTF_8);
    }

    public void setOrderingNumber(String value) {
        mData = value.getBytes(StandardCharsets.UTF_8);
    }
}
