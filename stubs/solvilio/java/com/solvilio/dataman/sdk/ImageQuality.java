// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk, absent from the tree (not served by any registry).
package com.solvilio.dataman.sdk;

/** JPEG quality argument of LIVEIMG.SEND (CommonData.DEFAULT_JPEG_QUALITY = 50 is MEDIUM). */
public enum ImageQuality {
    LOW(20),
    MEDIUM(50),
    HIGH(80);

    private final int mValue;

    ImageQuality(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
