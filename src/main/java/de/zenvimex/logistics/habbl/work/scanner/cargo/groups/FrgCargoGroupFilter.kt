/*
 * Shows the cargo barcodes of the current scan grouped by their cargo groups in a RecyclerView.
 * onViewCreated loads the Element named in the arguments and takes the host ActCodeScanner and its
 * ScanLogicCargoScan. It must run before any refresh, because refreshCargoBarcodeItemList does
 * nothing while codeScanner is null. A refresh groups the scan logic's barcodes by group key,
 * sorted by title, and hands them to a CargoGroupAdapter. When the highlighting preference is on,
 * the list then scrolls to the first group holding a selected barcode or check list entry.
 */
package de.zenvimex.logistics.habbl.work.scanner.cargo.groups

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.habbl.R
import com.raizlabs.android.dbflow.sql.language.SQLite
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.Element_Table
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner
import de.zenvimex.logistics.habbl.work.scanner.cargo.FrgCargoScan
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.element.cargoscan.ScanLogicCargoScan
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FrgCargoGroupFilter : HabblFragment(R.layout.frg_cargo_group_filter, ToolbarBuilder().withAvailabilityChecks(true)) {
    /**
     * Stays null when the arguments carry no element id or when no row matches both the id and
     * context key "0".
     */
    var element: Element? = null
        private set
    private var cargoPagerAdapterType = 0
    private var codeScanner: ActCodeScanner? = null
    private var scanLogic: ScanLogicCargoScan? = null
    override fun onCreateOptionsMenu(menu : Menu, inflater : MenuInflater) {}
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (codeScanner != null) {
            val cargoScanFragment = codeScanner!!.cargoScanFragment
            // The list is rebuilt on resume only when the host scanner's cargo scan fragment
            // reports its data as ready.
            if (cargoScanFragment != null && cargoScanFragment.isDataReady) {
                refreshCargoBarcodeItemList()
            }
        }
    }

    override fun onViewCreated(view : View, bundle : Bundle?) {
        setFragmentTag(FrgCargoScan::class.java.simpleName)
        super.onViewCreated(view, bundle)
        val arguments = arguments
        if (arguments != null) {
            cargoPagerAdapterType = arguments.getInt("CARGO_PAGER_ADAPTER_TYPE")
            val elementId = arguments.getString("elementid")
            if (elementId != null) {
                this.elementId = elementId
                setElementId(elementId)
                // querySingle yields null when nothing matches, which leaves element null and
                // makes setupBarcodeList return early.
                App.database.executeTransaction { wrapper -> element = SQLite.select().from(Element::class.java).where(Element_Table.id.`is`(this.elementId)).and(Element_Table.contextKey.`is`("0")).querySingle(wrapper) }
            }
        }
        val activity = activity
        // Both fields stay null unless the host is an ActCodeScanner whose current logic is a
        // ScanLogicCargoScan; in that case refreshes do nothing and grouping yields an empty list.
        if (activity is ActCodeScanner) {
            codeScanner = activity
            val current = codeScanner!!.scanLogic
            if (current is ScanLogicCargoScan) {
                scanLogic = current
            }
        }
        toolbarHandling.toolbarBuilder.withTitleResource(R.string.txt_groups).notifyHandling()
    }

    /**
     * A barcode joins every group it belongs to, so groups can share barcodes: if A is in g1 and
     * g2 and B is in g1, the result is g1 [A, B] and g2 [A]. Groups with a null key are skipped,
     * and each barcode is loaded in its own transaction.
     */
    private fun buildGroupModelList() : ArrayList<CargoGroupModel> {
        val map : MutableMap<String, CargoGroupModel> = HashMap()
        val barcodes = scanLogic?.barcodes

        barcodes?.toList()?.forEach { barcode ->
            App.database.executeTransaction { wrapper ->
                barcode.loadCargoBarcode(wrapper)?.loadGroups(wrapper)?.forEach { group ->
                    group.key?.let { key ->
                        val groupKey : String = key
                        var eachGroupModel = map[groupKey]
                        if (eachGroupModel == null) {
                            eachGroupModel = CargoGroupModel(group)
                            eachGroupModel.items.add(barcode)
                            map[groupKey] = eachGroupModel
                        } else {
                            eachGroupModel.items.add(barcode)
                        }
                    }
                }
            }
        }

        val result : ArrayList<CargoGroupModel> = ArrayList(map.values)
        // Sorting by title puts groups with a null title before titled ones.
        if (result?.count()?.let { count -> count > 1 } == true) {
            result?.sortBy {model -> model.cargoBarcodeGroup?.title }
        }

        return result
    }

    /**
     * The index found here matches the adapter position only because the list passed in is the
     * same list given to the adapter.
     */
    private fun scrollToFirstIncomplete(groupModels : List<CargoGroupModel>) {
        var position = -1

        // A group matches when one of its barcodes is selected (unless the barcode level is skipped)
        // or has a selected check list entry
        run search@{
            groupModels.forEachIndexed { groupIndex, groupModel ->
                groupModel.items.forEach {barcodeItem ->
                    if(barcodeItem.getCurrentModel()?.isSelected == true && element?.cargoScan?.skipCargoBarcodeLevel != true) {
                        position = groupIndex

                        return@search
                    }

                    barcodeItem.checkListModelList.forEach {checkListModel ->
                        if (checkListModel.isSelected == true && position == -1) {
                            position = groupIndex

                            return@search
                        }
                    }
                }
            }
        }

        if(position != -1) {
            view?.findViewById<RecyclerView>(R.id.rv_cargo_barcode_groups)?.scrollToPosition(position)
        }
    }

    /**
     * type is the group highlighting preference, and when it is false the list is shown without
     * scrolling.
     */
    private suspend fun setupBarcodeList(type : Boolean) {
        val ele = element
        val cargoScan = ele?.cargoScan
        if(ele == null || cargoScan == null) {
            return
        }

        var configuration : Configuration? = null
        App.database.executeTransaction { wrapper ->
            configuration = ele.getConfiguration(wrapper)
            cargoScan.load(wrapper)
        }

        // The method returns quietly without a host scanner context or an inflated RecyclerView,
        // so nothing is shown in those cases.
        val codeScannerCoroutineContext = codeScanner?.coroutineContext
        if(codeScannerCoroutineContext == null) {
            return
        }
        val rvCargoBarcodeGroup = view?.findViewById<RecyclerView>(R.id.rv_cargo_barcode_groups)
        if(rvCargoBarcodeGroup == null) {
            return
        }

        var barcodeGroups : ArrayList<CargoGroupModel>? = null

        CoroutineScope(codeScannerCoroutineContext).launch(Dispatchers.Main) {
            rvCargoBarcodeGroup.layoutManager = LinearLayoutManager(rvCargoBarcodeGroup.context)
        }

        // join makes barcodeGroups complete before the adapter is built; without it the adapter
        // could receive null.
        val job = CoroutineScope(codeScannerCoroutineContext).launch {
            barcodeGroups = buildGroupModelList()
        }
        job.join()

        CoroutineScope(codeScannerCoroutineContext).launch(Dispatchers.Main) {
            // The adapter is created on the main thread after the layout manager launch, and the
            // scroll follows so the target positions exist.
            rvCargoBarcodeGroup.adapter = CargoGroupAdapter(barcodeGroups, configuration, scanLogic, element, codeScanner)

            if (type == true && barcodeGroups != null) {
                scrollToFirstIncomplete(barcodeGroups!!)
            }
        }
    }

    fun refresh() {
        refreshCargoBarcodeItemList()
    }

    fun refreshCargoBarcodeItemList() {
        // With no host scanner, this returns before launching anything.
        CoroutineScope(codeScanner?.coroutineContext ?: return).launch {
            setupBarcodeList(SharedPrefs.getInstance().cargoScanGroupHighlighting.get())
        }
    }

    companion object {
        /**
         * The keys here must match the ones onViewCreated reads; a null elementId leaves element
         * unset.
         */
        fun newInstance(cargoPagerAdapterType : Int, elementId : String?) : FrgCargoGroupFilter {
            val bundle = Bundle()
            bundle.putInt("CARGO_PAGER_ADAPTER_TYPE", cargoPagerAdapterType)
            bundle.putString("elementid", elementId)
            val frgCargoGroupFilter = FrgCargoGroupFilter()
            frgCargoGroupFilter.setArguments(bundle)

            return frgCargoGroupFilter
        }
    }
}
