/*
 * Lists device kinds with fixed integer codes. getValue returns the explicit code, for example 10
 * for PhoneAndroid, not the ordinal, so reordering the constants does not change any code.
 */
package de.zenvimex.logistics.habbl.work.account;

public enum ApiDeviceType {
    Unknown(0),
    Web(1),
    PhoneAndroid(10),
    PhoneIPhone(11),
    PhoneWindowsPhone(12),
    TabletAndroid(20),
    TabletIPad(21),
    AppWindows(22),
    Api(100);

    private final int value;

    ApiDeviceType(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
