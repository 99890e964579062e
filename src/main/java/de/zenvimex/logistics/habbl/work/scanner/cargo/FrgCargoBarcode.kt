/*
 * Shows the barcodes of a cargo scan as a list inside the scanner activity. onViewCreated reads
 * the pager type and element id from the arguments that newInstance builds, loads the element,
 * takes the activity's cargo scan logic, then loads the configuration and scan data. onResume sets
 * the toolbar title and rebuilds the list. The list is filled from the scan logic's barcodes only
 * after markLoadedAndRefresh has set dataLoaded. Opening a barcode looks up its element and asks
 * the scanner to show it as an indexed cargo scan.
 */
package de.zenvimex.logistics.habbl.work.scanner.cargo

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.habbl.R
import com.raizlabs.android.dbflow.sql.language.SQLite

import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.Element_Table
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcode
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Translator
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.element.cargoscan.ScanLogicCargoScan
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder

class FrgCargoBarcode : HabblFragment(
    R.layout.frg_cargo_barcode,
    ToolbarBuilder(
        mainToolbar = true,
        buttonLeft = false,
        buttonRight = false
    )
) {
    /**
     * Stays false until markLoadedAndRefresh runs; setupRecyclerView copies barcodes into its new
     * adapter only when this is true.
     */
    private var dataLoaded = false

    private var adapter: CargoBarcodeAdapter? = null

    private var pagerAdapterType = 0

    private var element: Element? = null

    private var configuration: Configuration? = null

    private var scanner: ActCodeScanner? = null
    private var scanLogic: ScanLogicCargoScan? = null

    /**
     * Kept so a later setupRecyclerView call can remove the previous divider first; onResume calls
     * it each time, so dividers would otherwise pile up.
     */
    private var dividerDecoration: RecyclerView.ItemDecoration? = null


    /**
     * Builds a fresh layout manager, divider and adapter on each call. If the scanner or the
     * drawable is null, the divider step is skipped, but the list still gets its layout manager
     * and adapter.
     */
    private fun setupRecyclerView() {
        val layoutManager = SaveLinearLayoutManager(scanner?.baseContext)
        val dividerItemDecoration = DividerItemDecoration(scanner?.baseContext, layoutManager.orientation)
        scanner?.baseContext?.let {
            ContextCompat.getDrawable(
                it,
                R.drawable.partly_list_divider
            )
        }?.let {
            dividerItemDecoration.setDrawable(it)
            val recyclerView = requireView().findViewById<RecyclerView>(de.zenvimex.logistics.habbl.work.R.id.rvCargoBarcode)
            dividerDecoration?.let { old -> recyclerView.removeItemDecoration(old) }
            recyclerView.addItemDecoration(dividerItemDecoration)
            dividerDecoration = dividerItemDecoration
        }

        requireView().findViewById<RecyclerView>(de.zenvimex.logistics.habbl.work.R.id.rvCargoBarcode).layoutManager =
            layoutManager
        requireView().findViewById<RecyclerView>(de.zenvimex.logistics.habbl.work.R.id.rvCargoBarcode)
            .setHasFixedSize(true)

        adapter = CargoBarcodeAdapter(ArrayList(), configuration, this)
        scanLogic?.let {
            if (dataLoaded) {
                // Sorts the scan logic's own list in place, so later refreshes also pass the
                // sorted order.
                it.barcodes.sortWith(ScanLogicCargoBarcodeComparator())
                adapter?.updateItems(it.barcodes.toList())
            }
        }

        requireView().findViewById<RecyclerView>(de.zenvimex.logistics.habbl.work.R.id.rvCargoBarcode).adapter = adapter
    }

    /**
     * Returns without doing anything when there is no element or it has no cargo scan; otherwise
     * the configuration is fetched and the cargo scan loaded in one transaction.
     */
    private fun loadConfiguration() {
        val currentElement = this.element ?: return
        val cargoScan = currentElement.cargoScan ?: return
        App.getDatabase().executeTransaction { dbWrapper ->
            configuration = currentElement.getConfiguration(dbWrapper)
            cargoScan.load(dbWrapper)
        }
    }


    /**
     * Sets the flag first so that a later setupRecyclerView also shows data. A missing or empty
     * barcode list leaves the adapter unchanged, and unlike setupRecyclerView this does not sort.
     */
    fun markLoadedAndRefresh() {
        dataLoaded = true
        if (!scanLogic?.barcodes?.toList().isNullOrEmpty()) {
            adapter?.updateItems(scanLogic?.barcodes?.toList() ?: return)
        }
    }

    /**
     * A null barcode, or one with no matching element, opens nothing. The element's resolved title
     * and id are passed on together with the fixed value 2.
     */
    fun openBarcodeElement(barcode: CargoBarcode?) {
        var element: Element? = null
        App.getDatabase().executeTransaction({ dbWrapper ->
            element = barcode?.findElement(dbWrapper)
        })
        element?.let {
            val title = it.resolveTitle()
            scanner?.addIndexedCargoScan(title, 2, null, it.elementId)
        }
    }

    fun refreshBarcodes() {
        if (!scanLogic?.barcodes?.toList().isNullOrEmpty()) {
            adapter?.updateItems(scanLogic?.barcodes?.toList() ?: return)
        }
    }


    @Suppress("UNUSED_PARAMETER")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        val title = element?.title
        val config = scanLogic?.configuration
        // The title is translated only when both the element and the scan logic's configuration
        // are present.
        if (title != null && config != null) {
            val translator = Translator()
            translator.translate(title, config).let {
                toolbarHandling.toolbarBuilder.withTitle(
                    it
                ).notifyHandling()
            }
        }
        setupRecyclerView()
    }

    @Suppress("UNUSED_PARAMETER")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setFragmentTag(FrgCargoScan::class.java.simpleName)
        super.onViewCreated(view, savedInstanceState)


        arguments?.let {
            pagerAdapterType = it.getInt("CARGO_PAGER_ADAPTER_TYPE")
            val arguments = it.getString("elementid")
            // With an id, the element having that id and context key "0" is loaded; without one,
            // element stays null and loadConfiguration returns early.
            if (arguments != null) {
                elementId = arguments
                setElementId(arguments)
                //Load the current element by its id from the fragment arguments
                App.getDatabase().executeTransaction { dbWrapper ->
                    element = SQLite.select().from(Element::class.java)
                        .where(Element_Table.idProperty.eq(elementId))
                        .and(Element_Table.contextKeyProperty.eq("0")).querySingle(dbWrapper)
                }
            }
        }
        (activity as? ActCodeScanner)?.let {
            scanner = it
            // scanLogic stays null if the activity is not a scanner or uses another logic, and
            // then the list stays empty and the title is not set.
            if (it.scanLogic is ScanLogicCargoScan) {
                scanLogic = it.scanLogic as? ScanLogicCargoScan
            }
        }
        // Must run after element is assigned above, since it reads it.
        loadConfiguration()
    }


    companion object {
        /**
         * Bundles the pager type and the possibly null element id under the keys that
         * onViewCreated reads.
         */
        fun newInstance(type: Int, elementId: String?): FrgCargoBarcode {
            val args = Bundle()
            args.putInt("CARGO_PAGER_ADAPTER_TYPE", type)
            args.putString("elementid", elementId)
            val fragment = FrgCargoBarcode()
            fragment.arguments = args
            return fragment
        }
    }
}
