/*
 * Holds the NDEF content of a tag and turns its text-bearing records into one description. At
 * construction the records come from the messages handed in or, only when none were handed in,
 * from the tag's cached message. They are filtered by the enabled codes into dataItems, and
 * describe reads just the text items from that list. getDataItems parses the same source again
 * without any filtering, so it also returns records of unrecognised types.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags

import android.nfc.NdefMessage
import android.nfc.Tag
import android.nfc.tech.Ndef
import de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags.ndef.NdefData
import de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags.ndef.NdefDataHabblSettingsJson
import de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags.ndef.NdefDataText
import de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags.ndef.NdefDataTextPlain
import de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags.ndef.NdefDataUnknown
import de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags.ndef.NdefDataUrl

class NfcTechNdef(
    private val ndef: Ndef,
    private val enabledDataTypes: List<Int>,
    private val ndefMessages: List<NdefMessage>?
) : NfcTech() {

    /**
     * Filled only by init; no later call changes it.
     */
    private val dataItems: MutableList<NdefData> = mutableListOf()

    init {
        // A non-null but empty list still takes this branch, so the cached message is then not
        // read at all.
        if (ndefMessages != null) {
            for (ndefMessage in ndefMessages) {
                parseRecords(ndefMessage, enabledDataTypes)
            }
        } else {
            ndef.cachedNdefMessage?.let {
                parseRecords(it, enabledDataTypes)
            }
        }
    }

    /**
     * Only entries of type NdefDataText count; other kinds kept in dataItems are left out of
     * describe.
     */
    private val textItems: List<NdefDataText>
        get() {
            return dataItems.filterIsInstance<NdefDataText>()
        }

    override fun describe(separator: String): String {
        var text = ""
        for (textItem in textItems) {
            text = joinText(textItem.getText(), separator, text)
        }
        return text
    }

    override fun getType(): NfcTechType {
        return NfcTechType.NDEF
    }

    // 13: plain records (url, plain text), 15: settings json
    private fun parseRecords(ndefMessage: NdefMessage, enabledDataTypes: List<Int>) {
        ndefMessage.records?.let { records ->
            for (record in records) {
                // Each enabled code is checked on its own, so a record is added once per matching
                // entry in the list. Codes other than 13 and 15 add nothing.
                for (dataType in enabledDataTypes) {
                    // A record with no MIME type that also yields no URI is dropped here.
                    if (dataType == 13 && record.toMimeType() == null) {
                        record.toUri()?.let {
                            dataItems.add(NdefDataUrl(it))
                        }
                    } else if (dataType == 13 && record.toMimeType() == "text/plain") {
                        dataItems.add(NdefDataTextPlain(record.payload))
                    } else if (dataType == 15 && record.toMimeType() == "text/habbl-settings-json") {
                        dataItems.add(NdefDataHabblSettingsJson(record.payload))
                    }
                }
            }
        }
    }

    fun getDataItems(): List<NdefData> {
        // This local shadows the property and uses the same source choice as init.
        val ndefMessages = ndefMessages ?: run {
            ndef.cachedNdefMessage?.let {
                listOf(it)
            }
        }

        val items: MutableList<NdefData> = mutableListOf()
        if (ndefMessages != null) {
            for (ndefMessage in ndefMessages) {
                if (ndefMessage.records != null) {
                    for (record in ndefMessage.records) {
                        when (record.toMimeType()) {
                            // Unlike in parseRecords, a record with neither a MIME type nor a URI
                            // is still kept here, as an unknown item with a null type.
                            null -> {
                                record.toUri()?.let {
                                    items.add(NdefDataUrl(it))
                                } ?: items.add(NdefDataUnknown(null))
                            }
                            "text/plain" -> items.add(NdefDataTextPlain(record.payload))
                            "text/habbl-settings-json" -> items.add(
                                NdefDataHabblSettingsJson(
                                    record.payload
                                )
                            )
                            else -> items.add(NdefDataUnknown(record.toMimeType()))
                        }
                    }
                }
            }
        }
        return items
    }

    fun getNdefType(): String {
        return ndef.type
    }

    fun isWritable(): Boolean {
        return ndef.isWritable
    }

    fun canMakeReadOnly(): Boolean {
        return ndef.canMakeReadOnly()
    }

    companion object {
        fun getNdef(tag: Tag): Ndef? {
            return Ndef.get(tag)
        }
    }
}
