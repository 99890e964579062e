package de.zenvimex.logistics.habbl.work.scanner.scanresponse

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import com.google.android.material.snackbar.Snackbar
import com.mikepenz.iconics.view.IconicsImageView
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.HeightHelper
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.Translator
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.kotlinextension.dpToPx
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner
import de.zenvimex.logistics.habbl.work.scanner.CheckListModel
import de.zenvimex.logistics.habbl.work.scanner.CodeScannerFragment
import de.zenvimex.logistics.habbl.work.scanner.Scantype
import de.zenvimex.logistics.habbl.work.scanner.cargo.FrgCargoScan
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner
import de.zenvimex.logistics.habbl.work.scanner.codescanner.ScanData
import de.zenvimex.logistics.habbl.work.scanner.scanadd.FrgScanAddBarcode
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.ScanLogic
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.element.cargoscan.ScanLogicCargoScan
import kotlin.jvm.internal.Ref

class ScanResponseHandler(
    private var scannerActivity: ActCodeScanner?,
    private val scannerFragment: CodeScannerFragment?
) {
    private var infoDialog: BarcodeInfoDialog? = null
    private var popupWindow: ScanResponsePopupWindow? = null
    private var snackbar: Snackbar? = null
    private var toast: Toast? = null
    private var anchorView: View? = null

    /**
     * The flags are read once from checkedCount when the handler is built, so later changes to
     * that count are not seen here. Bits 1, 2, 4, 8 and 16 each choose a blocking dialog over a
     * snackbar, or pick a different path, in the handlers below.
     */
    private var flags: Int = scannerFragment?.scanLogic?.checkedCount ?: 0

    /**
     * This is true only when every bit of flag is set. For example, flags = 24 makes hasFlag(16)
     * and hasFlag(8) true and hasFlag(4) false.
     */
    private fun hasFlag(flag: Int): Boolean = (flags and flag) == flag

    fun handleScanResponse(
        scanData: ScanData,
        responseCode: Int,
        active: Boolean,
        scanner: CodeScanner?
    ) {
        // Earlier responses are always dismissed first, so only the newest snackbar, toast, popup
        // or info dialog stays visible. This runs even when the method returns early on the next
        // lines.
        clearResponses()
        val activity = scannerActivity
        val scanLogic = scannerFragment?.scanLogic
        // Without an activity or a scan logic nothing is shown, apart from the clearing above.
        if (activity == null || scanLogic == null) return

        // A response code not listed here only clears what was shown before.
        when (responseCode) {
            15 ->
                showSnackbar(activity.getString(com.habbl.R.string.txt_tour_will_update), com.habbl.R.attr.color_semantic_error_themed)

            0 ->
                updateScanState(scanData.scannedValue, false)

            1 -> {
                updateScanState(scanData.scannedValue, true)
                showSnackbar(activity.getString(android.R.string.ok), com.habbl.R.attr.color_semantic_success_themed)
            }

            2 -> {
                updateScanState(scanData.scannedValue, true)
                showSnackbar(activity.getString(com.habbl.R.string.txt_barcode_added), com.habbl.R.attr.color_semantic_success_themed)
            }

            3 -> {
                showAlreadyScanned(scanData.scannedValue, scanLogic.scantype, activity, scanner)
                // The scan result is recorded after the response is shown. Codes 0, 1, 2, 5 and 15
                // never record it.
                recordScanResult(scanData.scannedValue, responseCode)
            }

            4 -> {
                showAlreadyExists(scanData.scannedValue, scanLogic.scantype, activity, scanner)
                recordScanResult(scanData.scannedValue, responseCode)
            }

            5 -> {
                updateScanState(scanData.scannedValue, false)
                showSnackbar(activity.getString(com.habbl.R.string.txt_please_choose_state_first), com.habbl.R.attr.color_semantic_error_themed)
            }

            6 -> {
                handleOrderScan(scanData, active, scanner, activity)
                recordScanResult(scanData.scannedValue, responseCode)
            }

            7 -> {
                showScanResponsePopup(scanData.scannedValue, null, "", "", false, false)
                showSnackbar(activity.getString(com.habbl.R.string.txt_barcode_not_supported), com.habbl.R.attr.color_semantic_error_themed)
                recordScanResult(scanData.scannedValue, responseCode)
            }

            8 -> {
                // barcode type not allowed
                showScanResponsePopup(scanData.scannedValue, null, "", "", false, false)
                showSnackbar(activity.getString(com.habbl.R.string.txt_barcode_type_not_allowed), com.habbl.R.attr.color_semantic_error_themed)
                recordScanResult(scanData.scannedValue, responseCode)
            }

            9 -> {
                showToast(activity.getString(com.habbl.R.string.txt_please_select_valid_state))
                recordScanResult(scanData.scannedValue, responseCode)
            }

            10 -> {
                shakeAnchorView(activity)
                recordScanResult(scanData.scannedValue, responseCode)
            }

            11 -> {
                showMaxCountIfIncomplete(activity, scanLogic)
                recordScanResult(scanData.scannedValue, responseCode)
            }

            12 -> {
                handleGroupScan(scanData, active, scanner, activity)
                recordScanResult(scanData.scannedValue, responseCode)
            }
        }
    }

    private fun showAlreadyScanned(
        barcodeValue: String?,
        scantype: Scantype,
        activity: Activity,
        scanner: CodeScanner?
    ) {
        if (hasFlag(1)) {
            showSimpleScanDialog(
                com.habbl.R.string.txt_barcode_already_done,
                barcodeValue,
                scanner,
                null,
                true,
                findMatchingCheckItem(barcodeValue)
            )
        } else {
            val message: String
            when (scantype) {
                Scantype.BORDERO, Scantype.CARGO_SCAN ->
                    message = activity.getString(com.habbl.R.string.txt_barcode_already_done)
                Scantype.BARCODE ->
                    message = activity.getString(com.habbl.R.string.txt_barcode_already_done) +
                            " " + activity.getString(com.habbl.R.string.txt_edit_question)
                else -> message = ""
            }
            updateScanState(barcodeValue, true)
            showSnackbar(message, com.habbl.R.attr.color_semantic_success_themed)
        }
    }

    private fun showAlreadyExists(
        barcodeValue: String?,
        scantype: Scantype,
        activity: Activity,
        scanner: CodeScanner?
    ) {
        if (hasFlag(2)) {
            showSimpleScanDialog(
                com.habbl.R.string.txt_barcode_exists,
                barcodeValue,
                scanner,
                null,
                true,
                findMatchingCheckItem(barcodeValue)
            )
        } else {
            val message: String
            when (scantype) {
                Scantype.BORDERO, Scantype.CARGO_SCAN ->
                    message = activity.getString(com.habbl.R.string.txt_barcode_exists)
                Scantype.BARCODE ->
                    message = activity.getString(com.habbl.R.string.txt_barcode_exists) +
                            " " + activity.getString(com.habbl.R.string.txt_edit_question)
                else -> message = ""
            }
            updateScanState(barcodeValue, true)
            showSnackbar(message, com.habbl.R.attr.color_semantic_success_themed)
        }
    }

    private fun handleOrderScan(
        data: ScanData,
        isActive: Boolean,
        scanner: CodeScanner?,
        activity: Activity
    ) {
        if (isActive) {
            // The scan limit is checked before any flag, so a reached limit always ends in the
            // max-count snackbar. The ordering in handleGroupScan is the same.
            if (scannerFragment?.scanLogic?.hasScanLimitReached() == true) {
                val limit = scannerFragment?.scanLogic?.scanLimit
                showSnackbar(
                    activity.getString(com.habbl.R.string.txt_max_count, limit),
                    com.habbl.R.attr.color_semantic_error_themed
                )
            } else if (hasFlag(16)) {
                applyScanToSpinner(data, isActive, scanner)
            } else if (hasFlag(8)) {
                showUnknownBarcodeDialog(data, isActive, scanner, true)
            } else {
                showUnknownBarcodeDialog(data, isActive, scanner, false)
            }
        } else {
            if (hasFlag(4)) {
                showSimpleScanDialog(
                    com.habbl.R.string.txt_barcode_not_belongs_to_order,
                    data.scannedValue,
                    scanner,
                    null,
                    true,
                    null
                )
            } else {
                updateScanState(data.scannedValue, false)
                showSnackbar(
                    activity.getString(com.habbl.R.string.txt_barcode_not_belongs_to_order),
                    com.habbl.R.attr.color_semantic_error_themed
                )
            }
        }
    }

    private fun handleGroupScan(
        data: ScanData,
        isActive: Boolean,
        scanner: CodeScanner?,
        activity: Activity
    ) {
        if (isActive) {
            if (scannerFragment?.scanLogic?.hasScanLimitReached() == true) {
                val limit = scannerFragment?.scanLogic?.scanLimit
                showSnackbar(
                    activity.getString(com.habbl.R.string.txt_max_count, limit),
                    com.habbl.R.attr.color_semantic_error_themed
                )
            } else if (hasFlag(16)) {
                applyScanToSpinner(data, isActive, scanner)
            } else if (hasFlag(8)) {
                showUnknownBarcodeDialog(
                    data,
                    isActive,
                    scanner,
                    true,
                    collectGroupTitles(data.scannedValue)
                )
            } else {
                showUnknownBarcodeDialog(
                    data,
                    isActive,
                    scanner,
                    false,
                    collectGroupTitles(data.scannedValue)
                )
            }
        } else {
            // The group titles are collected on both paths. The two calls below differ only in the
            // blocking argument, which follows bit 4.
            val groupTitles = collectGroupTitles(data.scannedValue)
            if (hasFlag(4)) {
                showSimpleScanDialog(
                    com.habbl.R.string.txt_barcode_not_belongs_to_order,
                    data.scannedValue,
                    scanner,
                    groupTitles,
                    true,
                    null
                )
            } else {
                showSimpleScanDialog(
                    com.habbl.R.string.txt_barcode_not_belongs_to_order,
                    data.scannedValue,
                    scanner,
                    groupTitles,
                    false,
                    null
                )
            }
        }
    }

    private fun showMaxCountIfIncomplete(activity: ActCodeScanner, scanLogic: ScanLogic) {
        val fragment = scannerFragment?.pagerAdapter?.fragments?.firstOrNull()
        val fsb = fragment as FrgScanAddBarcode?
        if (fsb != null && !fsb.onMaxCountClick()) {
            showSnackbar(
                activity.getString(com.habbl.R.string.txt_max_count, scanLogic.scanLimit),
                com.habbl.R.attr.color_semantic_error_themed
            )
        }
    }

    private fun isCargoScanMode(): Boolean {
        val frag = scannerFragment?.habblFragment
        // This counts as cargo scan mode only when the hosting fragment is a FrgCargoScan whose
        // scanMode is 2.
        return frag is FrgCargoScan && frag.scanMode == 2
    }

    private fun findMatchingCheckItem(scannedValue: String?): CheckListModel? {
        val scanLogic = scannerFragment?.scanLogic
        val checkListModels = scannerFragment?.scanLogic?.getCurrentModels() ?: return null
        // A missing model list, a null scanned value or a missing scan logic all give null.
        if (scannedValue == null || scanLogic == null) return null
        val configuration = scanLogic.configuration
        for (csm in checkListModels) {
            val barcode = csm.barcode
            val itemBarcodeDefinition = scanLogic.validator
            // Each model barcode is compared with the scanned value after the validator strips
            // affixes, or with the raw value when there is no validator. The first match is
            // returned, and only when a configuration exists.
            val expected = itemBarcodeDefinition?.stripAffixes(scannedValue) ?: scannedValue
            if (barcode == expected && configuration != null) return csm
        }
        return null
    }

    /**
     * Dialog offering to add an unknown barcode. When [blocking] is set, the dialog view
     * becomes the anchor view until the user taps Add or Ignore.
     */
    private fun showUnknownBarcodeDialog(
        data: ScanData,
        isActive: Boolean,
        scanner: CodeScanner?,
        blocking: Boolean,
        groupTitles: List<String>? = null
    ) {
        val container = scannerFragment?.container
        val scanLogic = scannerFragment?.scanLogic
        if (container == null || scanLogic == null) return
        if (blocking) {
            // In blocking mode the dialog view becomes the anchor, so code 10 shakes it and
            // isAnchorAttached reports it. Both buttons clear the anchor again.
            anchorView = BarcodeInfoDialog(
                container,
                data.scannedValue,
                scanLogic,
                GoogleIconFontModule.Icon.gif_help,
                scannerActivity?.getString(com.habbl.R.string.txt_unknown_barcode),
                scannerActivity?.getString(com.habbl.R.string.txt_add_unknown_barcode),
                true,
                scanner,
                groupTitles,
                false,
                null
            )
                .setPositiveButton(com.habbl.R.string.txt_add) {
                    // This re-enters handleScanResponse, which first dismisses every current
                    // response.
                    applyScanToSpinner(data, isActive, scanner)
                    anchorView = null
                }
                .setNegativeButton(com.habbl.R.string.ignore) {
                    anchorView = null
                }
                .show()
                .dialogView
        } else {
            infoDialog = BarcodeInfoDialog(
                container,
                data.scannedValue,
                scanLogic,
                GoogleIconFontModule.Icon.gif_help,
                scannerActivity?.getString(com.habbl.R.string.txt_unknown_barcode),
                scannerActivity?.getString(com.habbl.R.string.txt_add_unknown_barcode),
                true,
                scanner,
                groupTitles,
                false,
                null
            )
                .setPositiveButton(com.habbl.R.string.txt_add) {
                    applyScanToSpinner(data, isActive, scanner)
                }
                .setNegativeButton(com.habbl.R.string.ignore) {}
                .show()
        }
    }

    private fun applyScanToSpinner(data: ScanData, isActive: Boolean, scanner: CodeScanner?) {
        val csf = scannerFragment ?: return
        val scanLogic = csf.scanLogic ?: return
        // The scan is processed again, the response code is handled, and only after that does the
        // spinner get the same code. Changing this order changes what the user sees first.
        val responseCode = csf.processData(data, 0, true)
        handleScanResponse(data, responseCode, isActive, scanner)
        csf.spinner?.let { scanLogic.onSpinnerPositionSelected(it, responseCode) }
    }

    private fun showSimpleScanDialog(
        textRes: Int,
        scannedValue: String?,
        scanner: CodeScanner?,
        groupTitles: List<String>?,
        blocking: Boolean,
        checkItem: CheckListModel?
    ) {
        val container = scannerFragment?.container
        val scanLogic = scannerFragment?.scanLogic
        if (container == null || scanLogic == null || scannedValue == null) return
        val dialog = BarcodeInfoDialog(
            container,
            scannedValue,
            scanLogic,
            GoogleIconFontModule.Icon.gif_error,
            scannerFragment?.habblFragment?.context?.getString(textRes),
            null,
            checkItem != null,
            scanner,
            groupTitles,
            !blocking,
            checkItem
        )
        // In blocking mode the anchor is the parent of dialogView, and it is taken after show().
        // The positive button clears the anchor.
        if (blocking) {
            dialog.setPositiveButton(android.R.string.ok) { anchorView = null }
                .also {
                    // The default-coloured button, which opens the state action elements, is added
                    // only when the matched item is already scanned.
                    if (checkItem != null && checkItem.getBarcodeItem()?.scanned == true) {
                        dialog.setPositiveButtonDefaultColor {
                            anchorView = null
                            scanLogic.openStateActionElementsIfAllowed(scannerFragment?.habblFragment, checkItem)
                        }
                    }
                }
                .show()
            anchorView = dialog.dialogView?.parent as View
        } else {
            // The non-blocking dialog is kept in infoDialog so that clearResponses can dismiss it.
            // The blocking one is not kept there.
            infoDialog = dialog.setPositiveButton(android.R.string.ok) {}
            if (checkItem != null && checkItem.getBarcodeItem()?.scanned == true) {
                dialog.setPositiveButtonDefaultColor {
                    scanLogic.openStateActionElementsIfAllowed(scannerFragment?.habblFragment, checkItem)
                }
            }
            dialog.show()
        }
    }

    private fun collectGroupTitles(barcode: String): List<String> {
        val groups = ArrayList<String>()
        val scanLogic = scannerFragment?.scanLogic
        if (scanLogic is ScanLogicCargoScan) {
            val configuration = scanLogic.configuration
            if (configuration != null) {
                val translator = Translator()
                // All group titles are read inside one database transaction. A scan logic that is
                // not ScanLogicCargoScan, or a null configuration, gives an empty list.
                App.getDatabase().executeInTransaction { addGroupTitles(scanLogic, barcode, groups, translator, configuration, it) }
            }
        }
        return groups
    }

    private fun recordScanResult(barcodeValue: String?, responseCode: Int) {
        val csf = scannerFragment ?: return
        val scanLogic = csf.scanLogic ?: return
        // Binding happens only while the element is still incomplete. After that, results are no
        // longer bound.
        if (!scanLogic.isElementComplete()) scanLogic.bindElementId(barcodeValue, responseCode)
    }

    private fun shakeAnchorView(activity: Activity) {
        // Without an anchor view, code 10 shows nothing.
        anchorView?.let {
            val anim = AnimationUtils.loadAnimation(activity, com.habbl.R.anim.shake)
            // Clearing first makes a repeated code 10 restart the shake rather than leave the
            // running one alone.
            it.clearAnimation()
            it.startAnimation(anim)
        }
    }

    /**
     * Loads the matching check item details from the database and shows the scan response popup.
     * If the item has a subworkflow with enter type 1 or 2, the state action elements are opened.
     */
    private fun updateScanState(barcodeValue: String?, accepted: Boolean) {
        // These Ref holders let the transaction lambda hand its results back to this method. The
        // text values start out as empty strings.
        val additionalText = Ref.ObjectRef<String>()
        additionalText.element = ""
        val scanReason = Ref.ObjectRef<String>()
        scanReason.element = ""
        val subWorkflowEnterType = Ref.IntRef()
        val subworkflowMustBeDone = Ref.BooleanRef()
        val checkListModel = Ref.ObjectRef<CheckListModel?>()
        val hasSubworkflow = Ref.BooleanRef()
        val csf = scannerFragment ?: return
        val scanLogic = csf.scanLogic ?: return
        val db = App.getDatabase()
        db.executeInTransaction {
            loadCheckItemDetails(scanLogic, barcodeValue, checkListModel, additionalText, scanReason, subworkflowMustBeDone, subWorkflowEnterType, hasSubworkflow, it)
        }
        // The subworkflow is offered in the popup only when the scan was accepted and the matched
        // item is marked as scanned.
        var showSubworkflow = accepted &&
                checkListModel.element != null &&
                checkListModel.element!!.barcodeItem != null &&
                checkListModel.element!!.barcodeItem!!.scanned
        if (accepted && hasSubworkflow.element) {
            // Enter types 1 and 2 open the state action elements at once. The popup then hides its
            // own subworkflow entry so it is not offered twice.
            if (subWorkflowEnterType.element == 1 ||
                subWorkflowEnterType.element == 2
            ) {
                showSubworkflow = false
                scanLogic.openFrgStateActionElements(
                    csf.habblFragment,
                    checkListModel.element,
                    subWorkflowEnterType.element
                )
            }
        }
        showScanResponsePopup(
            barcodeValue,
            checkListModel.element,
            additionalText.element,
            scanReason.element,
            subworkflowMustBeDone.element,
            showSubworkflow
        )
    }

    private fun showScanResponsePopup(
        barcodeValue: String?,
        checkListModel: CheckListModel?,
        additionalText: String?,
        scanReason: String?,
        subworkflowMustBeDone: Boolean,
        showSubworkflow: Boolean
    ) {
        val csf = scannerFragment ?: return
        val popup = ScanResponsePopupWindow(csf)
        popup.setBarcode(barcodeValue)
        popup.setAdditionalText(additionalText)
        popup.setScanReason(scanReason)
        popup.setupContent(showSubworkflow, csf.habblFragment, popup.logic.scanLogic, checkListModel)
        popup.setSubworkflowMustBeDone(subworkflowMustBeDone)

        val closeButton = popup.contentView.findViewById<IconicsImageView?>(R.id.C3)
        closeButton?.setOnClickListener { dismissPopupWindow(popup, it) }

        // Only in cargo scan mode with group highlighting on does the popup leave room for the
        // status bar, the action bar and the bottom sheet padding. Every other case resets the
        // inset.
        if (isCargoScanMode()) {
            val shouldHighlight = SharedPrefs.getInstance().cargoScanGroupHighlighting.get()
            if (shouldHighlight) {
                val headerHeight = HeightHelper.Companion.statusBarHeight + HeightHelper.Companion.actionBarSize
                val bottomPadding =
                    scannerActivity?.resources?.getDimensionPixelSize(com.habbl.R.dimen.cargo_scan_bottom_sheet_padding)
                        ?: 0
                popup.setBottomInset(headerHeight + bottomPadding)
            } else {
                popup.resetBottomInset()
            }
        } else {
            popup.resetBottomInset()
        }
        // The popup is kept so that clearResponses can dismiss it on the next response.
        popupWindow = popup
    }

    fun clearResponses() {
        infoDialog?.dismiss()
        popupWindow?.dismiss()
        // Calls on the snackbar and toast left from the previous response; both may be null.
        snackbar?.dismiss()
        toast?.cancel()
    }

    val isAnchorAttached: Boolean
        get() {
            val view = anchorView ?: return false
            return ViewCompat.isAttachedToWindow(view)
        }

    fun release() {
        clearResponses()
    }

    fun showStatusDisabledMessage(context: Context) {
        clearResponses()
        showToast(context.getString(com.habbl.R.string.txt_manual_change_for_status_disabled))
    }

    fun showManualAddDialog(scanner: CodeScanner?, selectedStringId: Int = 0) {
        val scanLogic = scannerFragment?.scanLogic
        if (scanLogic != null && scanLogic.hasScanLimitReached()) {
            val adapter = scannerFragment?.pagerAdapter
            val pagerEntry = adapter?.fragments?.firstOrNull()
            // When the scan limit is reached, the dialog is skipped only if the first pager
            // fragment handles the max-count click and returns true.
            if (pagerEntry is FrgScanAddBarcode && pagerEntry.onMaxCountClick()) return
        }
        scannerFragment?.run {
            val parent = container ?: return
            val message = this.habblFragment.P()?.getString(com.habbl.R.string.dialog_manual_barcode_finish)
            SimpleAlertDialogBuilder(scannerActivity, parent, message, null, true, false)
                .setTextInput(null, 1, 100) { input ->
                    val scanData = ScanData(input, null, "MANUAL_INPUT", 0, selectedStringId)
                    // Manual input always carries a single code type of -1, unlike scanned data.
                    scanData.codeTypes = mutableListOf(-1)
                    scanner?.processReadData(scanData)
                }
                .setPositiveButtonDefaultColor(0) {}
                .setNegativeButtonDefaultColor(0) {}
        }
    }

    private fun showSnackbar(text: String?, colorRes: Int) {
        val fragment = scannerFragment ?: return
        val view = fragment.view ?: return
        val snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT)
        snackbar.view.setBackgroundColor(Globals.resolveAttrData(view.context, colorRes))
        val textView = snackbar.view.findViewById(com.habbl.R.id.snackbar_text) as TextView
        textView.setTextColor(Globals.resolveAttrData(view.context, com.habbl.R.attr.color_surface_themed))
        textView.gravity = Gravity.CENTER
        snackbar.show()
        this.snackbar = snackbar
    }

    private fun showToast(text: String?) {
        // The toast is stored before it is shown, so clearResponses can cancel it even while it is
        // still visible.
        val toast: Toast = Toast.makeText(scannerActivity, text, Toast.LENGTH_SHORT) ?: return
        this.toast = toast
        // In portrait the toast is lifted 60 dp above the centre. In landscape it stays exactly
        // centred.
        if (App.getInstance().resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            toast.setGravity(Gravity.CENTER, 0, -60.dpToPx())
        } else {
            toast.setGravity(Gravity.CENTER, 0, 0)
        }
        toast.show()
    }

    fun processScanCode(responseCode: Int, dataType: Int) {
        // This replays a response code without a scanned value, using an empty string. When no
        // fragment exists, the scan counts as active.
        val scanData = ScanData("", null, null, dataType, 0)
        val active = scannerFragment?.isActive ?: true
        handleScanResponse(scanData, responseCode, active, scannerFragment?.scanner)
    }

    companion object {

        private fun addGroupTitles(
            scanLogicCargo: ScanLogicCargoScan,
            scannedValue: String,
            groupPositions: MutableList<String>,
            translator: Translator,
            config: Configuration,
            databaseWrapper: DatabaseWrapper
        ) {
            // Each element is refreshed before its title is read. Titles are added in the order
            // the elements are found, with duplicates kept.
            for (element in scanLogicCargo.findElementsByScannedValue(scannedValue, databaseWrapper) as List<Element>) {
                element.refresh(databaseWrapper)
                val s = translator.getExistingTranslation(element.title, config)
                groupPositions.add(s)
            }
        }

        private fun dismissPopupWindow(thisApply: ScanResponsePopupWindow, view: View) {
            thisApply.dismiss()
        }
    }

    private fun loadCheckItemDetails(
        scanLogic: ScanLogic,
        codeValue: String?,
        checkListModel: Ref.ObjectRef<CheckListModel?>,
        additionalText: Ref.ObjectRef<String>,
        scanReason: Ref.ObjectRef<String>,
        subworkflowMustBeDone: Ref.BooleanRef,
        subWorkflowEnterType: Ref.IntRef,
        hasSubworkflow: Ref.BooleanRef,
        db: DatabaseWrapper
    ) {
        val models = scanLogic.getCurrentModels() ?: return
        val config = scanLogic.configuration
        for (csm in models) {
            val barcode = csm.barcode
            val itemBarcodeDefinition = scanLogic.validator
            // A null value is stripped as an empty string here, while findMatchingCheckItem
            // returns null for it.
            val expected = itemBarcodeDefinition?.stripAffixes(codeValue ?: "") ?: codeValue
            if (barcode == expected && config != null) {
                checkListModel.element = csm
                val translator = Translator()
                additionalText.element = translator.getExistingTranslation(csm.additionalText, config)
                val state = csm.getKvState(db)
                if (state != null) {
                    scanReason.element = translator.getExistingTranslation(state.title, config)
                    // The subworkflow counts as unfinished only when the model comment is exactly
                    // SUBWORKFLOW_NOT_DONE.
                    subworkflowMustBeDone.element = csm.comment == "SUBWORKFLOW_NOT_DONE"
                    subWorkflowEnterType.element = state.getSubworkflowEnter()
                    val bsa = state.loadBarcodeStateAction(db)
                    // A subworkflow counts as present only when the barcode state action has a
                    // non-empty root element id.
                    val hasSub = if (bsa != null && bsa.elementRootId != null && bsa.elementRootId!!.isNotEmpty()) true else false
                    hasSubworkflow.element = hasSub
                }
                // Only the first matching model is used, and later matches are ignored.
                break
            }
        }
    }
}
