// Stand-in for a class of the belnozo device SDK (com.belnozo.decode / com.belnozo.device), not served by any registry.
// There is no scan engine here: the decoder opens and closes but never reads a code.
package com.belnozo.decode;

/** One read: its text and symbology. */
public interface DecodeResult {
    String getText();

    BarcodeID getBarcodeID();
}
