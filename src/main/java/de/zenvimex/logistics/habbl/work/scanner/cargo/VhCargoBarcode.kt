/*
 * Binds one row of the cargo barcode list from a ScanLogicCargoBarcode. bind opens one database
 * transaction and, through the same DatabaseWrapper, loads the current checklist model, the stored
 * barcode, its groups and the key-value state. It hands these to private helpers, and each helper
 * fills one part of the row: barcode text, optional translation, status icon, reason panel,
 * summary counts and group chips. Holders are recycled, so most helpers reset or overwrite every
 * view they touch; the exceptions are noted on the helpers.
 */
package de.zenvimex.logistics.habbl.work.scanner.cargo

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.habbl.R as HabblR
import com.mikepenz.iconics.IconicsColor
import com.mikepenz.iconics.utils.color
import com.mikepenz.iconics.utils.icon
import com.mikepenz.iconics.view.IconicsImageView
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcode
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcodeGroup
import de.zenvimex.logistics.habbl.work.database.types.KvState
import de.zenvimex.logistics.habbl.work.element.BarcodeStates
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate
import de.zenvimex.logistics.habbl.work.helper.Translator
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.kotlinextension.setThemedBackground
import de.zenvimex.logistics.habbl.work.layout.CustomChipGroup
import de.zenvimex.logistics.habbl.work.scanner.CheckListModel
import de.zenvimex.logistics.habbl.work.scanner.cargo.groups.ChipCargoGroup
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.element.cargoscan.ScanLogicCargoBarcode

