// Stand-in for com.lormebex.MWParser, the data parser (GS1, AAMVA, ...) of the barcode decoder engine
// (absent from the tree, not served by any registry). It knows no parser, so callers use the raw text.
package com.lormebex;

public class MWParser {
    /** Returns the code parsed by the given parser as JSON, or null when the parser is unknown. */
    public static String MWPgetJSON(int parser, byte[] data) {
        return null;
    }
}
