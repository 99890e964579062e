/*
 * Describes an NFC-V tag by its DSFID byte when code 12 is enabled.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags

import android.nfc.Tag
import android.nfc.tech.NfcV

class NfcTechNfcV(
    private val nfcV: NfcV,
    private val enabledDataTypes: List<Int>
) : NfcTech() {

    override fun describe(separator: String): String {
        var text = ""
        for (dataType in enabledDataTypes) {
            when (dataType) {
                12 -> {
                    text = joinText(getDsfIdText(), separator, text)
                }
            }
        }
        return text
    }

    override fun getType(): NfcTechType {
        return NfcTechType.NFC_V
    }

    private fun readDsfId(): Byte {
        return nfcV.dsfId
    }

    /**
     * One byte always formats as two lowercase hex digits, so the result is never empty. A DSFID
     * of -1 as a signed byte reads "ff".
     */
    fun getDsfIdText(): String = formatHexByte(readDsfId())

    companion object {
        fun getNfcV(tag: Tag): NfcV? {
            return NfcV.get(tag)
        }
    }
}