class VhCargoBarcode(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Every view update runs inside the transaction lambda, so it finishes before bind returns. A
     * null configuration skips only the translation line; the other helpers still run.
     */
    fun bind(item: ScanLogicCargoBarcode, configuration: Configuration?, translator: Translator, frgCargoBarcode: FrgCargoBarcode) {
        App.database.executeTransaction { databaseWrapper ->
            val currentModel = item.getCurrentModel()
            val barcode = item.loadCargoBarcode(databaseWrapper)
            val groups = barcode?.loadGroups(databaseWrapper)
            itemView.findViewById<TextView>(R.id.w7).text = currentModel?.getBarcode()
            configuration?.let { bindTranslation(itemView, currentModel, databaseWrapper, it, translator) }
            bindIcon(itemView, currentModel)
            bindReason(itemView, currentModel, currentModel?.loadKvState(databaseWrapper), databaseWrapper, translator, configuration)
            // A model with status 5 gets no row click. Clearing the listener with null matters
            // because a recycled holder may still carry the listener from an earlier row.
            if (currentModel?.status != 5)
                itemView.setOnClickListener { frgCargoBarcode?.openBarcodeElement(barcode) }
            else
                itemView.setOnClickListener(null)
            bindStates(item.checkListModels, itemView)
            bindCargoGroups(barcode, currentModel, groups, itemView, configuration, frgCargoBarcode, translator)
        }
    }

    /**
     * Three cases apply. An empty list hides the chip group. A non-null list clears old chips,
     * shows the group and adds one chip per group in list order. A null list clears the chips but
     * leaves visibility as the previous binding set it.
     */
    private fun bindCargoGroups(barcode: CargoBarcode?, currentModel: CheckListModel?, groups: List<CargoBarcodeGroup>?, itemView: View, configuration: Configuration?, frgCargoBarcode: FrgCargoBarcode?, translator: Translator) {
        if (groups != null && groups.isEmpty())
            (itemView.findViewById<CustomChipGroup?>(R.id.Y))?.visibility = View.GONE
        else {
            itemView.findViewById<CustomChipGroup?>(R.id.Y)?.removeAllViews()
            if (groups != null)
                itemView.findViewById<CustomChipGroup?>(R.id.Y)?.visibility = View.VISIBLE
            groups?.forEach { group ->
                itemView.findViewById<CustomChipGroup?>(R.id.Y)?.let { chipGroup ->
                    ChipCargoGroup(itemView.context).apply { applyGroupChipStyle(this, group, configuration, translator) }.also { chip: ChipCargoGroup ->
                        if (currentModel?.status != 5)
                            chip.setOnClickListener { frgCargoBarcode?.openBarcodeElement(barcode) }
                    }.run { chipGroup.addView(this) }
                }
            }
        }
    }

    /**
     * Counts ok and error comments over all checklist models. For example, comments SCANNED,
     * NOT_SCANNED and any other value give setCounts(3, 1, 1), because an unmatched comment counts
     * only toward the total. An empty list writes zeros, and the view is made visible in both
     * cases.
     */
    private fun bindStates(checkListModels: List<CheckListModel>, itemView: View) {
        if (checkListModels.isNotEmpty()) {
            var okCount = 0
            var errorCount = 0

            checkListModels.forEach { checkListModel ->
                when (checkListModel.comment) {
                    "SCANNED", "SCANNED_SUBWORKFLOW_DONE" -> okCount++
                    "NOT_SCANNED", "SUBWORKFLOW_NOT_DONE", "SCANNED_SUBWORKFLOW_DONE_MASTER_SET_SINGLE" -> errorCount++
                    else -> {}
                }
            }

            itemView.findViewById<BarcodeStates>(R.id.m8).setCounts(checkListModels.size, okCount, errorCount)
        } else {
            itemView.findViewById<BarcodeStates>(R.id.m8).setCounts(0, 0, 0)
        }
        itemView.findViewById<BarcodeStates>(R.id.m8).visibility = View.VISIBLE
    }

    /**
     * Acts only when the display name is non-empty; otherwise the view keeps whatever the last
     * binding left in it.
     */
    private fun bindTranslation(itemView: View, checkListModel: CheckListModel?, element: DatabaseWrapper, configuration: Configuration, translator: Translator) {
        if (!TextUtils.isEmpty(checkListModel?.displayName)) {
            itemView.findViewById<TextViewTranslate>(R.id.x7)?.let {
                if (!TextUtils.isEmpty(translator.getExistingTranslation(checkListModel?.displayName, configuration, element)))
                    it.visibility = View.VISIBLE
                else {
                    it.visibility = View.GONE
                    it.text = ""
                    // This return leaves bindTranslation, not just the let block, so bindValue is
                    // skipped for a hidden line.
                    return
                }
                it.bindValue(checkListModel?.displayName, checkListModel?.barcodeItem, configuration)
            }
        }
    }

    /**
     * Scanned comments get the check glyph tinted with the themed tertiary color, and unscanned
     * ones are tinted transparent. Any other comment, including null and
     * SCANNED_SUBWORKFLOW_DONE_MASTER_SET_SINGLE, returns early and leaves the icon from the
     * previous binding.
     */
    private fun bindIcon(itemView: View, checkListModel: CheckListModel?) {
		when(checkListModel?.comment) {
            "SCANNED", "SCANNED_SUBWORKFLOW_DONE" -> {
                itemView.findViewById<IconicsImageView?>(R.id.D2)?.icon?.let { iicon ->
                    iicon.icon(GoogleIconFontModule.Icon.gif_check)
                }?.let { iicon ->
					iicon.color = IconicsColor.colorInt(Globals.resolveAttrData(itemView.context, HabblR.attr.color_tertiary_themed))
				}
            }
            "NOT_SCANNED", "SUBWORKFLOW_NOT_DONE" -> {
                itemView.findViewById<IconicsImageView?>(R.id.D2)?.icon?.let { iicon ->
                    iicon.color = IconicsColor.colorInt(ContextCompat.getColor(itemView.context, HabblR.color.transparent))
                }
            }
			else -> return
        }
    }

    /**
     * A null kvState hides the reason container. Otherwise the container is shown with a themed
     * background. Its text is the platform "OK" string when stateName is "noValue", and the
     * translation of reasonText in every other case.
     */
    private fun bindReason(itemView: View, checkListModel: CheckListModel?, kvState: KvState?, element: DatabaseWrapper, translator: Translator, configuration: Configuration?) {
        kvState?.let {
            itemView.findViewById<LinearLayout?>(R.id.f4)?.visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.f4)?.setThemedBackground(HabblR.drawable.scan_nve_item_reason_background, HabblR.attr.color_primary_10_themed)
            var stateString: String

            if (kvState.stateName == "noValue") {
                stateString = itemView?.context?.getString(android.R.string.ok)!!
                itemView.findViewById<AppCompatTextView?>(R.id.L7)?.text = stateString
            } else {
                stateString = translator.getExistingTranslation(kvState.reasonText, configuration, element)
                itemView.findViewById<AppCompatTextView?>(R.id.L7)?.text = stateString
            }

            // The extra icon shows when the subworkflow is not done, or when the barcode is not
            // scanned and the state demands a subworkflow; every other case hides it.
            if (checkListModel?.getComment() == "SUBWORKFLOW_NOT_DONE" || (checkListModel?.getComment() == "NOT_SCANNED" && kvState.subworkflowMustBeDone))
                itemView.findViewById<IconicsImageView?>(R.id.A3)?.visibility = View.VISIBLE
            else
                itemView.findViewById<IconicsImageView?>(R.id.A3)?.visibility = View.GONE
        } ?: run {
            itemView.findViewById<LinearLayout?>(R.id.f4)?.visibility = View.GONE
        }
    }

}
