/*
 * Connects a Honeywell hardware barcode reader, through the AIDC library, to the app's CodeScanner
 * base. Construction creates an AidcManager asynchronously, gets a BarcodeReader from it and
 * claims it. Claiming registers one cached barcode listener and one cached trigger listener, then
 * pushes a symbology property map built from codeTypes. Trigger presses drive aim, light and
 * decode directly. Each read is wrapped in ScanData, tagged with code types derived from its AIM
 * identifier, and handed to processReadData on the UI thread. Claim and release share the fields
 * barcodeReader, claimed and canRetry, and each retries once through a fresh manager when a reader
 * call throws.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode.honeywell

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.honeywell.aidc.AidcManager
import com.honeywell.aidc.BarcodeFailureEvent
import com.honeywell.aidc.BarcodeReadEvent
import com.honeywell.aidc.BarcodeReader
import com.honeywell.aidc.ScannerNotClaimedException
import com.honeywell.aidc.ScannerUnavailableException
import com.honeywell.aidc.TriggerStateChangeEvent
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner
import de.zenvimex.logistics.habbl.work.scanner.codescanner.ScanData

/**
 * codeTypes is the list of integer codes that fillProperties turns into enabled symbologies on the
 * reader.
 */
abstract class CodeScannerHoneywell(fragment: Fragment, private var codeTypes: List<Int>?) :
  CodeScanner() {
  /**
   * Null until a manager has produced a reader. It is reset to null after any failed claim or
   * release so that the next manager can install a new one.
   */
  private var barcodeReader: BarcodeReader? = null
  private var aidcManager: AidcManager? = null
  private var triggerListener: BarcodeReader.TriggerListener? = null
  private var barcodeListener: BarcodeReader.BarcodeListener? = null
  /**
   * Captured once at construction. If the fragment has no activity then, no manager is ever
   * created and reads cannot be posted to the UI thread.
   */
  private val activity: FragmentActivity? = fragment.activity

  /**
   * Allows one automatic retry per failure sequence. It is cleared before retrying and set back to
   * true after a successful claim or release.
   */
  private var canRetry = true

  init {
    // The claim waits for the asynchronous manager callback, so the reader is not claimed yet when
    // construction returns.
    if (activity != null) {
      createManager { claimScanner() }
    }
  }

  private fun getBarcodeListener(): BarcodeReader.BarcodeListener {
    // Built once and cached, so that releaseScanner removes the same instance that claimScanner
    // added.
    if (barcodeListener == null) {
      barcodeListener = object : BarcodeReader.BarcodeListener {
        override fun onBarcodeEvent(barcodeReadEvent: BarcodeReadEvent) {
          val aimId = barcodeReadEvent.aimId
          val scan = ScanData(barcodeReadEvent.barcodeData, null, aimId)
          // Code types are resolved only while isActive is true; otherwise the scan keeps the
          // codeTypes it was constructed with.
          if (isActive) {
            scan.codeTypes = mapAimIdToCodeTypes(aimId)
          }
          // Processing is posted to the activity's UI thread; with no activity the scan is
          // dropped.
          activity?.runOnUiThread { processReadData(scan) }
        }

        override fun onFailureEvent(barcodeFailureEvent: BarcodeFailureEvent) {
          // Failed decode attempts are only logged, and nothing reaches processReadData.
          Logger.error(
            CodeScanner::class.java,
            barcodeFailureEvent.toString(),
            null
          )
        }
      }
    }
    return barcodeListener as BarcodeReader.BarcodeListener
  }

  private fun getTriggerListener(): BarcodeReader.TriggerListener {
    if (triggerListener == null) {
      triggerListener = object : BarcodeReader.TriggerListener {
        override fun onTriggerEvent(event: TriggerStateChangeEvent) {
          Logger.debug(javaClass, "onTriggerEvent")
          try {
            barcodeReader?.apply {
              // The trigger state drives aiming, illumination and decoding together, so all three
              // start on press and stop on release.
              aim(event.state)
              light(event.state)
              decode(event.state)
            }
          } catch (e: ScannerNotClaimedException) {
            Logger.warningWithError(javaClass, e.message, e)
          } catch (e: ScannerUnavailableException) {
            Logger.warningWithError(javaClass, e.message, e)
          }
        }
      }
    }
    return triggerListener as BarcodeReader.TriggerListener
  }

  private fun claimScanner() {
    // Calls are no-ops once the reader is claimed, and nothing happens while no reader exists.
    if (!claimed) {
      barcodeReader?.apply {
        try {
          // register bar code event listener
          claimed = true
          claim()
          addBarcodeListener(getBarcodeListener())

          // register trigger state change listener
          addTriggerListener(getTriggerListener())

          // apply the symbology properties
          val properties: MutableMap<String, Any> =
            HashMap()
          // The map is rebuilt from codeTypes on every claim and applied in a single setProperties
          // call.
          fillProperties(properties)
          setProperties(properties)

          TriggerHandlerHoneywell.setTriggerMode(this, true)
          // A successful claim re-arms the single retry.
          canRetry = true
        } catch (e: Exception) {
          Logger.warningWithError(
            this@CodeScannerHoneywell.javaClass,
            "Couldn't claim barcode reader, is retry: " + !canRetry,
            e
          )
          // Dropping the reader lets createManager install the new one, because createManager only
          // assigns a reader when this field is null.
          barcodeReader = null
          claimed = false
          // For example, a first failure sets canRetry to false and retries with a new manager. If
          // that retry also fails, it is logged with "is retry: true" and no further attempt is
          // made.
          if (canRetry) {
            canRetry = false
            createManager { claimScanner() }
          }
        }
      }
    }
  }

  private fun releaseScanner() {
    barcodeReader?.apply {
      try {
        // Only listeners that were actually built get removed.
        barcodeListener?.let { removeBarcodeListener(it) }
        triggerListener?.let { removeTriggerListener(it) }
        release()
        // claimed is cleared only after release() succeeds, which lets a later onVisibilityChanged
        // claim again.
        claimed = false
        canRetry = true
      } catch (e: Exception) {
        Logger.warningWithError(
          this@CodeScannerHoneywell.javaClass,
          "Couldn't release barcode reader, is retry: " + !canRetry,
          e
        )
        // Same single-retry scheme as claimScanner: a fresh reader from a new manager gets one
        // more release attempt.
        barcodeReader = null
        claimed = false
        if (canRetry) {
          canRetry = false
          createManager { releaseScanner() }
        }
      }
    }
  }

  /**
   * Guards claimScanner against claiming twice. It is true from just before claim() until a
   * release or until a claim or release fails.
   */
  private var claimed = false

  private fun createManager(onCallback: () -> Unit) {
    // create the AidcManager providing a Context and a
    // CreatedCallback implementation.
    val currentActivity = activity
    if (currentActivity != null) {
      // The lambda runs only after the manager has been created, so callers cannot assume a reader
      // exists when createManager returns.
      AidcManager.create(currentActivity) { manager ->
        aidcManager = manager
        val reader = manager?.createBarcodeReader()
        if (reader != null) {
          // An existing reader is kept and the newly created one is discarded. onCallback runs
          // only when the manager produced a reader.
          if (barcodeReader == null) barcodeReader = reader
          onCallback.invoke()
        }
      }
    }
  }

  // maps the AIM symbology identifier of a read to the matching code types
  fun mapAimIdToCodeTypes(aimId: String?): List<Int> {
    val types = ArrayList<Int>()
    // The result is never empty. For example, "]E0" yields [1, 6, 5], "]Q3" yields [4], and null
    // or any unlisted id yields [0].
    when (aimId) {
      "]A0" -> types.add(7)
      "]C0" -> types.add(3)
      "]E0" -> {
        types.add(1)
        types.add(6)
        types.add(5)
      }
      "]F0" -> types.add(2)
      "]G0" -> types.add(8)
      "]X0" -> {
        types.add(5)
        types.add(0)
      }
      "]L0", "]L1", "]L2" -> types.add(9)
      "]Q0", "]Q1", "]Q2", "]Q3", "]Q4", "]Q5", "]Q6" -> types.add(4)
      else -> types.add(0)
    }
    return types
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
  }

  /**
   * The visible flag is not read: showing and hiding both claim the reader, first building a
   * manager when no reader exists.
   */
  override fun onVisibilityChanged(scanFragment: HabblFragment, visible: Boolean) {
    if (barcodeReader != null) {
      claimScanner()
    } else {
      createManager { claimScanner() }
    }
  }

  override fun bindView(view: View) {
  }

  /**
   * Always true; scanning is driven by the hardware trigger listener.
   */
  override fun isTriggerEnabled(): Boolean = true

  /**
   * Logs "onPause" and releases the claimed reader, first creating a manager and reader when none
   * exists.
   */
  override fun startScan() {
    Logger.debug(javaClass, "onPause")
    if (barcodeReader != null) {
      releaseScanner()
    } else {
      createManager { releaseScanner() }
    }
  }

  override fun stopScan() {
    try {
      // Only the manager is closed; barcodeReader and claimed keep their values. A failure is
      // logged and not rethrown.
      aidcManager?.close()
    } catch (e: Exception) {
      Logger.warningWithError(javaClass, "Couldn't close AidcManager", e)
    }
  }

  override fun setScanning(isScanning: Boolean) {

  }

  private fun fillProperties(properties: MutableMap<String, Any>) {
    // When isEmpty reports no code types, a broad default set is enabled and Aztec is explicitly
    // switched off.
    if (isEmpty(codeTypes)) {
      properties[PROPERTY_CODABAR_ENABLED] = true
      properties[PROPERTY_CODE_39_ENABLED] = true
      properties[PROPERTY_CODE_93_ENABLED] = true
      properties["DEC_PDF417_ENABLED"] = true
      properties[PROPERTY_EAN_13_ENABLED] = true
      properties[PROPERTY_EAN_13_CHECK_DIGIT_TRANSMIT_ENABLED] = true
      properties["DEC_QR_ENABLED"] = true
      properties[PROPERTY_UPC_A_ENABLE] = true
      properties[PROPERTY_UPC_A_CHECK_DIGIT_TRANSMIT] = true
      properties[PROPERTY_UPC_A_NUMBER_SYSTEM_TRANSMIT] = true
      properties[PROPERTY_UPC_E0_ENABLED] = true
      properties[PROPERTY_UPC_E1_ENABLED] = true
      properties[PROPERTY_UPC_E_CHECK_DIGIT_TRANSMIT] = true
      properties[PROPERTY_UPC_E_NUMBER_SYSTEM_TRANSMIT] = true
      properties["DEC_DATAMATRIX_ENABLED"] = true
      properties["DEC_AZTEC_ENABLED"] = false
      properties[PROPERTY_I25_ENABLED] = true
      properties["DEC_GS1_128_ENABLED"] = true
      properties[PROPERTY_CODE128_ENABLED] = true
    } else {
      // Everything is switched off first so that only the requested types end up enabled. For
      // example, [3, 9] leaves only Code 128 and PDF417 on, while 0 or any unlisted number enables
      // nothing.
      disableAllCodeTypes(properties)
      val types = codeTypes
      if (types != null) {
        for (i in types) {
          when (i) {
            1, 6 -> {
              properties[PROPERTY_EAN_13_ENABLED] = true
              properties[PROPERTY_EAN_13_CHECK_DIGIT_TRANSMIT_ENABLED] = true
            }
            4 -> properties["DEC_QR_ENABLED"] = true
            7 -> properties[PROPERTY_CODE_39_ENABLED] = true
            2 -> properties[PROPERTY_CODABAR_ENABLED] = true
            3 -> properties[PROPERTY_CODE128_ENABLED] = true
            5 -> {
              properties[PROPERTY_UPC_E_CHECK_DIGIT_TRANSMIT] = true
              properties[PROPERTY_UPC_E_NUMBER_SYSTEM_TRANSMIT] = true
              properties[PROPERTY_UPC_E1_ENABLED] = true
              properties[PROPERTY_UPC_E0_ENABLED] = true
              properties[PROPERTY_UPC_A_ENABLE] = true
              properties[PROPERTY_UPC_A_NUMBER_SYSTEM_TRANSMIT] = true
              properties[PROPERTY_UPC_A_CHECK_DIGIT_TRANSMIT] = true
            }
            8 -> properties[PROPERTY_CODE_93_ENABLED] = true
            9 -> properties["DEC_PDF417_ENABLED"] = true
          }
        }
      }
    }

    // These two settings are applied in both branches.
    properties["DEC_WINDOW_MODE"] = true
    properties["NTF_BAD_READ_ENABLED"] = false
  }

  /**
   * Every listed key is written as false, and keys that fillProperties enables afterwards
   * overwrite these entries in the same map.
   */
  private fun disableAllCodeTypes(properties: MutableMap<String, Any>) {
    properties["DEC_CODE128_ENABLED"] = false
    properties["DEC_GS1_128_ENABLED"] = false
    properties["DEC_C128_ISBT_ENABLED"] = false
    properties["DEC_CODE39_ENABLED"] = false
    properties["DEC_CODE39_FULL_ASCII_ENABLED"] = false
    properties["DEC_CODE39_START_STOP_TRANSMIT"] = false
    properties["DEC_CODE39_BASE32_ENABLED"] = false
    properties["DEC_DATAMATRIX_ENABLED"] = false
    properties["DEC_UPCA_ENABLE"] = false
    properties["DEC_COUPON_CODE_MODE"] = false
    properties["DEC_COMBINE_COUPON_CODES"] = false
    properties["DEC_UPCA_CHECK_DIGIT_TRANSMIT"] = false
    properties["DEC_UPCA_NUMBER_SYSTEM_TRANSMIT"] = false
    properties["DEC_UPCA_2CHAR_ADDENDA_ENABLED"] = false
    properties["DEC_UPCA_5CHAR_ADDENDA_ENABLED"] = false
    properties["DEC_UPCA_ADDENDA_REQUIRED"] = false
    properties["DEC_UPCA_ADDENDA_SEPARATOR"] = false
    properties["DEC_UPCE0_ENABLED"] = false
    properties["DEC_UPCE1_ENABLED"] = false
    properties["DEC_UPCE_CHECK_DIGIT_TRANSMIT"] = false
    properties["DEC_UPCE_NUMBER_SYSTEM_TRANSMIT"] = false
    properties["DEC_UPCE_2CHAR_ADDENDA_ENABLED"] = false
    properties["DEC_UPCE_5CHAR_ADDENDA_ENABLED"] = false
    properties["DEC_UPCE_ADDENDA_REQUIRED"] = false
    properties["DEC_UPCE_ADDENDA_SEPARATOR"] = false
    properties["DEC_EAN8_ENABLED"] = false
    properties["DEC_EAN8_CHECK_DIGIT_TRANSMIT"] = false
    properties["DEC_EAN8_2CHAR_ADDENDA_ENABLED"] = false
    properties["DEC_EAN8_5CHAR_ADDENDA_ENABLED"] = false
    properties["DEC_EAN8_ADDENDA_REQUIRED"] = false
    properties["DEC_EAN8_ADDENDA_SEPARATOR"] = false
    properties["DEC_EAN13_ENABLED"] = false
    properties["DEC_EAN13_CHECK_DIGIT_TRANSMIT"] = false
    properties["DEC_EAN13_2CHAR_ADDENDA_ENABLED"] = false
    properties["DEC_EAN13_5CHAR_ADDENDA_ENABLED"] = false
    properties["DEC_EAN13_ADDENDA_REQUIRED"] = false
    properties["DEC_EAN13_ADDENDA_SEPARATOR"] = false
    properties["DEC_AZTEC_ENABLED"] = false
    properties["DEC_HK25_ENABLED"] = false
    properties["DEC_CODABAR_ENABLED"] = false
    properties["DEC_CODABAR_START_STOP_TRANSMIT"] = false
    properties["DEC_CODABAR_CONCAT_ENABLED"] = false
    properties["DEC_CODABLOCK_A_ENABLED"] = false
    properties["DEC_CODABLOCK_F_ENABLED"] = false
    properties["DEC_CODE11_ENABLED"] = false
    properties["DEC_CODE93_ENABLED"] = false
    properties["DEC_COMPOSITE_ENABLED"] = false
    properties["DEC_HANXIN_ENABLED"] = false
    properties["DEC_IATA25_ENABLED"] = false
    properties["DEC_I25_ENABLED"] = false
    properties["DEC_KOREA_POST_ENABLED"] = false
    properties["DEC_M25_ENABLED"] = false
    properties["DEC_MAXICODE_ENABLED"] = false
    properties["DEC_MICROPDF_ENABLED"] = false
    properties["DEC_MSI_ENABLED"] = false
    properties["DEC_PDF417_ENABLED"] = false
    properties["DEC_QR_ENABLED"] = false
    properties["DEC_RSS_14_ENABLED"] = false
    properties["DEC_RSS_LIMITED_ENABLED"] = false
    properties["DEC_RSS_EXPANDED_ENABLED"] = false
    properties["DEC_S25_ENABLED"] = false
    properties["DEC_TELEPEN_ENABLED"] = false
    properties["DEC_TELEPEN_OLD_STYLE"] = false
    properties["DEC_TLC39_ENABLED"] = false
    properties["DEC_TRIOPTIC_ENABLED"] = false
    properties["DEC_POSTAL_ENABLED"] = false
    properties["DEC_POSTNET_CHECK_DIGIT_TRANSMIT"] = false
    properties["DEC_PLANETCODE_CHECK_DIGIT_TRANSMIT"] = false
  }

  companion object {
    /**
     * Property key strings used by fillProperties; other keys are written inline as literals.
     */
    private const val PROPERTY_CODE128_ENABLED = "DEC_CODE128_ENABLED"
    private const val PROPERTY_I25_ENABLED = "DEC_I25_ENABLED"
    private const val PROPERTY_EAN_13_ENABLED = "DEC_EAN13_ENABLED"
    private const val PROPERTY_CODE_93_ENABLED = "DEC_CODE93_ENABLED"
    private const val PROPERTY_CODABAR_ENABLED = "DEC_CODABAR_ENABLED"
    private const val PROPERTY_CODE_39_ENABLED = "DEC_CODE39_ENABLED"
    private const val PROPERTY_EAN_13_CHECK_DIGIT_TRANSMIT_ENABLED = "DEC_EAN13_CHECK_DIGIT_TRANSMIT"

    private const val PROPERTY_UPC_A_ENABLE = "DEC_UPCA_ENABLE"
    private const val PROPERTY_UPC_A_CHECK_DIGIT_TRANSMIT = "DEC_UPCA_CHECK_DIGIT_TRANSMIT"
    private const val PROPERTY_UPC_A_NUMBER_SYSTEM_TRANSMIT = "DEC_UPCA_NUMBER_SYSTEM_TRANSMIT"
    private const val PROPERTY_UPC_E0_ENABLED = "DEC_UPCE0_ENABLED"
    private const val PROPERTY_UPC_E1_ENABLED = "DEC_UPCE1_ENABLED"
    private const val PROPERTY_UPC_E_CHECK_DIGIT_TRANSMIT = "DEC_UPCE_CHECK_DIGIT_TRANSMIT"
    private const val PROPERTY_UPC_E_NUMBER_SYSTEM_TRANSMIT = "DEC_UPCE_NUMBER_SYSTEM_TRANSMIT"
  }
}
