/*
 * Fallback NDEF content that reports type 0 (UNKNOWN). Its text is the record's MIME type, or a
 * fixed placeholder when that is null.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags.ndef;

public final class NdefDataUnknown implements NdefDataText {

    private final String mimeType;

    public NdefDataUnknown(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public int getDataType() {
        return 0;
    }

    @Override
    public String getText() {
        return mimeType == null ? "Mime type null" : mimeType;
    }
}
