/*
 * Writes a diagnostic dump of each scanned NFC tag to Logs/NfcLog.txt while the NFC logger
 * preference is on. logTag opens one appending writer and writes a separator and the basic tag
 * data. It then passes the same writer to a per-technology writer for each technology the tag
 * reports, and finally flushes and closes it. The logFile getter creates the file on first use and
 * writes a device header into it, so the header comes before the first entry. Errors anywhere in
 * this chain are caught in logTag and logged.
 */
package de.zenvimex.logistics.habbl.work.helper.log

import android.os.Build
import de.zenvimex.logistics.habbl.work.helper.FileUtils
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags.NfcDataType
import de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags.NfcTag
import de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags.NfcTechIsoDep
import de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags.NfcTechNdef
import de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags.NfcTechNfcA
import de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags.NfcTechNfcB
import de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags.NfcTechNfcF
import de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags.NfcTechNfcV
import de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags.NfcTechType
import de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags.ndef.NdefDataText
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

object LoggerNfc {
    /** The object itself, for the callers that reach it as `instance`. */
    @JvmField
    val instance = this


    /**
     * Reading this property has a side effect: a missing file is created and given its header
     * through a separate writer, which is closed before the getter returns.
     */
    @get:Throws(IOException::class)
    private val logFile: File
        get() {
            val file = File(FileUtils.getStorageFile(null, "Logs"), "NfcLog.txt")
            val isNewFile = !file.exists()
            if (isNewFile) {
                file.createNewFile()
                writeHeader(file)
            }
            return file
        }

    private val deviceInfo: String
        get() {
            return String.format(
                "%s %s (%s)",
                Build.BRAND,
                Build.MODEL,
                Build.DEVICE
            )
        }


    @Throws(IOException::class)
    private fun logIsoDep(isoDep: NfcTechIsoDep, writer: FileWriter) {
        writer.run {
            append("=== IsoDep ===").append(" \n")
            // The hex strings arrive already formatted from the technology wrapper; this method
            // only labels them.
            append("Historical bytes in hex: ${isoDep.getHistoricalBytesText()}").append(" \n")
            append("Hi layer response in hex: ${isoDep.getHiLayerResponseText()}").append(" \n")
            append("Is extended length Apdu supported: ${isoDep.isExtendedLengthSupported()}").append(" \n")
            append(" \n")
        }
    }

    /**
     * Writes the data records through logNdefData before the closing blank line, which is still
     * written after an early return there.
     */
    private fun logNdef(ndef: NfcTechNdef, writer: FileWriter) {
        writer.run {
            append("=== Ndef ===").append(" \n")
            append("Ndef tag type: ${ndef.getNdefType() ?: ""}").append(" \n")
            append("Is writable: ${ndef.isWritable()}").append(" \n")
            append("Can make read only: ${ndef.canMakeReadOnly()}").append(" \n")
            logNdefData(ndef, writer)
            append(" \n")
        }
    }

    @Throws(IOException::class)
    private fun logNdefData(ndef: NfcTechNdef, writer: FileWriter) {
        writer.run {
            append("Supported data log:").append(" \n")
            // Only text records are printed, so the index below counts text records alone. For
            // example, a non-text record followed by two text records prints indexes 0 and 1.
            val loggableData = ndef.getDataItems().filterIsInstance<NdefDataText>()
            if(loggableData.isEmpty()){
                append("\t").append("- No supported data for logging").append(" \n")
                // Because run is inline, this return leaves logNdefData itself and skips the loop
                // below.
                return
            }
            loggableData.forEachIndexed { index, dataEntry ->
                val type = NfcDataType.COMPANION.getTypeName(dataEntry.dataType)
                // Each line shows the resolved type name next to its numeric code and the record
                // text, as "- 0: name (= code) : text".
                append("\t").append("- $index: $type (= ${dataEntry.dataType}) : ${dataEntry.text}").append(" \n")
            }
        }
    }

    @Throws(IOException::class)
    private fun logNfcA(nfcA: NfcTechNfcA, writer: FileWriter) {
        writer.run {
            append("=== NfcA ===").append(" \n")
            append("Atqa in hex: ${nfcA.getAtqaText()}").append(" \n")
            append("Sak: ${nfcA.getSak().toInt()}").append(" \n")
            append(" \n")
        }
    }

