package de.zenvimex.logistics.habbl.work.scanner.scanadd

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.habbl.R
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.helper.customviews.EmptyPageIcon
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.kotlinextension.getTintedDrawableWrapped
import de.zenvimex.logistics.habbl.work.kotlinextension.showErrorShake
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner
import de.zenvimex.logistics.habbl.work.scanner.scan.FrgScan
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.ScanLogic
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.element.cargoscan.ScanLogicCargoScan
import de.zenvimex.logistics.habbl.work.scanner.spinner.ScanSpinnerHandler
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder

class FrgScanAddBarcode : HabblFragment(R.layout.frg_scan_add_barcode, ToolbarBuilder(null, null, false, null, true, R.id.rvScanAddBarcodeList, false, false, null, 0, 0, false)) {
    private var configuration: Configuration? = null
    private var scanLogic: ScanLogic? = null
    private var scanPagerAdapterType = -1
    private var scanSpinnerHandler: ScanSpinnerHandler? = null

    companion object {
        /**
         * The adapter type is passed through the arguments bundle so it survives the fragment
         * being recreated; onCreate reads it back under the same key.
         */
        fun newInstance(scanPagerAdapterType: Int): FrgScanAddBarcode =
            FrgScanAddBarcode().apply {
                arguments = Bundle().apply {
                    putInt("SCAN_PAGER_ADAPTER_TYPE", scanPagerAdapterType)
                }
            }
    }

    /**
     * configure the RecyclerView
     */
    private fun setupRecyclerView() {
        view?.findViewById<RecyclerView>(R.id.rvScanAddBarcodeList)?.apply {
            layoutManager = LinearLayoutManager(this@FrgScanAddBarcode.context)

            // Keeps up to 60 off-screen rows bound, so scrolling back does not rebind them and
            // rerun their database reads.
            setItemViewCacheSize(60)

            isHardwareAccelerated
            // add divider
            when (val currentContext = this@FrgScanAddBarcode.context) {
                null -> {
                }
                else -> {
                    // This replaces the layout manager set above with one built from the same
                    // non-null context, so the divider's orientation matches the manager that is
                    // actually used.
                    val layoutManager = LinearLayoutManager(currentContext)
                    setLayoutManager(layoutManager)
                    val divider = DividerItemDecoration(currentContext, layoutManager.orientation)
                    divider.setDrawable(getTintedDrawableWrapped(R.drawable.full_list_divider, R.attr.color_base_15_themed, currentContext))
                    h(divider)
                }
            }

            // Builds the adapter only after the layout manager and divider are in place.
            refreshList()
        }
    }

    /**
     *configure empty state with icon
     * @param isEmpty whether the list has no entries
     */
    private fun showEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            view?.findViewById<EmptyPageIcon>(R.id.empty_page)?.visibility = View.VISIBLE
            // The non-null assertion means this may only be called while the fragment has a view.
            view!!.findViewById<RecyclerView>(R.id.rvScanAddBarcodeList).visibility = View.GONE
        } else {
            view?.findViewById<EmptyPageIcon>(R.id.empty_page)?.visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.rvScanAddBarcodeList).visibility = View.VISIBLE
        }
    }

    /**
     * on maxCount click
     */
    fun onMaxCountClick(): Boolean {
        // Shakes the max-count label only when it is present; a true result means the click was
        // handled.
        view?.findViewById<AppCompatTextView>(R.id.tvSACMaxCount)?.let {
            it.showErrorShake()
            return true
        }
        return false
    }

    /**
     * Rebuilds the adapter from scanLogic each time, so the list shows the current scan state.
     * Without scanLogic the list is left as it is, but the limit label is still hidden.
     */
    fun refreshList() {
        scanLogic?.let { logic ->
            val list = logic.getCheckListModels(scanPagerAdapterType, true)
            // The empty state is shown when the list has no rows; the RecyclerView is hidden in
            // that case.
            showEmptyState(list.size == 0)
            view?.findViewById<RecyclerView>(R.id.rvScanAddBarcodeList)?.let { recyclerView ->
                recyclerView.adapter = AddBarcodeAdapter(list, configuration)
            }
        }
        // Needs a view, so this must not run before onViewCreated or after onDestroyView.
        view!!.findViewById<AppCompatTextView>(R.id.tvSACMaxCount).visibility = if (scanLogic?.hasScanLimitReached() == true) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments, the type stays at its default of -1.
        arguments?.getInt("SCAN_PAGER_ADAPTER_TYPE")?.let { scanPagerAdapterType = it }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        // The element id is set before super.onResume so the base class sees it while resuming.
        super.setElementId(scanLogic?.element?.elementId)
        Logger.info(FrgScanAddBarcode::class.java, "LogScan FrgScanAddbarcode onResume")
        super.onResume()
        scanSpinnerHandler?.apply {
            setReady(true)
            refresh()
        }
    }

    /**
     * scanLogic and the spinner handler come from the host activity and must be set before the
     * tag, label and list are built from them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as ActCodeScanner?)?.let {
            scanLogic = it.scanLogic
            scanSpinnerHandler = it.spinnerHandler
        }
        scanLogic?.let {
            configuration = it.configuration
            view.findViewById<AppCompatTextView>(R.id.tvSACMaxCount).text = getString(R.string.txt_max_count, it.scanLimit)
        }
        (scanLogic as? ScanLogicCargoScan)?.let { setFragmentTag(FrgScan::class.java.simpleName + it.listMode) } ?: setFragmentTag(FrgScan::class.java.simpleName)
        super.onViewCreated(view, savedInstanceState)
        if (resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE)
            view.findViewById<EmptyPageIcon>(R.id.empty_page)?.setSmallIconSize(true)
        setupRecyclerView()
    }
}
