// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk (CogNamer discovery protocol), absent from the tree.
package com.solvilio.dataman.sdk.cognamer.records;

/** Systems a device knows, as sent by the device (record type 1). */
public class KnownSystemsRecord extends CogNamerRecord {
    public KnownSystemsRecord() {
        mType = 1;
    }
}
