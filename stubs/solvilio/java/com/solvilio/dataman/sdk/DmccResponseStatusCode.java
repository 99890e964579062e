// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk, absent from the tree (not served by any registry).
package com.solvilio.dataman.sdk;

/**
 * Status code of a DMCC response ("||status:id"). Error codes follow CommonData
 * (NO_ERROR "0", INVALID_COMMAND "101", INVALID_PARAM_OR_MISSING_FEATURE "102").
 */
public enum DmccResponseStatusCode {
    NO_ERROR(0),
    READ_STRING(1),
    XML_RESULT(5),
    XML_STATISTICS(6),
    IMAGE(7),
    IMAGE_GRAPHICS(8),
    TRAINIG_RESULT(9),
    CODE_QUALITY_DATA(10),
    STATUS_EVENT(11),
    INVALID_COMMAND(101),
    INVALID_PARAM_OR_MISSING_FEATURE(102),
    INCORRECT_CHECKSUM(103),
    PARAMETER_REJECTED(104),
    READER_OFFLINE(105),
    INVALID_STATUS_CODE(-1);

    private final int mValue;

    DmccResponseStatusCode(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
