package de.zenvimex.logistics.habbl.work.scanner.scan

import android.database.sqlite.SQLiteException
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.utils.actionBar
import com.mikepenz.iconics.utils.colorInt
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.LockBottomSheetHelper
import de.zenvimex.logistics.habbl.work.helper.icons.HabblIconFontModule
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.helper.log.LoggerBarcode
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner
import de.zenvimex.logistics.habbl.work.scanner.CodeScannerFragment
import de.zenvimex.logistics.habbl.work.scanner.Scantype
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner
import de.zenvimex.logistics.habbl.work.scanner.codescanner.ScanData
import de.zenvimex.logistics.habbl.work.scanner.scanresponse.ScanResponseHandler
import de.zenvimex.logistics.habbl.work.scanner.spinner.MultiDimSpinner
import de.zenvimex.logistics.habbl.work.scanner.spinner.ScanSpinnerHandler
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder

abstract class FrgScan : HabblFragment(
    com.habbl.R.layout.frg_scan,
    ToolbarBuilder(
        showBackButton = true,
        uiAffected = com.habbl.R.id.constraintLayout,
        hideOnScroll = false,
        showSync = false
    )
), CodeScannerFragment, CodeScanner.ReadDataEvent {
    protected var responseHandler: ScanResponseHandler? = null
    var scanMode = 0
    var scanState = 0

    protected var scanActivity: ActCodeScanner? = null
    var spinnerHandler: ScanSpinnerHandler? = null

    var codeScanner: CodeScanner? = null
        private set

    private var paused = false

    protected var bottomSheetHelper: LockBottomSheetHelper? = null

    override fun isActive(): Boolean = manualInputEnabled

    protected var scanVisible: Boolean = true


    private fun resolveScanMode(): Int {
        // Mode is picked from the first flag pattern that matches, checked in order. Example:
        // allowed = 4 gives 5 (bits 1 and 4 clear); allowed = 5 gives 2 (bit 4 set, bit 2 clear is
        // not tested). With no scan logic, 0 is returned and no branch is tried.
        val allowed = scanActivity?.scanLogic?.maxCount ?: return 0
        return when {
            (allowed and 5) == 0 -> 5
            (allowed and 1) == 0 -> 1
            (allowed and 4) == 0 -> 2
            else -> 6
        }
    }

    private fun onHelpInputKey(
        etHelpInput: AppCompatEditText,
        scan: FrgScan,
        v: View,
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        // Only the key-down half is handled so one Enter press submits the text once, not again on
        // key-up.
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_ENTER -> {
                    // The typed text is fed through the same path as a hardware scan, so it is
                    // subject to the same pause, edit and completeness checks.
                    scan.onReadData(
                        ScanData(
                            etHelpInput.text.toString(),
                            null,
                            null,
                            1,
                            0
                        )
                    )
                    return true
                }
            }
        }
        return false
    }

    /**
     * Replaces any earlier expand and collapse listeners, so calling this again with a different
     * flag changes behaviour rather than stacking handlers.
     */
    private fun setBottomSheetListener(useDimension: Boolean) {
        bottomSheetHelper?.setOnExpandedListener(object : LockBottomSheetHelper.OnExpandedListener {
            override fun onExpanded() {
                if (useDimension) {
                    codeScanner?.let { scanner ->
                        if (scanner.kind == 1) {
                            spinnerHandler?.setMode(1)
                        }
                    }
                }
                onSheetStateChanged()
            }
        })
        bottomSheetHelper?.setOnCollapsedListener(object : LockBottomSheetHelper.OnCollapsedListener {
            override fun onCollapsed() {
                if (useDimension) {
                    codeScanner?.let { scanner ->
                        if (scanner.kind == 1) {
                            spinnerHandler?.setMode(0)
                        }
                    }
                }
                onSheetStateChanged()
            }
        })
    }

    override fun onReadData(scanData: ScanData): Boolean {
        Logger.info(javaClass, "LogScan processReadData")
        // A scan that arrives while paused or when editing is not allowed is dropped without any
        // result being shown.
        if (paused || scanActivity?.scanLogic?.canEdit() != true) return false
        // A finished element still gets response code 15 shown, but the data is never processed
        // and the call reports not handled.
        if (scanActivity?.scanLogic?.isElementComplete() == true) {
            responseHandler?.handleScanResponse(
                scanData,
                15,
                false,
                codeScanner
            )
            return false
        }
        scanData.scannedValue = scanData.scannedValue.replace("\u0000".toRegex(), " ")
        LoggerBarcode.instance.logScan(
            codeScanner,
            scanData,
            scanActivity?.scanLogic?.validator
        )
        var scanResponse: Int
        // While an anchor is attached the scan is answered with code 10 and processScanData is
        // skipped.
        if (responseHandler != null && responseHandler?.isAnchorAttached == true) {
            scanResponse = 10
        } else {
            try {
                // An empty value is never processed and falls through with code 0.
                scanResponse = if (scanData.scannedValue.length > 0) {
                    processScanData(scanData, 0)
                } else {
                    0
                }
            } catch (e: SQLiteException) {
                Logger.error(FrgScan::class.java, "SQLiteException unrecognized token in scan?", e)
                scanResponse = 7
            }
        }
        Logger.info(javaClass, "LogScan processReadData end")
        showScanResult(scanData, scanResponse, manualInputEnabled, codeScanner)
        // Only response codes 1 and 2 count as handled for the caller.
        return scanResponse == 1 || scanResponse == 2
    }

    val manualInput: EditText?
        get() = view?.findViewById<AppCompatEditText>(R.id.etHelpInput)

    abstract fun initScanner()
    abstract fun hasOptionalInput(): Boolean
    abstract fun showScanResult(
        scanData: ScanData,
        scanResponse: Int,
        canEdit: Boolean,
        codeScanner: CodeScanner?
    )

    abstract fun onSheetStateChanged()
    abstract fun processScanData(scanData: ScanData, scanResponse: Int): Int
    abstract fun onScanCleared()
    abstract fun onScannerReady()

    abstract fun requiresNetwork(): Boolean
    open fun onScanStart() {}

    protected val isElementMissing: Boolean
        get() = scanActivity == null || scanActivity?.stateActionElements == null

    protected fun isTypeAccepted(type: Int): Boolean {
        // These are the same three values that resolveScanMode tests, and setupOptionsMenu and
        // setUserVisibleHint use them to gate the scanner.
        return type == 5 || type == 1 || type == 4
    }

    protected fun toggleSheetLock(lock: Boolean) {
        // Locking expands the sheet and hides the scan button. Unlocking shows the button and
        // turns dragging off, but it leaves the sheet state as it is.
        if (lock) {
            val btnScan = view?.findViewById<View>(R.id.btnScan)
            if (btnScan != null) {
                btnScan.visibility = View.INVISIBLE
            }
            bottomSheetHelper?.setState(BottomSheetBehavior.STATE_EXPANDED)
        } else {
            val btnScan = view?.findViewById<View>(R.id.btnScan)
            if (btnScan != null) {
                btnScan.visibility = View.VISIBLE
            }
            bottomSheetHelper?.setDraggable(false)
        }
    }

    fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        return codeScanner?.onKeyEvent(keyCode, event) ?: false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.setupMenu(com.habbl.R.menu.menu_scanner, menu, inflater)
        setupOptionsMenu(menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This is set here, before onViewCreated, because resolveScanMode and the response handler
        // setup read it. A host that is not ActCodeScanner throws a ClassCastException.
        scanActivity = activity as ActCodeScanner?
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    protected fun updateSpinnerForScan(useDimension: Boolean) {
        setBottomSheetListener(useDimension)
        if (useDimension) {
            // Only scanner kind 1 follows scanMode. Every other scanner locks the sheet open with
            // the spinner in mode 1.
            if (codeScanner != null && codeScanner?.kind == 1) {
                if (scanMode == 2) {
                    if (spinnerHandler != null) {
                        spinnerHandler?.setMode(1)
                    }
                } else {
                    if (spinnerHandler != null) {
                        spinnerHandler?.setMode(0)
                    }
                }
            } else {
                toggleSheetLock(true)
                if (spinnerHandler != null) {
                    spinnerHandler?.setMode(1)
                }
            }
        } else {
            toggleSheetLock(true)
            if (spinnerHandler != null) {
                spinnerHandler?.setMode(1)
            }
        }
    }

    abstract override fun getPagerAdapter(): ScanPagerAdapter?
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            // Stop is attempted after the view is torn down, and a failure in that state is only
            // logged.
            if (codeScanner != null) codeScanner!!.stopScan()
        } catch (e: IllegalStateException) {
            Logger.warningWithError(javaClass, "Unbinder", e)
        }
    }

    fun setupOptionsMenu(menu: Menu) {
        // The scanner's own menu items are left out in states 2, 3 and 6.
        if (scanState != 3 && scanState != 2 && scanState != 6) {
            if (codeScanner != null) {
                codeScanner!!.prepareMenu(menu)
            }
        }
        val item = menu.findItem(com.habbl.R.id.scan_menu_manual_input)

        scanActivity?.let { activity ->
            if (isTypeAccepted(scanState) && item != null) {
                item.icon = IconicsDrawable(activity, HabblIconFontModule.Icon.hif_pen).apply {
                    colorInt = getIconColor()
                    actionBar()
                }
                // When there is no scan logic, the manual input item defaults to visible.
                item.isVisible = activity.scanLogic?.isReadOnly() ?: true

            }
        }
    }

    @ColorInt
    abstract fun getIconColor(): Int

    /** Looks a view of this fragment up; subclasses may cache the look-ups. */
    open fun findCachedView(id: Int): View? = view?.findViewById(id)

    /** Drops cached look-ups once the view is gone. */
    open fun clearViewCache() {}

    protected fun setupScanner(view: View) {
        Logger.info(javaClass, "LogScan onViewCreated 1")
        val allowed = scanActivity?.scanLogic?.maxCount ?: 0
        // Bit 2 clear in maxCount enables manual input, which also makes isActive true and,
        // through it, the scanner attach below.
        manualInputEnabled = (allowed and 2) == 0
        if (scanMode == 1 || scanMode == 5 || manualInputEnabled) {
            Logger.info(javaClass, "LogScan onViewCreated 2")
            // The scanner is attached before initScanner so that subclasses see codeScanner when
            // they initialise.
            codeScanner = scanActivity?.scanLogic?.initScanner(this)
            initScanner()
            if (codeScanner != null) {
                Logger.info(javaClass, "LogScan onViewCreated 3")
                codeScanner?.bindView(view)
                Logger.info(javaClass, "LogScan onViewCreated 4")
                // The current visibility is passed first, and the flag is forced to true
                // afterwards for later calls.
                codeScanner?.onVisibilityChanged(this, scanVisible)
                Logger.info(javaClass, "LogScan onViewCreated 5")
                scanVisible = true
                codeScanner?.setScanning(true)
            }
            onScannerReady()
            Logger.info(javaClass, "LogScan onViewCreated 6")
        } else {
            // When no scanner is attached, the sheet is locked open with spinner mode 1.
            updateSpinnerForScan(false)
        }
    }

    override fun getSpinner(): MultiDimSpinner? {
        return if (spinnerHandler != null) {
            spinnerHandler!!.activeSpinner
        } else {
            null
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The scanner gets the first chance at every menu item. Manual input is handled here only
        // if the scanner declines it.
        val scannerHandled = codeScanner?.onMenuItemSelected(item) ?: false
        if (!scannerHandled) {
            if (item.itemId == com.habbl.R.id.scan_menu_manual_input) {
                if (responseHandler != null) {
                    responseHandler!!.showManualAddDialog(codeScanner)
                }
                return true
            }
            return super.onOptionsItemSelected(item)
        }
        return scannerHandled
    }

    override fun getContainer(): ViewGroup? = view?.findViewById<ConstraintLayout>(R.id.scanContainer)

    override fun onPause() {
        Logger.info(javaClass, "LogScan onPause")
        // The paused flag is set before the visibility hint, so that reads arriving during pause
        // are rejected by onReadData.
        paused = true
        setUserVisibleHint(false)
        super.onPause()
    }

    override fun getScanner(): CodeScanner? = codeScanner

    override fun getHabblFragment(): HabblFragment {
        return this
    }

    /**
     * This is written only in setupScanner, so isActive stays false until the view has been set
     * up.
     */
    private var manualInputEnabled = false

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (codeScanner != null) codeScanner!!.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun onResume() {
        if (scanActivity?.scanLogic?.element != null) setElementId(scanActivity?.scanLogic?.element?.elementId) else Logger.warning(
            javaClass,
            "LogScan onResume element Null"
        )
        Logger.info(javaClass, "LogScan onResume")
        super.onResume()
        if (spinnerHandler != null) {
            // attachActive runs before detachSpinners, and that order is preserved here.
            spinnerHandler!!.attachActive()
            spinnerHandler!!.detachSpinners()
        }
        // Scans are accepted again only after super.onResume and the spinner reattach have
        // finished.
        paused = false
        setUserVisibleHint(true)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Logger.info(javaClass, "LogScan setUserVisibleHint")
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Only the visible branch needs the view. The hidden branch calls startScan even when
            // no view exists.
            val showing = super.getView() != null
            if (showing) {
                scanVisible = false
                if (isTypeAccepted(scanState) && codeScanner != null) {
                    codeScanner?.onVisibilityChanged(this, scanVisible)
                }
            }
        } else {
            if (codeScanner != null) {
                codeScanner?.startScan()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // scanMode depends on scanActivity, which onCreateView assigns, so it is computed only
        // once the view exists.
        scanMode = resolveScanMode()

        val sheetView = requireView().findViewById<View>(R.id.scanBottomSheet)
        if (sheetView != null) {
            bottomSheetHelper = LockBottomSheetHelper(sheetView)
        }
        // The typed-input field is shown only under Robolectric, which lets tests feed scans by
        // pressing Enter.
        if (App.instance.isRobolectric) {
            val helpInput = requireView().findViewById<AppCompatEditText>(R.id.etHelpInput)
            if (helpInput != null) {
                helpInput.visibility = View.VISIBLE
                helpInput.setOnKeyListener { v: View, keyCode: Int, event: KeyEvent ->
                    onHelpInputKey(
                        helpInput,
                        this,
                        v,
                        keyCode,
                        event
                    )
                }
            }

        }
        if (scanActivity != null) {
            // The activity is given this fragment and a fresh response handler every time the view
            // is created, replacing the previous ones.
            scanActivity!!.scanFragment = this
            responseHandler = ScanResponseHandler(scanActivity!!, this)
            scanActivity!!.responseHandler = responseHandler!!
        }
    }

    override val bottomSheetContainer: View
        get() = view?.findViewById<CoordinatorLayout>(R.id.coordlScanBottomSheetContainer)!!

    companion object {
        fun create(title: String?, scantype: Scantype): FrgScan {
            return createIndexed(title, scantype, null, null, null)
        }

        fun createIndexed(
            title: String?,
            scantype: Scantype,
            cargoScanMode: Int?,
            cargoGroupKey: String?,
            cargoBarcodeElementId: String?
        ): FrgScan {
            // RESULT and SETTINGS share the utility fragment. Types not listed here fall back to
            // FrgScanElement.
            val scan = when (scantype) {
                Scantype.RESULT,
                Scantype.SETTINGS -> FrgScanUtility()
                Scantype.CARGO_SCAN -> FrgScanElementCargo()
                else -> FrgScanElement()
            }
            // Only the arguments that were supplied are put into the bundle, so readers must
            // handle a missing key.
            val bundle = Bundle()
            if (title != null) {
                bundle.putString("titleText", title)
            }
            if (cargoScanMode != null) {
                bundle.putInt("CARGO_SCAN_MODE", cargoScanMode)
            }
            if (cargoGroupKey != null) {
                bundle.putString("CARGO_GROUP_KEY", cargoGroupKey)
            }
            if (cargoBarcodeElementId != null) {
                bundle.putString("CARGO_BARCODE_ELEMENT_ID", cargoBarcodeElementId)
            }
            scan.arguments = bundle
            return scan
        }
    }
}
