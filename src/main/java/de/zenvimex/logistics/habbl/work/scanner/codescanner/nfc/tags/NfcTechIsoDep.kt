/*
 * Describes an ISO-DEP connection from the values Android's IsoDep object reports, selected by
 * codes 3, 4 and 5.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags

import android.nfc.Tag
import android.nfc.tech.IsoDep

class NfcTechIsoDep(
    private val isoDep: IsoDep,
    private val enabledDataTypes: List<Int>
) : NfcTech() {

    /**
     * Pieces follow the order of codes in enabledDataTypes, so [5, 3] puts the extended-length
     * flag first. A repeated code repeats its piece, and other codes are ignored.
     */
    override fun describe(separator: String): String {
        var text = ""
        for (dataType in enabledDataTypes) {
            when (dataType) {
                3 -> {
                    text = joinText(getHistoricalBytesText(), separator, text)
                }
                4 -> {
                    text = joinText(getHiLayerResponseText(), separator, text)
                }
                // The flag always yields "true" or "false", so it is never dropped as empty.
                5 -> {
                    text = joinText(
                        isExtendedLengthSupported().toString(),
                        separator,
                        text
                    )
                }
            }
        }
        return text
    }

    override fun getType(): NfcTechType {
        return NfcTechType.ISO_DEP
    }

    private fun readHistoricalBytes(): ByteArray? {
        return isoDep.historicalBytes
    }

    private fun readHiLayerResponse(): ByteArray? {
        return isoDep.hiLayerResponse
    }

    /**
     * A null byte array becomes an empty string, which describe then skips.
     */
    fun getHistoricalBytesText(): String {
        return readHistoricalBytes()?.let { toHexString(it) } ?: ""
    }

    fun getHiLayerResponseText(): String {
        return readHiLayerResponse()?.let { toHexString(it) } ?: ""
    }

    fun isExtendedLengthSupported(): Boolean {
        return isoDep.isExtendedLengthApduSupported
    }

    companion object {
        /**
         * Returns null when the tag lacks this technology, and NfcTag relies on that to decide
         * whether to add a wrapper.
         */
        fun getIsoDep(tag: Tag): IsoDep? {
            return IsoDep.get(tag)
        }
    }
}
