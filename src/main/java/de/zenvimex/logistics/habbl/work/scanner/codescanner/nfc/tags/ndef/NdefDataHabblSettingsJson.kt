/*
 * Keeps the raw payload of an NFC habbl settings record as UTF-8 text and serves it through
 * NdefDataText under type 15; nothing here parses the JSON itself.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags.ndef

import de.zenvimex.logistics.habbl.work.helper.log.Logger
import kotlin.text.Charsets

class NdefDataHabblSettingsJson(payload: ByteArray) : NdefDataText
{
    // Stays empty when decoding fails.
    private var text = ""

    init
    {
        try
        {
            text = String(payload, Charsets.UTF_8)
        }
        catch (ex: Exception)
        {
            Logger.error(NdefDataHabblSettingsJson::class.java, "Couldn't parse nfc habbl settings json.", ex)
        }
    }

    override fun getDataType(): Int
    {
        return 15
    }

    override fun getText(): String
    {
        return text
    }
}
