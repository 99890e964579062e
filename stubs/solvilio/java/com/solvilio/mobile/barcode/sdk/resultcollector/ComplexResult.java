// Stand-in for a class of the scanner SDK com.solvilio.mobile.barcode.sdk, absent from the tree (not served by any registry).
package com.solvilio.mobile.barcode.sdk.resultcollector;

import java.util.ArrayList;
import java.util.List;

/** The simple results (read string, XML, image, ...) that together make one read. */
public class ComplexResult {
    private final List<SimpleResult> mSimpleResults = new ArrayList<SimpleResult>();

    public ComplexResult() {
    }

    public List<SimpleResult> getSimpleResults() {
        return mSimpleResults;
    }
}
