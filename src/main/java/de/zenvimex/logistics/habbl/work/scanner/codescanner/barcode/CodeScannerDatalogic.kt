package de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode

import android.view.MotionEvent
import android.view.View
import android.widget.Button

import com.belnozo.decode.BarcodeID
import com.belnozo.decode.BarcodeManager
import com.belnozo.decode.DecodeResult
import com.belnozo.decode.ReadListener
import com.belnozo.device.ErrorManager
import com.habbl.R

import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner
import de.zenvimex.logistics.habbl.work.scanner.codescanner.ScanData

class CodeScannerDatalogic : CodeScanner(), ReadListener {
    private var barcodeManager: BarcodeManager? = null
    private var scanning = false

    override fun getKind(): Int = 3

    override val isTriggerEnabled: Boolean
        get() = true

    override fun setScanning(scanning: Boolean) {
    }

    override fun onRead(decodeResult: DecodeResult?) {
        if (decodeResult == null) {
            return
        }
        val text = decodeResult.text ?: return

        // Scanner ID 1 and target 0 are fixed for every Datalogic read; no bitmap is captured, so
        // the bitmap part of equality is always null here.
        val data = ScanData(text, null, decodeResult.barcodeID?.toString(), 1, 0)
        // Code types are only mapped while active; otherwise codeTypes stays null rather than
        // holding the unknown type 0.
        if (isActive) {
            data.codeTypes = codeTypesFor(decodeResult.barcodeID)
        }
        processReadData(data)
    }

    // Maps the Datalogic barcode type to the app's code type ids, 0 if unknown
    private fun codeTypesFor(barcode: BarcodeID?): List<Int> = when (barcode) {
        null -> listOf(0)
        // EAN13 and its ISBN and ISSN forms map to two types, 1 and 6, so either type matches.
        BarcodeID.EAN13_ISBN,
        BarcodeID.EAN13_ISSN,
        BarcodeID.EAN13 -> listOf(1, 6)

        BarcodeID.CODABAR -> listOf(2)
        BarcodeID.CODE128,
        BarcodeID.GS1_128 -> listOf(3)

        BarcodeID.QRCODE,
        BarcodeID.GS1_QRCODE -> listOf(4)

        BarcodeID.UPCA,
        BarcodeID.UPCE,
        BarcodeID.UPCE1 -> listOf(5)

        BarcodeID.CODE39 -> listOf(7)
        BarcodeID.CODE93 -> listOf(8)
        BarcodeID.PDF417 -> listOf(9)
        else -> listOf(0)
    }

    override fun stopScan() {
        // nothing to do here
    }

    /**
     * Reads as a teardown: the manager is released here and only rebuilt when the view becomes
     * visible again.
     */
    override fun startScan() {
        if (scanning) {
            detachScanner()
            scanning = false
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    }

    override fun onVisibilityChanged(habblFragment: HabblFragment, vis: Boolean) {
        // Guards against adding a second read listener on repeated visibility calls; the flag is
        // set even when the manager could not be created.
        if (!scanning) {
            ErrorManager.enableExceptions(true)
            createManager()
            scanning = true
        }
        beeper.setScanSoundEnabled(true)
        beeper.setVibrationEnabled(false)
        beeper.setLedEnabled(true)
    }

    private fun createManager() {
        try {
            barcodeManager = BarcodeManager()
            // If the constructor throws, the field stays null and later decode calls become no-ops
            // through the safe calls.
            barcodeManager!!.addReadListener(this)
        } catch (exception: Exception) {
            Logger.warningWithError(this::class.java, "Couldn't set barcode manager", exception)
        }
    }

    private fun detachScanner() {
        if (barcodeManager != null) {
            try {
                // Decoding is stopped before the listener is removed so no read arrives partly
                // detached; the field is cleared even if either call throws.
                barcodeManager!!.stopDecode()
                barcodeManager!!.removeReadListener(this)
            } catch (exception: Exception) {
                Logger.warningWithError(this::class.java, "Couldn't detach from Scanner correctly", exception)
            }
            barcodeManager = null
        } else {
            Logger.warning(this::class.java, "Couldn't detach from Scanner correctly, manager is null")
        }
    }

    override fun bindView(rootView: View?) {
        bindScanButton(rootView)
    }

    private fun bindScanButton(rootView: View?) {
        if (rootView == null) {
            return
        }

        val button: Button? = rootView.findViewById(R.id.btScan)

        if (null != button) {
            // Decoding runs only while the button is held: down starts it, up stops it.
            button.setOnTouchListener { view, motionEvent ->
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        try {
                            button.isPressed = true
                            barcodeManager?.startDecode()
                        } catch (exception: Exception) {
                            Logger.warning(this::class.java, "Couldn't start decode with button")
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        try {
                            barcodeManager?.stopDecode()
                            button.isPressed = false
                        } catch (exception: Exception) {
                            Logger.warning(this::class.java, "Couldn't stop decode with button")
                        }
                        // Keeps the button's click behaviour and accessibility event on release,
                        // since returning true consumes the touch.
                        view.performClick()
                    }
                }
                true
            }
        }
    }

}
