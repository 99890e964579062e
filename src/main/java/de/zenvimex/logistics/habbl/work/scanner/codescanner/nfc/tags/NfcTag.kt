/*
 * Builds a readable summary of a scanned Android NFC tag. The constructor walks the tag's reported
 * technologies and keeps a wrapper for each one it recognises and can open. The text property then
 * joins the enabled id forms with each wrapper's own description, using one shared separator.
 * Which parts appear depends on the integer codes in enabledDataTypes, which are passed unchanged
 * to every wrapper.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags

import android.nfc.NdefMessage
import android.nfc.Tag
import java.math.BigInteger

class NfcTag(
    private val tag: Tag,
    val enabledDataTypes: List<Int>,
    private val ndefMessages: List<NdefMessage>? = null
) {

    val separator: String = ", "
    /**
     * Filled once in init, in tag.techList order. Names with no matching branch, and technologies
     * whose getter returns null, leave no entry.
     */
    val techs: MutableList<NfcTech> = mutableListOf()

    init {
        // wrap every supported technology the tag reports
        for (techName in tag.techList) {
            when (techName) {
                NfcTechType.NDEF.techName -> {
                    NfcTechNdef.getNdef(tag)?.let {
                        techs.add(NfcTechNdef(it, enabledDataTypes, ndefMessages))
                    }
                }
                NfcTechType.ISO_DEP.techName -> {
                    NfcTechIsoDep.getIsoDep(tag)?.let {
                        techs.add(NfcTechIsoDep(it, enabledDataTypes))
                    }
                }
                NfcTechType.NFC_A.techName -> {
                    NfcTechNfcA.getNfcA(tag)?.let {
                        techs.add(NfcTechNfcA(it, enabledDataTypes))
                    }
                }
                NfcTechType.NFC_B.techName -> {
                    NfcTechNfcB.getNfcB(tag)?.let {
                        techs.add(NfcTechNfcB(it, enabledDataTypes))
                    }
                }
                NfcTechType.NFC_F.techName -> {
                    NfcTechNfcF.getNfcF(tag)?.let {
                        techs.add(NfcTechNfcF(it, enabledDataTypes))
                    }
                }
                NfcTechType.NFC_V.techName -> {
                    NfcTechNfcV.getNfcV(tag)?.let {
                        techs.add(NfcTechNfcV(it, enabledDataTypes))
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Appends text after combinedText, and an empty piece adds no stray separator. For example,
     * the pieces "1185", "" and "04:a1" give "1185, 04:a1".
     */
    private fun joinWithSeparator(text: String, combinedText: String): String {
        return if (text.isEmpty()) {
            combinedText
        } else if (combinedText.isEmpty()) {
            text
        } else {
            combinedText + separator + text
        }
    }

    val tagIdDecimal: String
        get() {
            // BigInteger reads the id bytes as unsigned big-endian, so the number is never
            // negative. An empty id gives 0.
            val bigInt = BigInteger(1, tag.id)
            return bigInt.toString()
        }

    /**
     * Each byte becomes two lowercase hex digits, joined by colons. Id bytes 04 and A1 give
     * "04:a1", while tagIdDecimal gives 1185 for the same id. An empty id gives "", which text
     * then skips.
     */
    val tagIdHex: String
        get() = tag.id.joinToString(":") { "%02x".format(it) }

    val text: String
        get() {
            var text: String = ""

            // 1: id as decimal, 2: id as hex
            if (enabledDataTypes.contains(1)) {
                text = joinWithSeparator(tagIdDecimal, text)
            }

            if (enabledDataTypes.contains(2)) {
                text = joinWithSeparator(tagIdHex, text)
            }

            for (tech in techs) {
                text = joinWithSeparator(tech.describe(separator), text)
            }

            return text
        }
}
