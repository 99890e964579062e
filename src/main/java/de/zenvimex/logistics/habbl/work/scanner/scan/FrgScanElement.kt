/*
 * Runs a tabbed scan screen: it builds pages through ScanPagerAdapter, sets up the active code
 * scanner, the spinners and the bottom sheet, and hands incoming scans to the activity's scan
 * logic. onViewCreated sets things up in a fixed order: tabs and adapter first, then the scanner
 * and spinners, and finally the toolbar and background styling. A scan goes from processScanData
 * to processData, and a successful single-step result refreshes the current tab's page on the main
 * dispatcher. Selecting a tab calls applyScanState, which shows or hides that scanner kind's input
 * and either starts the scanner or reports it hidden. currentPosition and firstRunDone are kept
 * across recreation through @State.
 */
package de.zenvimex.logistics.habbl.work.scanner.scan

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat

import com.evernote.android.state.State
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.utils.paddingDp
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.size

import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.Translator
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.scanner.Scantype
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner
import de.zenvimex.logistics.habbl.work.scanner.codescanner.ScanData
import de.zenvimex.logistics.habbl.work.scanner.scanadd.FrgScanAddBarcode
import de.zenvimex.logistics.habbl.work.scanner.scancheck.FrgScanCheckNve
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.ScanLogic
import de.zenvimex.logistics.habbl.work.scanner.spinner.MultiDimSpinner
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarColors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class FrgScanElement : FrgScan() {
    /**
     * Index of the tab whose page fragment is refreshed after a scan and offered for discarding in
     * onScanCleared; setupTabs reselects it after recreation.
     */
    @State
    var currentPosition = 0

    /**
     * Set to true only after setupPager has built the adapter.
     */
    @State
    var firstRunDone = false
    /**
     * Created in setupPager and stays null when the activity or its scan logic is missing, so
     * every ?. call on it then does nothing.
     */
    private var pagerAdapter: ScanPagerAdapter? = null

    override fun getPagerAdapter() = pagerAdapter

    val tabLayout: TabLayout?
        get() = view?.findViewById(R.id.tab_layout_scan)
    /**
     * The cast throws when scanActivity or its scanLogic is null, so callers need an attached
     * activity with logic.
     */
    override fun getScanLogic(): ScanLogic = scanActivity?.scanLogic as ScanLogic
    /**
     * True only for scan states 2, 3 and 5.
     */
    override fun requiresNetwork() = scanState == 5 || scanState == 2 || scanState == 3

    /***
     * Hands the scan data to the scan logic and refreshes the list on success
     */
    override fun processData(scanData: ScanData, scanState: Int, allowServer: Boolean): Int {
        // Returned unchanged when there is no activity or no scan logic.
        var newScanState = scanState
        if (scanActivity != null && scanActivity!!.scanLogic != null) {
            val actLogic = scanActivity!!.scanLogic
            // In single-step mode the logic's result becomes the new state, the scan view is
            // hidden and the list is updated; updateListOnScanSuccess only acts on results 1 and
            // 2.
            if (actLogic!!.isSingleStep()) newScanState = actLogic.handleScanData(scanData, scanMode, allowServer).also {
                scanVisible = false
                updateListOnScanSuccess(actLogic.applyValidatorTransform(scanData.scannedValue), it)
            }
            else {
                // In multi-step mode the primary spinner is flagged for update and the state
                // becomes 9.
                spinnerHandler?.updatePrimary = true
                newScanState = 9
            }
            // Runs in both branches, so the logic always learns the active spinner and the
            // resulting state.
            actLogic.onSpinnerPositionSelected(spinnerHandler?.activeSpinner, newScanState)
        }
        return newScanState
    }

    /***
     * Processes the scan data depending on the current scan state
     */
    override fun processScanData(scanData: ScanData, scanState: Int): Int = when (this.scanState) {
        // The branch is chosen by the field this.scanState, while the parameter is passed on. For
        // example, field 4 calls processData with server access allowed, fields 1 and 5 call it
        // without, and any other value returns the parameter unchanged.
        1 -> processData(scanData, scanState, false)
        4 -> processData(scanData, scanState, true)
        5 -> processData(scanData, scanState, false)
        else -> scanState
    }

    /***
     * Inflates the camera view for camera scanners
     */
    override fun initScanner() {
        // Clears the container first, so repeated calls don't stack views; only scanner kind 1
        // gets the inflated camera layout.
        view?.findViewById<ViewGroup>(R.id.fl_scan_camera)?.let {
            it.removeAllViews()
            if (codeScanner?.kind == 1) it.addView(LayoutInflater.from(context).inflate(com.habbl.R.layout.view_scan_cam, view?.findViewById<FrameLayout>(R.id.fl_scan_camera), false))
        }
    }

    /***
     * Sets up the scan input for the current scanner type
     */
    override fun onScannerReady() {
        // Kind 0 gets the manual-input FAB and kind 3 gets the scan button; the spinner is updated
        // for every kind.
        when (codeScanner?.kind) {
            0 -> setupFabScanManualInput()
            3 -> view?.findViewById<Button>(R.id.btn_scan)?.visibility = View.VISIBLE
        }
        updateSpinnerForScan(true)
    }

    override fun onScanStart() {
        pagerAdapter?.updateCounts()
    }

    /***
     * @return false if the scan logic has unsaved changes, which are then offered for discarding
     */
    override fun hasOptionalInput(): Boolean {
        // States 1 and 4 answer true. Otherwise, pending changes open the discard dialog for the
        // current tab and return false; with no changes, or no logic, it returns true.
        return when (scanState) {
            1, 4 -> true
            else -> if (scanActivity?.let { it.scanLogic?.hasChanges() } == true) this.onScanCleared().let { false } else true
        }

    }

    override fun onSheetStateChanged() {
        // Collapsed sheet: the root becomes transparent; kind 1 gets theme-4 toolbar colors with
        // both entries set to the secondary themed color, other kinds get scheme 1. Any other
        // sheet state gets scheme 5 and an opaque secondary background.
        if (bottomSheetHelper?.state == BottomSheetBehavior.STATE_COLLAPSED) {
            view?.findViewById<CoordinatorLayout>(R.id.cl_scan_root)?.setBackgroundColor(Color.TRANSPARENT)
            if (codeScanner?.kind == 1) {
                val builder = toolbarHandling.toolbarBuilder
                val colors = ToolbarColors.createForTheme(4)
                colors.toolBarColors = intArrayOf(com.habbl.R.attr.color_secondary_themed, com.habbl.R.attr.color_secondary_themed)
                builder.colors = colors
                builder.notifyHandling()
            }
            else toolbarHandling.toolbarBuilder.withColorScheme(1).notifyHandling()
        } else {
            toolbarHandling.toolbarBuilder.withColorScheme(5).notifyHandling()
            scanActivity?.let {
                view?.findViewById<CoordinatorLayout>(R.id.cl_scan_root)?.setBackgroundColor(Globals.resolveAttrData(it, com.habbl.R.attr.color_secondary_themed))
            }
        }
        // The title is replaced by its translation when that is non-empty, or when it contains
        // "{". For example, "Stock" with an empty translation stays "Stock", while "{x}" with an
        // empty translation becomes empty. The toolbar title is only set when both the title and
        // the configuration exist.
        var title: String? = arguments?.getString("titleText")
        val rules = scanActivity?.scanLogic?.configuration
        if (title != null && rules != null) {
            val translation = Translator().translate(title, rules)
            if (translation.isNotEmpty() || title.contains("{")) {
                title = translation
            }
            toolbarHandling.toolbarBuilder.withTitle(title).notifyHandling()
        }
    }

    override fun getIconColor(): Int {
        // Always the white color resource, resolved through the application instance.
        return ContextCompat.getColor(App.getInstance(), com.habbl.R.color.white)
    }

    /***
     * Forwards the scan result to the response handler
     */
    override fun showScanResult(scanData: ScanData, scanState: Int, showSuccessAnimation: Boolean, scanner: CodeScanner?) {
        responseHandler?.handleScanResponse(scanData, scanState, showSuccessAnimation, scanner)
    }

    /**
     * Shows or hides the camera view and locks the bottom sheet accordingly
     */
    private fun updateCameraSheet(typeAccepted: Boolean) {
        // Accepted: shows the camera, unlocks and collapses the sheet. Not accepted: hides the
        // camera and locks the sheet. Unlike the other kind handlers, the scanner calls here only
        // run when isElementMissing is set.
        if (typeAccepted) {
            view?.findViewById<FrameLayout>(R.id.fl_scan_camera)?.visibility = View.VISIBLE
            toggleSheetLock(false)
            bottomSheetHelper?.state = BottomSheetBehavior.STATE_COLLAPSED

            if (isElementMissing) codeScanner?.onVisibilityChanged(this, false)
        } else {
            view?.findViewById<FrameLayout>(R.id.fl_scan_camera)?.visibility = View.GONE
            toggleSheetLock(true)
            if (isElementMissing) codeScanner?.startScan()
        }
    }
    /**
     * Manage the visibility of the fab dependent on the ScannerType
     */
    private fun setFabScanVisible(typeAccepted: Boolean) {
        // Accepted shows the FAB and reports the scanner hidden; otherwise the FAB is hidden and
        // scanning starts.
        if (typeAccepted) {
            view?.findViewById<FloatingActionButton>(R.id.fab_scan_manual_input)?.visibility = View.VISIBLE
            codeScanner?.onVisibilityChanged(this, false)
        } else {
            view?.findViewById<FloatingActionButton>(R.id.fab_scan_manual_input)?.visibility = View.GONE
            codeScanner?.startScan()
        }
    }

    /**
     * Updates the scanner when the tab's scan type changes
     */
    private fun setScannerActive(typeAccepted: Boolean) {
        if (typeAccepted) codeScanner?.onVisibilityChanged(this, false)
        else codeScanner?.startScan()
    }

    /**
     * Enables or disables the scan button and updates the scanner
     */
    private fun setManualButtonState(typeAccepted: Boolean) {
        if (typeAccepted) {
            setScanButtonEnabled(true)
            codeScanner?.onVisibilityChanged(this, false)
        } else {
            setScanButtonEnabled(false)
            codeScanner?.startScan()
        }
    }

    /***
     * Updates UI to behave in accordance to the scan type defined by the Tab
     */
    private fun applyScanState(typeAccepted: Boolean) {
        // Kinds other than 0 to 3 leave the UI unchanged.
        when(codeScanner?.kind) {
            1 -> updateCameraSheet(typeAccepted)
            0 -> setFabScanVisible(typeAccepted)
            3 -> setManualButtonState(typeAccepted)
            2 -> setScannerActive(typeAccepted)
        }
    }

    /***
     * Enables or disables the scan button
     */
    private fun setScanButtonEnabled(bolean: Boolean) {
        // Color and enabled state change only while the activity is available.
        val activity = scanActivity
        view?.findViewById<Button>(R.id.btn_scan)?.run {
            if (activity != null) {
                if (bolean) this.setBackgroundColor(Globals.resolveAttrData(activity, com.habbl.R.attr.color_primary_themed))
                else this.setBackgroundColor(Globals.resolveAttrData(activity, com.habbl.R.attr.color_on_surface_background_30_themed))
                this.isEnabled = bolean
            }
        }
    }

    private fun updateListOnScanSuccess(validatorTransform: String, scanState: Int) {
        // Only results 1 and 2 mark the logic as changed and refresh the page.
        when (scanState) {
            1, 2 -> {
                scanActivity?.scanLogic?.isChanged = true
                // Runs on the main dispatcher within the activity's coroutine context; without a
                // context nothing happens.
                scanActivity?.coroutineContext?.let {
                    CoroutineScope(it).launch(Dispatchers.Main) {
                        val fragment = pagerAdapter?.getFragment(currentPosition)
                        // A FrgScanAddBarcode page reloads its list, while a FrgScanCheckNve page
                        // removes the item matching the transformed value; counts are updated
                        // afterwards in both cases.
                        if (fragment is FrgScanAddBarcode) fragment.refreshList()
                        else if (fragment is FrgScanCheckNve) fragment.onItemRemoved(validatorTransform)
                        pagerAdapter?.updateCounts()
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupTabs must come first because it creates pagerAdapter, which the count update needs;
        // onSheetStateChanged last applies the initial toolbar and background.
        setupTabs(scanMode)
        pagerAdapter?.updateCounts()
        setupScanner(view)
        setupSpinner()
        onSheetStateChanged()
    }

    override fun onScanCleared() {
        // Throws if the tab layout is gone; the tab at currentPosition is passed as both dialog
        // arguments.
        tabLayout!!.getTabAt(currentPosition)?.also { pagerAdapter?.showDiscardChangesDialog(it, it) }
    }

    /***
     * Load corresponding Fragment within the TabLayout
     */
    private fun setupTabs(mode: Int) {
        tabLayout?.also {
            // The adapter must exist before the listener is registered on it, and the listener is
            // registered before select(), so any selection callback from select() can reach
            // applyScanState.
            setupPager(mode)
            setupTabListener()
            it.getTabAt(currentPosition)?.select()
            // Settings scans hide the tab strip.
            scanActivity?.scanLogic?.scantype?.also { type -> if (type == Scantype.SETTINGS) it.visibility = View.GONE }
        }
    }

    private fun setupPager(mode: Int) {
        val activity = scanActivity
        val logic = scanActivity?.scanLogic
        tabLayout?.let {
            if(activity != null && logic != null) {
                // The adapter is built only when both the activity and the logic exist; otherwise
                // pagerAdapter stays null and firstRunDone stays false.
                val adapter = ScanPagerAdapter(this, activity, it, logic)
                pagerAdapter = adapter
                adapter.buildTabs(mode)
                adapter.refreshTabViews()
                firstRunDone = true
            }
        }
    }

    private fun setupTabListener() {
        pagerAdapter?.setTabSelectedListener(object : ScanPagerAdapter.OnScanTabSelectedListener {
            override fun onScanTabSelected(fragmentState: Int) {
                // Each tab selection converts the page's state through isTypeAccepted and
                // re-applies the scanner UI.
                applyScanState(typeAccepted = isTypeAccepted(fragmentState))
            }
        })
    }

    private fun setupFabScanManualInput() {
        val activity = scanActivity
        if (activity != null)
            // Gives the FAB an edit icon in the surface color and opens the manual add dialog for
            // the current scanner on click.
            view?.findViewById<FloatingActionButton>(R.id.fab_scan_manual_input)?.let { fab ->
                fab.setImageDrawable(IconicsDrawable(activity, GoogleIconFontModule.Icon.gif_edit).apply {
                    colorInt = Globals.resolveAttrData(activity, com.habbl.R.attr.color_surface_themed)
                    size = IconicsSize.dp(24)
                    paddingDp = 3
                })
                fab.setOnClickListener { responseHandler?.showManualAddDialog(codeScanner) }
            }
    }

    private fun setupSpinner() {
        // Scan mode 3 skips spinner setup entirely.
        if (scanMode != 3) {
            Logger.info(this.javaClass, "LogScan setupSpinner()")
            scanActivity?.let { activity ->
                spinnerHandler = activity.spinnerHandler
                spinnerHandler?.run {
                    // useCamera and the primary spinner are set only when a code scanner exists;
                    // the secondary spinner and its container are always assigned.
                    this@FrgScanElement.codeScanner?.also {
                        this.useCamera = it.kind == 1
                        this.primarySpinner = this@FrgScanElement.view?.findViewById<MultiDimSpinner>(R.id.spinner_primary)
                    }
                    this.secondarySpinner = this@FrgScanElement.view?.findViewById<MultiDimSpinner>(R.id.spinner_secondary)
                    this.secondaryView = this@FrgScanElement.view?.findViewById<FrameLayout>(R.id.fl_spinner_secondary)
                    // Scan reasons are checked before the spinners are attached.
                    this.checkScanReasons()
                    attachSpinners(context)
                }
            }
        }
    }
}
