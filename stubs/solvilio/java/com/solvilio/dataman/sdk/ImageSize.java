// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk, absent from the tree (not served by any registry).
package com.solvilio.dataman.sdk;

/** Image size argument of LIVEIMG.SEND (full size divided by 1, 2, 4 or 8). */
public enum ImageSize {
    FULL(0),
    HALF(1),
    QUARTER(2),
    EIGHTH(3);

    private final int mValue;

    ImageSize(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
