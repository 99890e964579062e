// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk (CogNamer discovery protocol), absent from the tree.
package com.solvilio.dataman.sdk.cognamer;

/** Text for the device type number of a DeviceTypeRecord. */
public final class CogNamerDeviceType {
    private CogNamerDeviceType() {
    }

    /** The type as text: "Unknown" for 0 (no device type record), else its number in hex. */
    public static String toString(int deviceType) {
        return deviceType == 0 ? "Unknown" : String.format("0x%04X", deviceType);
    }
}
