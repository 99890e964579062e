// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk, absent from the tree (not served by any registry).
package com.solvilio.dataman.sdk;

/** Image format argument of LIVEIMG.SEND (CommonData.DEFAULT_IMAGE_FORMAT = 1 is JPEG). */
public enum ImageFormat {
    BITMAP(0),
    JPEG(1);

    private final int mValue;

    ImageFormat(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
