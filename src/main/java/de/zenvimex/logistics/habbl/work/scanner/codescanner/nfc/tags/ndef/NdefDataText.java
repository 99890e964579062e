/*
 * NDEF content that can also be shown as a plain string.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags.ndef;

public interface NdefDataText extends NdefData {

    String getText();
}
