/*
 * Binds one cargo group row. bind shows the title and subtitle, calls updateStates to count the
 * group's barcodes and pick a highlight, and wires a click to scanGroup. Counting and the title
 * lookup each open their own transaction through App.database. The adapter supplies the element
 * settings and the scanner that receives the group scan. displayMode, taken from the adapter,
 * decides which counter view is shown.
 */
package de.zenvimex.logistics.habbl.work.scanner.cargo.groups

import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.habbl.R as HabblR
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcodeGroup
import de.zenvimex.logistics.habbl.work.element.BarcodeStates
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate
import de.zenvimex.logistics.habbl.work.helper.Translator
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.element.cargoscan.ScanLogicCargoBarcode

class CargoGroupVh(itemView: View, private val configuration: Configuration?, private val displayMode: Int, private val adapter: CargoGroupAdapter) : RecyclerView.ViewHolder(itemView) {

    private fun getGroupText(group: CargoBarcodeGroup) : String {
        var groupName: String? = null
        App.database.executeTransaction { element ->
            // Wenn Titel nicht übersetzt werden kann, soll der originale Wert (Key) verwendet werden.
            var title = Translator().getExistingTranslation(group.title, configuration, element)

            // A non-empty translation is passed on;
            // otherwise the key is used.
            groupName = if (title.isNotEmpty())
                title
            else
                group.key
        }
        // groupName is only assigned inside the transaction lambda and may take a null key, hence
        // the elvis fallback to "".
        return groupName ?: ""
    }

    /**
     * Does nothing when the adapter has no element. The second argument passed to the scanner is 4
     * when the element skips the cargo barcode level and 3 otherwise. The label comes from
     * getGroupText and the key from the group.
     */
    private fun scanGroup(group: CargoBarcodeGroup) {
        adapter.element?.let {
            if (it.cargoScan?.skipCargoBarcodeLevel == true)
                adapter.scanner?.addIndexedCargoScan(getGroupText(group), 4, group.key, null)
            else
                adapter.scanner?.addIndexedCargoScan(getGroupText(group), 3, group.key, null)
        }

    }

    /**
     * Totals and the highlight flag are rebuilt from zero on every call. A barcode counts only
     * when the group key is non-null and isInGroup returns true for it.
     */
    private fun updateStates(view: View, item: CargoGroupModel, group: CargoBarcodeGroup) {
        var barcodeCount = 0
        var okCount = 0
        var notOkCount = 0
        var lastScanned = false

        App.database.executeTransaction { element ->
            if (item.items.isNotEmpty()) {
                // With the barcode level skipped, every checklist model of a member barcode is
                // counted, so barcodeCount counts models, not barcodes. For example, one barcode
                // whose models carry SCANNED, NOT_SCANNED and another comment adds 3 to the total,
                // 1 to ok and 1 to not ok.
                if (adapter.element?.cargoScan?.skipCargoBarcodeLevel == true) {
                    item.items.forEach { barcode: ScanLogicCargoBarcode ->
                        group.key?.let { key -> barcode.isInGroup(key, element) }?.let { isInGroup ->
                            if (isInGroup) {
                                barcode.checkListModels.forEach { model ->
                                    when(model.comment) {
                                        "SCANNED", "SCANNED_SUBWORKFLOW_DONE" -> okCount++
                                        "NOT_SCANNED", "SUBWORKFLOW_NOT_DONE", "SCANNED_SUBWORKFLOW_DONE_MASTER_SET_SINGLE" -> notOkCount++
                                        else -> {}
                                    }
                                    barcodeCount++
                                    if (model.isSelected)
                                        lastScanned = true
                                }
                            }
                        }
                    }
                } else {
                    // Otherwise each member barcode counts once, judged by its current model's
                    // comment. Here SCANNED_SUBWORKFLOW_DONE_MASTER_SET_SINGLE counts toward
                    // neither ok nor not ok.
                    item.items.forEach { barcode: ScanLogicCargoBarcode ->
                        group.key?.let { key -> barcode.isInGroup(key, element) }?.let { isInGroup ->
                            if (isInGroup){
                                when (barcode.getCurrentModel()?.comment) {
                                    "SCANNED", "SCANNED_SUBWORKFLOW_DONE" -> okCount++
                                    "NOT_SCANNED", "SUBWORKFLOW_NOT_DONE" -> notOkCount++
                                }
                                barcodeCount++

                                if (!lastScanned) {
                                    barcode.getCurrentModel()?.let {
                                        if (it.isSelected)
                                            lastScanned = true
                                    }

                                    barcode.checkListModels.forEach { item ->
                                        if (item.isSelected)
                                            lastScanned = true
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // displayMode 2 fills and shows one counter view, and 1 fills and shows the other; any
        // other value hides both.
        view.findViewById<BarcodeStates?>(R.id.m8)?.let {
            if (displayMode == 2) {
                it.setCounts(barcodeCount, okCount, notOkCount)
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
        view.findViewById<BarcodeStates?>(R.id.n8)?.let {
            if (displayMode == 1) {
                it.setCounts(barcodeCount, okCount, notOkCount)
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
        // The row is highlighted only when a selected model was found and the group highlighting
        // preference is on. Setting white otherwise resets a recycled row.
        if (lastScanned && SharedPrefs.getInstance().cargoScanGroupHighlighting.get()) {
            view.findViewById<ConstraintLayout>(R.id.t0)?.setBackgroundColor(Globals.resolveAttrData(view.context, HabblR.attr.color_primary_15_themed))
        } else {
            view.findViewById<ConstraintLayout>(R.id.t0)?.setBackgroundColor(Color.WHITE)
        }
    }

    /**
     * A null item or null group leaves all views as the previous binding set them.
     */
    fun bind(item: CargoGroupModel?) {
        item?.cargoBarcodeGroup?.let { group ->
            updateStates(itemView, item, group)
            itemView.findViewById<TextViewTranslate>(R.id.c6).let { tv ->
                tv.bindValue(group.title, group, configuration)
                // If the translated title comes out empty, the raw group key is shown instead.
                if (tv.text.isNullOrEmpty())
                    tv.text = group.key
            }
            itemView.findViewById<TextViewTranslate?>(R.id.b6)?.bindValue(group.subtitle, group, configuration)
            itemView.setOnClickListener { scanGroup(group) }
        }
    }
}
