// Stand-in for a class of the belnozo device SDK (com.belnozo.decode / com.belnozo.device), not served by any registry.
// There is no scan engine here: the decoder opens and closes but never reads a code.
package com.belnozo.decode;

/** Symbology of a read code. */
public enum BarcodeID {
    CODABAR,
    CODE128,
    CODE39,
    CODE93,
    EAN13,
    EAN13_ISBN,
    EAN13_ISSN,
    GS1_128,
    GS1_QRCODE,
    PDF417,
    QRCODE,
    UPCA,
    UPCE,
    UPCE1
}
