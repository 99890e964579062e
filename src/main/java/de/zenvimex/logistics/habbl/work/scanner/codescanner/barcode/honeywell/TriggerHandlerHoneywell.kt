/*
 * Hands the Honeywell scanner's hardware trigger between this app and the device. onResume claims
 * a reader and disables trigger control; onPause sets automatic trigger control again and releases
 * the reader. Readers come from an AidcManager created with a callback in createManagerThen, which
 * stores the reader and a weak manager reference in this object's shared state before invoking the
 * callback.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode.honeywell

import com.honeywell.aidc.AidcManager
import com.honeywell.aidc.BarcodeReader
import com.honeywell.aidc.UnsupportedPropertyException
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import java.lang.ref.WeakReference

object TriggerHandlerHoneywell {
    /**
     * Set only in createManagerThen and cleared after release or any failure, so onPause reuses it
     * only while a claim may still be held.
     */
    private var reader: BarcodeReader? = null
    /**
     * Held weakly, so every get() may return null once the manager has been collected.
     */
    private var managerRef = WeakReference<AidcManager?>(null)

    private fun claimAndDisableTrigger(reader: BarcodeReader) {
        try {
            reader.claim()
            setTriggerMode(reader, false)
        } catch (ex: Exception) {
            Logger.warningWithError(
                TriggerHandlerHoneywell::class.java,
                "Couldn't enable trigger and release scanner.",
                ex
            )
            // Clearing the reader makes the next onPause create a new manager instead of reusing
            // this one.
            this.reader = null
        }
    }

    private fun createManagerThen(onCallback: (BarcodeReader) -> Unit) {
        AidcManager.create(App.getInstance()) { manager ->
            managerRef = WeakReference(manager)
            // If the manager is already gone or yields no reader, onCallback is never invoked.
            managerRef.get()?.createBarcodeReader()?.also {
                reader = it
                onCallback.invoke(it)
            }
        }
    }

    private fun releaseAndEnableTrigger(reader: BarcodeReader) {
        try {
            setTriggerMode(reader, true)
            reader.release()
            // Cleared before the manager is closed, so a later onPause takes the create path.
            this.reader = null
            managerRef.get()?.also {
                it.close()
            }
            managerRef = WeakReference(null)
        } catch (ex: Exception) {
            Logger.warningWithError(
                TriggerHandlerHoneywell::class.java,
                "Couldn't claim scanner and disable trigger.",
                ex
            )
            this.reader = null
        }
    }

    /**
     * Throws when the reader rejects the property; both private callers catch it as Exception.
     */
    @Throws(UnsupportedPropertyException::class)
    fun setTriggerMode(barcodeReader: BarcodeReader, autoControl: Boolean) {
        if (autoControl) {
            barcodeReader.setProperty("TRIG_CONTROL_MODE", "autoControl")
        } else {
            barcodeReader.setProperty("TRIG_CONTROL_MODE", "disable")
        }
    }

    fun onPause() {
        val reader = reader
        if (null != reader) {
            releaseAndEnableTrigger(reader)
        } else {
            createManagerThen {
                releaseAndEnableTrigger(it)
            }
        }
    }

    fun onResume() {
        createManagerThen {
            claimAndDisableTrigger(it)
        }
    }
}
