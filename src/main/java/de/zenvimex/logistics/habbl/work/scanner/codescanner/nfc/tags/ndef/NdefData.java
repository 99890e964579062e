/*
 * Contract for decoded NDEF content, each instance reporting an NfcDataType code.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags.ndef;

public interface NdefData {

    int getDataType();

}
