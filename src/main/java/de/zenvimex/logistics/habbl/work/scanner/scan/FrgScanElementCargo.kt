/*
 * Fragment for scanning cargo elements. In onCreate it reads a scan mode, a group key and a
 * barcode element id from its arguments, and the @State fields keep them across recreation. It
 * passes them to the activity's scan logic when the view is created and again on each resume, but
 * only when that logic is a ScanLogicCargoScan. Views looked up by id are cached until the view is
 * destroyed.
 */
package de.zenvimex.logistics.habbl.work.scanner.scan

import android.os.Bundle
import android.view.View

import com.evernote.android.state.State

import de.zenvimex.logistics.habbl.work.scanner.scanlogic.element.cargoscan.ScanLogicCargoScan

import java.util.LinkedHashMap

/**
 * Fragment to scan cargo elements
 */
class FrgScanElementCargo : FrgScanElement() {

    @State
    var cargoScanMode = 0

    @State
    var cargoScanModeCargoBarcodeElementId: String? = null

    @State
    var cargoScanModeGroupKey: String? = null

    private fun getCargoScanLogic(): ScanLogicCargoScan? {
        return scanActivity?.scanLogic as? ScanLogicCargoScan
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing keys fall back to the Bundle defaults: 0 for the mode and null for both strings.
        arguments?.let { bundle ->
            cargoScanMode = bundle.getInt("CARGO_SCAN_MODE")
            cargoScanModeGroupKey = bundle.getString("CARGO_GROUP_KEY")
            cargoScanModeCargoBarcodeElementId = bundle.getString("CARGO_BARCODE_ELEMENT_ID")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs before super.onViewCreated, so the logic has the list state before the base
        // class sets up the view. When the logic is not a cargo logic, the safe cast gives null
        // and the call is skipped.
        getCargoScanLogic()?.setListState(cargoScanMode, cargoScanModeGroupKey, cargoScanModeCargoBarcodeElementId)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        // The same state is applied again on every resume, so the shared logic holds this
        // fragment's values after the user returns to it.
        getCargoScanLogic()?.setListState(cargoScanMode, cargoScanModeGroupKey, cargoScanModeCargoBarcodeElementId)
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache stops a recreated view from getting back views of the destroyed
        // hierarchy.
        clearViewCache()
    }

    @JvmField
    val cargoViewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * A cache hit is returned directly. Otherwise the root view is searched, and only non-null
     * results are stored, so a view that appears later can still be found. Before the view exists,
     * the method returns null.
     */
    override fun findCachedView(id: Int): View? {
        val view = cargoViewCache[id]
        if (view != null) return view

        val rootView = this.view ?: return null
        val foundView = rootView.findViewById<View>(id)
        if (foundView != null) {
            cargoViewCache[id] = foundView
        }
        return foundView
    }

    override fun clearViewCache() { cargoViewCache.clear() }
}
