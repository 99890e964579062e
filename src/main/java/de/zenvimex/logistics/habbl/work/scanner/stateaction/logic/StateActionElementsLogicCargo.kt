/*
 * Element logic for cargo scans, reporting subworkflow type 23. prepareAndRefresh, while the
 * checklist's cargo barcode logic still shows this model's barcode, loads the parent cargo
 * barcode's groups in a transaction and hands them to the fragment. detachFromScanLogic reloads
 * the cargo scan and, depending on whether the checklist model has an update and on bits of
 * masterSingleHandling, applies this scan back to the cargo barcode logic with assign mode 4 or 8.
 * applyUploads and saveScanAsync mark the logic changed and set attempts to 1 without any
 * condition.
 */
package de.zenvimex.logistics.habbl.work.scanner.stateaction.logic

import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.StateUpload
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcodeGroup
import de.zenvimex.logistics.habbl.work.database.types.CargoScan
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.scanner.CheckListModel
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.ScanLogic
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.element.cargoscan.ScanLogicCargoBarcode
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.element.cargoscan.ScanLogicCargoScan
import de.zenvimex.logistics.habbl.work.scanner.stateaction.FrgStateActionElements

class StateActionElementsLogicCargo(
    elements: FrgStateActionElements?,
    model: CheckListModel?,
    logic: ScanLogic?
) : StateActionElementsLogic(elements, model, logic) {

    override val subworkflowType: Int
        get() = 23

    override fun prepareAndRefresh() {
        super.prepareAndRefresh()

        // Returns early unless the checklist model has a scan logic whose currentModelAlt carries
        // the same barcode as the model.
        val barcodeLogic: CheckListModel = checkListModel ?: return
        val cargoBarcodeLogic = barcodeLogic.scanLogic ?: return
        if (cargoBarcodeLogic.currentModelAlt?.barcode != barcodeLogic.barcode) {
            return
        }
        val logic = scanLogic
        val scan = logic?.element?.cargoScan
        val barcode = cargoBarcodeLogic.getBarcodeElementAlt()?.cargoBarcode
        // The groups view needs both this element's cargo scan and the barcode element's cargo
        // barcode.
        if (scan == null || barcode == null) {
            return
        }

        val groups = ArrayList<CargoBarcodeGroup>()
        // The lambda fills groups; an empty result skips the fragment setup below.
        App.getDatabase().executeTransaction { wrapper -> collectBarcodeGroups(cargoBarcodeLogic, scan, groups, wrapper) }

        if (groups.size > 0) {
            elementsFragment?.setupCargoBarcodeChangeGroupsView(groups, scan, barcode, scanLogic?.configuration)
        }
    }

    override fun detachFromScanLogic() {
        super.detachFromScanLogic()
        val barcodeLogic: CheckListModel = checkListModel ?: return
        val cargoBarcodeLogic = barcodeLogic.scanLogic ?: return
        // Unlike prepareAndRefresh, this check uses getCurrentModel(), not currentModelAlt.
        if (cargoBarcodeLogic.getCurrentModel()?.barcode != barcodeLogic.barcode) {
            return
        }
        val logic = scanLogic
        val scan = logic?.element?.cargoScan
        val state = scanLogic?.currentState

        if (scan == null || state == null) {
            return
        }
        // Reloaded before masterSingleHandling is tested below.
        App.getDatabase().executeTransaction { wrapper -> saveScan(scan, wrapper) }

        // Example with masterSingleHandling 13 (bits 8, 4, 1): with an update, bit 4 passes, and
        // if subworkflowMustBeDone is true then isLast holds, giving mode 8 and the root flag.
        // Without an update, hasFlag(scan, 9) passes, since bits 8 and 1 are both set.
        if (checkListModel!!.hasUpdate()) {
            if (hasFlag(scan, 4)) {
                val groupScanLogic = scanLogic
                if (groupScanLogic is ScanLogicCargoScan) {
                    val isLast = hasFlag(scan, 8) && state.subworkflowMustBeDone
                    val parentsGroupChildrenAssignMode = if (isLast) {
                        8
                    } else {
                        4
                    }
                    cargoBarcodeLogic.applyScan(groupScanLogic, isLast && isRootElementFlagged(), parentsGroupChildrenAssignMode)
                }
            }
        } else {
            if (hasFlag(scan, 9) && state.subworkflowMustBeDone) {
                val groupScanLogic = scanLogic
                if (groupScanLogic is ScanLogicCargoScan) {
                    cargoBarcodeLogic.applyScan(groupScanLogic, isRootElementFlagged(), 8)
                }
            }
        }
    }

    /**
     * True only when every bit of flag is set; for flag 9, a value of 8 alone gives false.
     */
    private fun hasFlag(cargoScan: CargoScan, flag: Int): Boolean {
        return (cargoScan.masterSingleHandling and flag) == flag
    }

    override fun applyUploads(databaseWrapper: DatabaseWrapper, pendingStateUploads: MutableList<StateUpload>) {
        val element = scanLogic?.element
        val cargoScan = element?.cargoScan
        if (element != null && cargoScan != null) {
            cargoScan.load(databaseWrapper)
            // Unlike the barcode variant, there is no bulkSend check: the logic is always marked
            // changed and attempts is always 1.
            scanLogic!!.isChanged = true
            for (stateUpload: StateUpload in pendingStateUploads) {
                stateUpload.attempts = 1
            }
            FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(StateUpload::class.java))
                    .addAll(pendingStateUploads)
                    .build()
                    .execute(databaseWrapper)
        }
    }

    companion object {
        fun saveScanAsync(logic: ScanLogic?) {
            val element = logic?.element
            val scan = element?.cargoScan
            if (logic != null && element != null && scan != null) {
                App.getDatabase().executeTransaction { wrapper -> saveAndMark(scan, logic, element, wrapper) }
            }
        }

        private fun collectBarcodeGroups(scanLogicCargoBarcode: ScanLogicCargoBarcode, cargoScan: CargoScan, groups: MutableList<CargoBarcodeGroup>, databaseWrapper: DatabaseWrapper) {
            val barcodeElement = scanLogicCargoBarcode.getBarcodeElementAlt()
            val parentBarcode = barcodeElement?.cargoBarcode

            if (parentBarcode != null) {
                val parentGroups = parentBarcode.loadGroups(databaseWrapper)
                if (parentGroups != null) {
                    groups.addAll(parentGroups)
                }
            }

            // The scan is reloaded in the same transaction right after the groups are read.
            cargoScan.load(databaseWrapper)
        }

        private fun saveAndMark(cargoScan: CargoScan, logic: ScanLogic, element: Element, databaseWrapper: DatabaseWrapper) {
            cargoScan.load(databaseWrapper)
            logic.isChanged = true
            // Same outcome as applyUploads: the element's upload states get the attempts value 1.
            ScanLogic.updateUploadStates(2, 1, element.elementId, databaseWrapper)
        }

        private fun saveScan(cargoScan: CargoScan, databaseWrapper: DatabaseWrapper) {
            cargoScan.load(databaseWrapper)
        }
    }
}
