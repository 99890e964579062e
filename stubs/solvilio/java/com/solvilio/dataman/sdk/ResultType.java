// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk, absent from the tree (not served by any registry).
package com.solvilio.dataman.sdk;

/** Result types a reader can send; values are the DATA.RESULT-TYPE bits (CommonData.DMCC_RESULT_TYPE_*). */
public enum ResultType {
    NONE(0),
    READ_STRING(CommonData.DMCC_RESULT_TYPE_RESULT),
    READ_XML(CommonData.DMCC_RESULT_TYPE_XMLRESULT),
    XML_STATISTICS(CommonData.DMCC_RESULT_TYPE_XMLSTATS),
    IMAGE(CommonData.DMCC_RESULT_TYPE_IMAGE),
    IMAGE_GRAPHICS(CommonData.DMCC_RESULT_TYPE_GRAPHICS),
    TRAINING_RESULTS(CommonData.DMCC_RESULT_TYPE_TRAIN_RES),
    CODE_QUALITY_DATA(CommonData.DMCC_RESULT_TYPE_CQ_GRAPH);

    private final int mValue;

    ResultType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
