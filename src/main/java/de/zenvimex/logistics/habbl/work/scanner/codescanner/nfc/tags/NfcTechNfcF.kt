/*
 * Describes an NFC-F tag by its manufacturer bytes (code 10) and system code (code 11), both as
 * colon-joined hex, following the listed order of the codes.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags

import android.nfc.Tag
import android.nfc.tech.NfcF

class NfcTechNfcF(
    private val nfcF: NfcF,
    private val enabledDataTypes: List<Int>
) : NfcTech() {

    override fun describe(separator: String): String {
        var text = ""
        for (dataType in enabledDataTypes) {
            when (dataType) {
                // A repeated code 10 or 11 repeats its piece. With codes [10, 11] and a system
                // code of AB CD, the text ends in ", ab:cd".
                10 -> {
                    text = joinText(getManufacturerText(), separator, text)
                }
                11 -> {
                    text = joinText(getSystemCodeText(), separator, text)
                }
            }
        }
        return text
    }

    override fun getType(): NfcTechType {
        return NfcTechType.NFC_F
    }

    private fun readManufacturer(): ByteArray? {
        return nfcF.manufacturer
    }

    fun getManufacturerText(): String {
        return readManufacturer()?.let { toHexString(it) } ?: ""
    }

    private fun readSystemCode(): ByteArray? {
        return nfcF.systemCode
    }

    fun getSystemCodeText(): String {
        return readSystemCode()?.let { toHexString(it) } ?: ""
    }

    companion object {
        fun getNfcF(tag: Tag): NfcF? {
            return NfcF.get(tag)
        }
    }
}
