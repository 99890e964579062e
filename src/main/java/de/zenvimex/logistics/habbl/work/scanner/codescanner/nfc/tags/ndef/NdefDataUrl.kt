/*
 * Exposes a URI read from an NFC tag as NdefDataText through its string form.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags.ndef

import android.net.Uri

class NdefDataUrl(private val url: Uri) : NdefDataText
{
    override fun getDataType(): Int
    {
        return 14
    }

    override fun getText(): String
    {
        return url.toString()
    }
}
