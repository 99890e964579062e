/*
 * Describes an NFC-B tag by its application data (code 8) and protocol info (code 9), each as
 * colon-separated lowercase hex, in the order the codes are listed.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags

import android.nfc.Tag
import android.nfc.tech.NfcB

class NfcTechNfcB(
    private val nfcB: NfcB,
    private val enabledDataTypes: List<Int>
) : NfcTech() {

    override fun describe(separator: String): String {
        var text = ""
        for (dataType in enabledDataTypes) {
            when (dataType) {
                8 -> {
                    text = joinText(getApplicationDataText(), separator, text)
                }
                9 -> {
                    text = joinText(getProtocolInfoText(), separator, text)
                }
            }
        }
        return text
    }

    override fun getType(): NfcTechType {
        return NfcTechType.NFC_B
    }

    private fun readApplicationData(): ByteArray? {
        return nfcB.applicationData
    }

    /**
     * A null array yields an empty string, which joinText skips, so the piece and its separator
     * vanish. Application data 01 02 would read "01:02".
     */
    fun getApplicationDataText(): String {
        return readApplicationData()?.let { toHexString(it) } ?: ""
    }

    private fun readProtocolInfo(): ByteArray? {
        return nfcB.protocolInfo
    }

    fun getProtocolInfoText(): String {
        return readProtocolInfo()?.let { toHexString(it) } ?: ""
    }

    companion object {
        fun getNfcB(tag: Tag): NfcB? {
            return NfcB.get(tag)
        }
    }
}
