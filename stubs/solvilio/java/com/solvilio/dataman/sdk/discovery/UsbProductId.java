// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk, absent from the tree (not served by any registry).
package com.solvilio.dataman.sdk.discovery;

/**
 * USB product ids of the vendor's readers. The stand-in knows none (no reader here), so
 * fromValue gives null and UsbDiscoverer reports no USB reader.
 */
public enum UsbProductId {
    ;

    public static UsbProductId fromValue(int productId) {
        for (UsbProductId id : values()) {
            if (id.ordinal() == productId) {
                return id;
            }
        }
        return null;
    }
}
