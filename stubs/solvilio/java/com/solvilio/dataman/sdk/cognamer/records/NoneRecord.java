// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk (CogNamer discovery protocol), absent from the tree.
package com.solvilio.dataman.sdk.cognamer.records;

/** Empty record (record type 0). */
public class NoneRecord extends CogNamerRecord {
    public NoneRecord() {
        mType = 0;
    }
}
