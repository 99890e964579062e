/*
 * Describes an NFC-A tag's ATQA and SAK, chosen by codes 6 and 7 in the order they are listed.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags

import android.nfc.Tag
import android.nfc.tech.NfcA

class NfcTechNfcA(
    private val nfcA: NfcA,
    private val enabledDataTypes: List<Int>
) : NfcTech() {

    override fun describe(separator: String): String {
        var text = ""
        for (dataType in enabledDataTypes) {
            when (dataType) {
                6 -> {
                    text = joinText(getAtqaText(), separator, text)
                }
                // SAK is written in decimal, not hex, so a SAK of 0x20 appears as "32" next to
                // ATQA text such as "44:00".
                7 -> {
                    text = joinText(getSak().toString(), separator, text)
                }
            }
        }
        return text
    }

    override fun getType(): NfcTechType {
        return NfcTechType.NFC_A
    }

    private fun readAtqa(): ByteArray? {
        return nfcA.atqa
    }

    fun getAtqaText(): String {
        return readAtqa()?.let { toHexString(it) } ?: ""
    }

    fun getSak(): Short {
        return nfcA.sak
    }

    companion object {
        fun getNfcA(tag: Tag): NfcA? {
            return NfcA.get(tag)
        }
    }
}
