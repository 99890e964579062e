package de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NdefMessage
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import com.habbl.R
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.helper.log.LoggerNfc
import de.zenvimex.logistics.habbl.work.scanner.Scantype
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner
import de.zenvimex.logistics.habbl.work.scanner.codescanner.ScanData
import de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags.NfcTag
import de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags.NfcTechType

class CodeScannerNfc(fragment: Fragment) : CodeScanner() {

    private val nfcAdapter = NfcAdapter.getDefaultAdapter(fragment.requireContext())
    private val activity = fragment.activity

    /**
     * Code list handed to every NfcTag; settings scans use 15, all other scan types 1.
     */
    private fun tagTypeCodes() = when (scantype) {
        Scantype.SETTINGS -> listOf(15)
        else -> listOf(1)
    }

    /**
     * Lazy so the filters are built once per scanner and reused on every visibility change.
     */
    private val nfcFilters by lazy {
        // Matches NDEF records carrying http or https URIs.
        arrayOf(IntentFilter().also { ndefShort ->
            ndefShort.addAction(NfcAdapter.ACTION_NDEF_DISCOVERED)
            ndefShort.addDataScheme("http")
            ndefShort.addDataScheme("https")
        }, IntentFilter().also { ndefLong ->
            ndefLong.addAction(NfcAdapter.ACTION_NDEF_DISCOVERED)
            try {
                // Matches NDEF records of any MIME type; if adding it fails, the filter keeps only
                // its action.
                ndefLong.addDataType("*/*")
            } catch (ex: IntentFilter.MalformedMimeTypeException) {
                Logger.error(ndefLong.javaClass, "Couldn't add mime type for NFC intent filter.", ex)
            }
        }, IntentFilter().also { techDiscovered ->
            techDiscovered.addAction(NfcAdapter.ACTION_TECH_DISCOVERED)
        }, IntentFilter().also { tagDiscovered ->
            tagDiscovered.addAction(NfcAdapter.ACTION_TAG_DISCOVERED)
        })
    }

    /**
     * Intent which will be triggered, when an NFC tag has been found (only when the CodeScanner fragment is visible).
     */
    private fun createPendingIntent(activity: Activity) = PendingIntent.getActivity(
        activity,
        0,
        Intent(activity, activity.javaClass).also { _intent -> _intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP) },
        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
    )

    /**
     * Defines which NFC tech types are supported
     */
    private val supportedTechs by lazy {
        // One inner array means a tag matches when it supports any single listed tech.
        arrayOf(
            arrayOf(
                NfcTechType.NFC_A.techName,
                NfcTechType.NFC_B.techName,
                NfcTechType.NFC_F.techName,
                NfcTechType.NFC_V.techName,
                NfcTechType.ISO_DEP.techName,
                NfcTechType.NDEF.techName
            )
        )
    }

    override fun getKind(): Int = 3

    override fun setScanning(scanning: Boolean) {}
    override fun stopScan() {}
    override fun isTriggerEnabled(): Boolean = false

    override fun onNewIntent(intent: Intent?) {
        // A null intent is ignored.
        intent ?: return

        // Read before the action check so every branch can use it; without a tag nothing is
        // handled.
        val tag = IntentCompat.getParcelableExtra(intent, NfcAdapter.EXTRA_TAG, Tag::class.java)

        intent.action?.also { action ->
            when (action) {
                NfcAdapter.ACTION_NDEF_DISCOVERED -> {
                    // NDEF intents without message extras are dropped rather than falling back to
                    // a plain tag read.
                    intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)
                        ?.map { it as NdefMessage }?.also { ndefMessages ->
                            if (tag != null) handleTag(NfcTag(tag, tagTypeCodes(), ndefMessages))
                        }
                }

                NfcAdapter.ACTION_TECH_DISCOVERED,
                NfcAdapter.ACTION_TAG_DISCOVERED -> {
                    if (tag != null) handleTag(NfcTag(tag, tagTypeCodes()))
                }
            }
        }


    }

    /**
     * Beeper is reset to audible with vibration on every visibility change, whatever the visible
     * flag says.
     */
    override fun onVisibilityChanged(scanFragment: HabblFragment, visible: Boolean) {
        beeper.setFailureSoundEnabled(true)
        beeper.setScanSoundEnabled(true)
        beeper.setVibrationEnabled(true)
        val activity = activity
        // Foreground dispatch is enabled only while the fragment is attached; the visible flag is
        // not checked.
        if (activity != null && scanFragment.isAdded)
            nfcAdapter?.enableForegroundDispatch(activity, createPendingIntent(activity), nfcFilters, supportedTechs)
    }

    override fun bindView(view: View) {
        view.findViewById<Button>(R.id.btScan)?.also { scanButton ->
            scanButton.text = scanButton.context.getText(R.string.txt_please_scan_nfc_tag)
        }
    }

    /**
     * Tags yielding empty text are logged but produce no scan.
     */
    private fun handleTag(tag: NfcTag) {
        LoggerNfc.instance.logTag(tag)
        val completeText = tag.text

        if (completeText.isNotEmpty()) {
            val scanData = ScanData(completeText)
            // Handing off to the main looper lets processReadData run on the UI thread whatever
            // thread called this.
            Handler(Looper.getMainLooper()).post {
                processReadData(scanData)
            }
        }
    }

    /**
     * Starting a scan turns foreground dispatch off, so tags stop arriving until the next
     * visibility change.
     */
    override fun startScan() {
        val activity = activity
        if (activity != null) {
            nfcAdapter?.disableForegroundDispatch(activity)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}
}
