/*
 * Hosts the cargo scan tabs inside ActCodeScanner and reads codes while shown. onViewCreated
 * builds or reuses the CargoPagerAdapter and gets the reader from the scan logic. The logic later
 * calls onDataReady, which enables the tabs, and updateBarcodeStates pushes stacking changes into
 * the child fragments. The adapter, firstRunDone and isDataReady live on the fragment, so they
 * outlast a recreated view.
 */
package de.zenvimex.logistics.habbl.work.scanner.cargo

import android.os.Bundle
import android.view.View
import com.evernote.android.state.State
import com.google.android.material.tabs.TabLayout
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner
import de.zenvimex.logistics.habbl.work.scanner.codescanner.ScanData
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.element.cargoscan.ScanLogicCargoBarcode
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.element.cargoscan.ScanLogicCargoScan
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder

/**
 * Overview of a cargo scan element, added by ActCodeScanner for Scantype.CARGO_SCAN: a tab bar
 * (barcode list, group filter and, when the element allows stacking, stacking) whose tab fragments
 * CargoPagerAdapter shows in flCargoScanContent. A code read here opens the indexed scan of the
 * cargo barcode element that holds it, as a click on that barcode in the list does.
 */
class FrgCargoScan : HabblFragment(
    com.habbl.R.layout.frg_cargo_scan,
    ToolbarBuilder(
        showBackButton = true,
        hideOnScroll = false,
        showSync = false
    )
), CodeScanner.ReadDataEvent {

    /** Index of the tab shown in flCargoScanContent. */
    @State
    var currentPosition = 0

    /** Tab type of the shown tab: 1 barcodes, 2 group filter, 3 stacking. */
    @State
    var scanMode = 1

    /** Set once the scan logic has loaded the cargo barcodes (onDataReady). */
    var isDataReady = false
        private set

    /**
     * True after the first onViewCreated that got past the host and logic checks.
     */
    private var firstRunDone = false

    /**
     * Kept across view recreation. onViewCreated then only attaches the new TabLayout instead of
     * building the tabs again.
     */
    var pagerAdapter2: CargoPagerAdapter? = null
        private set

    private val scanActivity: ActCodeScanner?
        get() = activity as? ActCodeScanner

    /** The reader this overview listens to; it reads while the overview is shown, as in the scan screens. */
    private var codeScanner: CodeScanner? = null

    fun isFirstRunDone(): Boolean = firstRunDone

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Outside ActCodeScanner, or without scan logic, the view stays empty: no tabs, no reader,
        // and firstRunDone stays false.
        val scanner = scanActivity ?: return
        val logic = scanner.scanLogic ?: return
        val element = logic.element
        arguments?.getString("titleText")?.let { toolbarHandling.toolbarBuilder.withTitle(it).notifyHandling() }
        val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout_scan)
        val adapter = pagerAdapter2?.also { it.attachTabLayout(tabLayout) }
            ?: CargoPagerAdapter(this, scanner, tabLayout, logic).also {
                it.setOnScanTabSelectedListener { mode -> scanMode = mode }
                // The stacking tab is added only when allowStack is true. A missing element gives
                // an empty element id.
                it.addTabs(element?.cargoScan?.allowStack == true, element?.elementId ?: "")
                it.inflateAllTabViews()
            }
        pagerAdapter2 = adapter
        firstRunDone = true
        codeScanner = logic.initScanner(this)
        // Covers data that was ready before this view existed. Otherwise onDataReady enables the
        // tabs when the data arrives.
        if (isDataReady) adapter.enableTabsAndRefresh(null)
    }

    override fun onResume() {
        super.onResume()
        codeScanner?.onVisibilityChanged(this, true)
    }

    override fun onPause() {
        // the readers' startScan lets go of the reader (receiver, device) until they are visible again
        codeScanner?.startScan()
        super.onPause()
    }

    /**
     * Called (from any thread) when the scan logic has filled its cargo barcode list: enables the
     * tabs and refreshes their fragments.
     */
    fun onDataReady() {
        // Set before posting and never cleared. A view created later sees it in onViewCreated,
        // even if this post finds no view.
        isDataReady = true
        activity?.runOnUiThread {
            // Without a view the tabs are left alone; onViewCreated enables them later from
            // isDataReady.
            if (view != null) {
                pagerAdapter2?.enableTabsAndRefresh(null)
                // Reselects the tab of the remembered scanMode after the refresh, e.g. 3 for
                // stacking.
                pagerAdapter2?.restoreSelectedTab(scanMode)
            }
        }
    }

    /**
     * Takes the barcode states that stacking has changed into the barcode list and the group
     * filter.
     */
    fun updateBarcodeStates(barcodes: MutableList<ScanLogicCargoBarcode>) {
        // Only a ScanLogicCargoScan holds the barcode list. Any other logic leaves the child
        // fragments untouched.
        val logic = scanActivity?.scanLogic as? ScanLogicCargoScan ?: return
        barcodes.forEach { logic.refreshBarcode(it) }
        // Only child fragments currently attached to this fragment are refreshed.
        for (fragment in childFragmentManager.fragments) {
            when (fragment) {
                is FrgCargoBarcode -> fragment.refreshBarcodes()
                is FrgCargoStacking -> fragment.enableScanning()
                is de.zenvimex.logistics.habbl.work.scanner.cargo.groups.FrgCargoGroupFilter ->
                    fragment.refreshCargoBarcodeItemList()
            }
        }
    }

    /**
     * A read in the overview opens the indexed scan of the listed cargo barcode element whose label
     * it is, as a tap on it does; returns false when no listed element has that label.
     */
    override fun onReadData(scanData: ScanData): Boolean {
        val scanner = scanActivity ?: return false
        val logic = scanner.scanLogic as? ScanLogicCargoScan ?: return false
        val value = scanData.scannedValue ?: return false
        // A missing scanned value, no matching barcode, or no element behind it each return false,
        // leaving the read unhandled.
        val element = logic.findBarcode(value)?.getBarcodeElement() ?: return false
        // Posted to the UI thread, so true is returned before the indexed scan is opened.
        scanner.runOnUiThread { scanner.addIndexedCargoScan(element.resolveTitle(), 2, null, element.elementId) }
        return true
    }

    companion object {
        @JvmStatic
        fun create(titleText: String?): FrgCargoScan {
            val fragment = FrgCargoScan()
            // The title travels in the arguments, so a recreated fragment sets the same toolbar
            // title in onViewCreated.
            fragment.arguments = Bundle().apply { putString("titleText", titleText) }
            return fragment
        }
    }
}
