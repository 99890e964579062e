/*
 * Appends a readable record of each barcode scan to Logs/BarcodeLog.txt while the barcode logger
 * preference is on. The first write to a missing file puts a header at the top with the device,
 * the Android version and the scanner preferences. After that, each scan adds a separator and
 * aligned key = value lines for the scanned value, the type the reader returned, the candidate
 * types and the types the validator allows. Write failures are only logged, so the scan itself
 * continues either way.
 */
package de.zenvimex.logistics.habbl.work.helper.log

import android.os.Build
import de.zenvimex.logistics.habbl.work.enums.BarcodeType
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.FileUtils
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.scanner.barcodetypes.ValidatorLogic
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner
import de.zenvimex.logistics.habbl.work.scanner.codescanner.ScanData
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

object LoggerBarcode {
    /** The object itself, for the callers that reach it as `instance`. */
    @JvmField
    val instance = this


    /**
     * The comparison with != false treats both a null and an empty preference as unset and prints
     * two single quotes, so the header line is never left blank.
     */
    private val barcodeReaderType: String
        get() {
            return if (SharedPrefs.getDefault().barcodeReaderType.get()?.isEmpty() != false)
                "''"
            else
                SharedPrefs.getDefault().barcodeReaderType.get()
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
    private fun writeDeviceInfo(file: File) {
        val writer = FileWriter(file, true)
        // The padded labels keep every = in one column. This writer is opened in append mode and
        // closed before logScan opens its own.
        writer.append("PhoneModel                       ").append("=").append(" \t").append(deviceInfo).append(" \n")
        writer.append("AndroidVersion                   ").append("=").append(" \t").append(String.format("%s (%s)", Build.VERSION.RELEASE, Build.VERSION.SDK_INT)).append(" \n")
        writer.append("BarcodeReaderType                ").append("=").append(" \t").append(barcodeReaderType).append(" \n")
        writer.append("useScannerTextInput              ").append("=").append(" \t").append(SharedPrefs.getDefault().useScannerTextInput.get().toString()).append(" \n")
        writer.append("vibrateOnScan                    ").append("=").append(" \t").append(SharedPrefs.getDefault().vibrateOnScan.get().toString()).append(" \n")
        writer.append("beepOnScan                       ").append("=").append(" \t").append(SharedPrefs.getDefault().beepOnScan.get().toString()).append(" \n")
        writer.append("showAllowedBarcodeTypesOnElement ").append("=").append(" \t").append(SharedPrefs.getDefault().showAllowedBarcodeTypesOnElement.get().toString()).append(" \n")
        writer.append(" \n")
        writer.flush()
        writer.close()
    }

    fun logScan(scanner: CodeScanner?, scanData: ScanData, validator: ValidatorLogic?) {
        if (SharedPrefs.getDefault().enableBarcodeLogger.get()) {
            try {
                // Only the time of day is recorded, with a colon before the milliseconds, e.g.
                // 14:05:09:123; no date is written.
                val time = SimpleDateFormat("HH:mm:ss:SSS", LocaleManager.getLocale()).format(Date())
                val file = File(FileUtils.getStorageFile(null, "Logs"), "BarcodeLog.txt")
                // Existence is checked before createNewFile so the header is written once, only
                // into a file that did not exist yet.
                val isNewFile = !file.exists()
                if (isNewFile) {
                    file.createNewFile()
                    writeDeviceInfo(file)
                }
                val writer = FileWriter(file, true)
                writer.append("---------------------------------").append(" \n")
                // A null scanner prints the text null in place of the class name.
                writer.append("Scanned at " + time + " in " + scanner?.javaClass?.simpleName)
                    .append(" \n")
                writer.append("Barcode          ").append("=").append(" \t").append(scanData.scannedValue)
                    .append(" \n")
                writer.append("ReturnedType     ").append("=").append(" \t").append(scanData.rawReturnedType ?: "NOT SUPPORTED").append(" \n")
                // Candidate types are written only when the list exists and has at least one
                // entry; an empty list leaves the line out.
                scanData.codeTypes?.let {
                    if (it.isNotEmpty())
                        writer.append("Possible types   ").append("=").append(" \t").append(
                            BarcodeType.joinTypeNames(App.getInstance(), it)
                        ).append(" \n")
                }
                validator?.types?.let { writer.append("Allowed types    ").append("=").append(" \t").append(it).append(" \n") }
                writer.flush()
                writer.close()
            } catch (e: Exception) {
                Logger.warningWithError(
                    LoggerBarcode::class.java,
                    "Can't write scan log in BarcodeLog - CodeScanner: " + scanner?.javaClass?.simpleName,
                    e
                )
            }
        }
    }
}