    @Throws(IOException::class)
    private fun logNfcB(nfcB: NfcTechNfcB, writer: FileWriter) {
        writer.run {
            append("=== NfcB ===").append(" \n")
            append("Application data in hex: ${nfcB.getApplicationDataText()}").append(" \n")
            append("Protocol info in hex: ${nfcB.getProtocolInfoText()}").append(" \n")
            append(" \n")
        }
    }

    @Throws(IOException::class)
    private fun logNfcF(nfcF: NfcTechNfcF, writer: FileWriter) {
        writer.run {
            append("=== NfcF ===").append(" \n")
            append("Manufacturer in hex: ${nfcF.getManufacturerText()}").append(" \n")
            append("System code in hex: ${nfcF.getSystemCodeText()}").append(" \n")
            append(" \n")
        }
    }

    private fun logNfcV(nfcV: NfcTechNfcV, writer: FileWriter) {
        writer.run {
            append("=== NfcV ===").append(" \n")
            append("Dsf id in hex: ${nfcV.getDsfIdText()}").append(" \n")
            append(" \n")
        }
    }

    @Throws(IOException::class)
    private fun logBasicData(tag: NfcTag, writer: FileWriter, time: String) {
        writer.run {
            append("=== Basic data ===").append(" \n")
            append("Scanned at ${time}").append(" \n")
            append("Tag id in dec: ${tag.tagIdDecimal}").append(" \n")
            append("Tag id in hex: ${tag.tagIdHex}").append(" \n")
            // The quotes keep an empty or whitespace separator visible in the log.
            append("Used separator: \"${tag.separator}\"").append(" \n")
            append("Enabled data types:").append(" \n")
            // Lists the configured data types in the tag's order, converting each to Int for both
            // the name lookup and the printed code.
            tag.enabledDataTypes.forEachIndexed { index, type ->
                val typeNumber = type.toInt()
                val typeText = NfcDataType.COMPANION.getTypeName(typeNumber)
                append("\t").append("- $index: $typeText (= $typeNumber)")
                append(" \n")
            }
            append(" \n")
        }
    }

    @Throws(IOException::class)
    private fun writeHeader(file: File) {
        // Opens its own appending writer and closes it at the end. It is reached only from
        // logFile, for a newly created file.
        val writer = FileWriter(file, true)
        writer.run {
            append("PhoneModel     ").append("=").append(" \t").append(deviceInfo).append(" \n")
            append("AndroidVersion ").append("=").append(" \t").append(String.format("%s (%s)", Build.VERSION.RELEASE, Build.VERSION.SDK_INT)).append(" \n")
            append(" \n")
            flush()
            close()
        }
    }

    @Throws(IOException::class)
    private fun logTechnologies(tag: NfcTag, writer: FileWriter) {
        // Technologies are written in the order the tag lists them. Each cast relies on getType
        // matching the wrapper's class, and types not named here are skipped without output.
        tag.techs.forEach { tech ->
            when (tech.getType()) {
                NfcTechType.NDEF -> logNdef(tech as NfcTechNdef, writer)
                NfcTechType.ISO_DEP -> logIsoDep(tech as NfcTechIsoDep, writer)
                NfcTechType.NFC_A -> logNfcA(tech as NfcTechNfcA, writer)
                NfcTechType.NFC_B -> logNfcB(tech as NfcTechNfcB, writer)
                NfcTechType.NFC_F -> logNfcF(tech as NfcTechNfcF, writer)
                NfcTechType.NFC_V -> logNfcV(tech as NfcTechNfcV, writer)
                else -> {}
            }
        }
    }

    fun logTag(nfcTag: NfcTag) {
        if(SharedPrefs.getDefault().enableNfcLogger.get()){
            try {
                // Time of day only, e.g. 09:30:01:007.
                val time = SimpleDateFormat("HH:mm:ss:SSS", LocaleManager.getLocale()).format(Date())
                // logFile is evaluated before FileWriter is built, so a new file already holds its
                // header when this writer starts appending.
                val writer = FileWriter(logFile, true)
                writer.run {
                    append("---------------------------------").append(" \n")
                    logBasicData(nfcTag, writer, time)
                    logTechnologies(nfcTag, writer)
                    flush()
                    close()
                }
            } catch (e: Exception) {
                // Any exception, including one from building the file or from a failed cast, is
                // logged here and does not reach the caller.
                Logger.warningWithError(LoggerNfc::class.java, "Can't write nfc log", e)
            }
        }
    }
}
