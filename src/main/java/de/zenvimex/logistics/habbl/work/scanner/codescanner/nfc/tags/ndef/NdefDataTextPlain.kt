/*
 * Decodes an NDEF text record into its text and language code, using the status byte at the start
 * of the payload to choose the charset and the code length.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags.ndef

import de.zenvimex.logistics.habbl.work.helper.log.Logger
import java.nio.charset.Charset
import kotlin.text.Charsets

class NdefDataTextPlain(payload: ByteArray) : NdefDataText
{
    private var text = ""
    private var languageCode = ""
    private val charset: Charset

    init
    {
        // The payload must hold at least this status byte, because the read sits outside the try
        // block.
        val textFormatType = payload[0]
        // Bit 7 of the status byte selects UTF-16 instead of UTF-8
        charset = if ((textFormatType.toInt() and 127.inv()) == 0) Charsets.UTF_8 else Charsets.UTF_16

        // The lower six bits hold the length of the language code
        val languageCodeLenth = textFormatType.toInt() and 63
        try
        {
            // Example: status byte 0x02 gives UTF-8 and a two-byte language code in bytes 1 and 2,
            // so the text starts at byte 3 and takes the remaining size minus 3 bytes.
            text = String(payload, languageCodeLenth + 1, payload.size - languageCodeLenth - 1, charset)
            // The language code is decoded with the same charset as the text.
            languageCode = String(payload, 1, languageCodeLenth, charset)
        }
        catch (ex: Exception)
        {
            // If slicing fails, both fields keep their earlier values, which are empty unless the
            // text was already set.
            Logger.error(NdefDataTextPlain::class.java, "Couldn't parse nfc text message and language code.", ex)
        }
    }

    override fun getDataType(): Int
    {
        return 13
    }

    override fun getText(): String
    {
        return text
    }
}
