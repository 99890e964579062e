/*
 * Lets the user swap each group attached to a cargo barcode for another group the scan offers.
 * bindCargo stores the groups, scan and barcode, works out which scanner groups are not yet
 * attached, and adds one ChipCargoGroup per attached group. Tapping a chip opens a single-choice
 * dialog of those remaining groups. A choice overwrites the tapped group in a database
 * transaction, then refreshes the chip, the selectable list, the hint and the change callback in
 * that order. bindCargo must run first, since every handler reads the fields it sets.
 */
package de.zenvimex.logistics.habbl.work.scanner.cargo.groups

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.habbl.R
import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.R as WorkR
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcode
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcodeGroup
import de.zenvimex.logistics.habbl.work.database.types.CargoScan
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Translator
import de.zenvimex.logistics.habbl.work.layout.CustomChipGroup

class ChangeGroupView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * Inflated with attachToRoot true, so the layout's views become children of this view and
     * findViewById on this view reaches them.
     */
    private val container: ViewGroup = LayoutInflater.from(context).inflate(R.layout.view_change_cargo_group, this, true) as ViewGroup
    private var cargoGroups: MutableList<CargoBarcodeGroup>? = null
    private var cargoScan: CargoScan? = null
    private var cargoBarcode: CargoBarcode? = null
    private var selectableGroups: MutableList<CargoBarcodeGroup>? = null
    /**
     * Defaults to a no-op so a replacement still completes when no callback was set.
     */
    private var onGroupChanged: () -> Unit = {}

    /**
     * Returns the scanner's available groups minus those whose key matches any attached group;
     * e.g. scanner groups A, B, C with attached B give A, C. Returns an empty list when the scan,
     * its available groups or the attached list is null.
     */
    private fun filterSelectableGroups(configuration: Configuration): MutableList<CargoBarcodeGroup> {
        val allScannerGroups = cargoScan?.getAvailableGroups(configuration)
        val cargoGroups = cargoGroups
        if (allScannerGroups != null && cargoGroups != null) {
            // Starts from a copy of all scanner groups and removes each one found among the
            // attached keys, leaving only the unattached ones.
            val removeGroups = mutableListOf<CargoBarcodeGroup>()
            removeGroups.addAll(allScannerGroups)
            for (scannerGroup in allScannerGroups) {
                for (cargoGroup in cargoGroups) {
                    if (scannerGroup.key == cargoGroup.key) {
                        removeGroups.remove(scannerGroup)
                        break
                    }
                }
            }
            return removeGroups
        }
        return mutableListOf()
    }

    private fun openGroupChangeDialog(groupChip: ChipCargoGroup, currentGroup: CargoBarcodeGroup, configuration: Configuration, translator: Translator) {
        val selectableGroups = selectableGroups
        // With nothing to offer, the tap does nothing and no dialog opens.
        if (selectableGroups == null || selectableGroups.size <= 0) {
            return
        }
        // The dialog is built on whatever activity the lifecycle handler reports as current, cast
        // to HabblActivity.
        val host = App.getInstance().lifecycleHandler.getCurrentActivity() as HabblActivity
        // Positions match selectableGroups, so the callback index maps straight back to a group.
        val groupItems: Array<Any?> = Array(selectableGroups.size) { i -> selectableGroups[i] }
        SimpleAlertDialogBuilder(
            host,
            container,
            context.getString(R.string.txt_replace_group)
        ).setTranslatedSingleChoiceItems(
            groupItems,
            false,
            callback = { index: Int? ->
                if (index != null) {
                    // The index refers to the list captured when the dialog opened, not to any
                    // list recomputed later.
                    val selectedGroup = selectableGroups[index]

                    // replace cargo group
                    App.getDatabase().executeTransaction { wrapper ->
                        currentGroup.copyFrom(selectedGroup)
                        // currentGroup is the same object held in cargoGroups and bound to the
                        // chip, so whatever copyFrom writes into it is seen by the rebound chip
                        // and the recomputed selectable list without a reload.
                        currentGroup.save(wrapper)

                        // Reloads the barcode in the same transaction before setting includeGroups
                        // and saving, so the flag is written together with the group change;
                        // skipped when no barcode is bound.
                        cargoBarcode?.let {
                            it.load(wrapper)
                            it.includeGroups = true
                            it.save(wrapper)
                        }
                    }

                    // Rebinding restyles the chip with the new values; the selectable list is then
                    // recomputed before the hint reads it, and the external callback runs last.
                    bindGroupChip(groupChip, currentGroup, configuration, translator)
                    updateSelectableGroups(configuration)
                    updateEmptyView()
                    onGroupChanged()
                }
            },
            translator = translator
        ).setNegativeButtonDefaultColor {
        }.setPositiveButtonDefaultColor {
        }
    }

    private fun updateSelectableGroups(configuration: Configuration) {
        selectableGroups = filterSelectableGroups(configuration)
    }

    private fun bindGroupChip(groupChip: ChipCargoGroup, currentGroup: CargoBarcodeGroup, configuration: Configuration, translator: Translator) {
        groupChip.applyGroupChipStyle(groupChip, currentGroup, configuration, translator)
        // Each bind replaces the listener, so after a replacement the chip keeps opening the
        // dialog for the same currentGroup object.
        groupChip.setOnClickListener {
            openGroupChangeDialog(groupChip, currentGroup, configuration, translator)
        }
    }

    /**
     * Shows the hint only while at least one replacement group exists and hides it otherwise; a
     * missing hint view is skipped.
     */
    private fun updateEmptyView() {
        val selectableGroups = selectableGroups
        val viewEmpty = findViewById<TextView>(WorkR.id.tvChangeGroupHint)
        if (selectableGroups != null && selectableGroups.isNotEmpty()) {
            viewEmpty?.visibility = View.VISIBLE
        } else {
            viewEmpty?.visibility = View.GONE
        }
    }

    fun bindCargo(
        cargoBarcodeGroups: MutableList<CargoBarcodeGroup>,
        cargoScan: CargoScan,
        cargoBarcode: CargoBarcode,
        configuration: Configuration?
    ) {
        // Stored before the early return, so the fields hold the latest cargo even when nothing is
        // drawn.
        cargoGroups = cargoBarcodeGroups
        this.cargoScan = cargoScan
        this.cargoBarcode = cargoBarcode
        val chipGroup = findViewById<CustomChipGroup>(WorkR.id.chipGroupCargoGroups)
        // Without the chip group or a configuration nothing is rendered and any existing chips
        // stay as they are.
        if (chipGroup == null || configuration == null) {
            return
        }
        // Clearing first keeps repeated bindCargo calls from stacking duplicate chips.
        chipGroup.removeAllViews()
        // One Translator is shared by every chip and its dialog.
        val translator = Translator()
        updateSelectableGroups(configuration)
        updateEmptyView()
        cargoBarcodeGroups.forEach { cargoGroup ->
            val groupChip = ChipCargoGroup(context)
            bindGroupChip(groupChip, cargoGroup, configuration, translator)
            chipGroup.addView(groupChip)
        }
    }

    /**
     * The callback runs only after a chosen replacement is saved and the view refreshed, not when
     * the dialog closes without a choice.
     */
    fun setOnGroupChangeCallback(callback: () -> Unit) {
        onGroupChanged = callback
    }
}
