/*
 * Keeps the check-list state of one cargo barcode: a current model plus a list of further models
 * that subclasses fill in their reload. evaluateScan and applyScan take the KvState and status of
 * one model and copy them onto others through applyStateToModel. They hand the changed models back
 * to the ScanLogicCargoScan caller, either as a returned list or through its sync-list methods,
 * and bind the barcode to an element id. Which copies evaluateScan makes depends on bits 1 and 2
 * of the scan element's masterSingleHandling. Rows are read in App.getDatabase transactions and
 * loaded lazily while their modificationDate is null.
 */
package de.zenvimex.logistics.habbl.work.scanner.scanlogic.element.cargoscan

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcode
import de.zenvimex.logistics.habbl.work.database.types.KvState
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.scanner.CheckListModel
import java.io.Serializable
import java.util.Date

abstract class ScanLogicCargoBarcode internal constructor(
        private val scanElement: Element?,
        private val barcodeElement: Element?) : Serializable {

    abstract val isAdditional: Boolean
    /**
     * Set by subclasses in reload; while it is null, evaluateScan returns an empty list and
     * applyScan does nothing.
     */
    private var currentModel: CheckListModel? = null
    /**
     * Backing list behind checkListModels and checkListModelList; subclasses add to it through
     * those getters, so callers share this list rather than a copy.
     */
    private val checkListModelItems: MutableList<CheckListModel> = ArrayList()

    /**
     * Flag and expansion both follow the master's isFlagged, or become true when there is no
     * master, so a model synced with a null master always ends up flagged. The timestamp is set in
     * its own transaction, and only when loadBarcodeItem returns an item.
     */
    private fun applyStateToModel(checkListModel: CheckListModel, kvState: KvState, masterStatus: Int, masterModel: CheckListModel?) {
        checkListModel.isFlagged = masterModel == null || masterModel.isFlagged
        checkListModel.isExpanded = masterModel == null || masterModel.isFlagged
        checkListModel.setStatus(masterStatus, false)
        checkListModel.setKvState(kvState)
        App.getDatabase().executeTransaction { databaseWrapper: DatabaseWrapper ->
            checkListModel.loadBarcodeItem(databaseWrapper)?.timestamp = Date()
        }
    }

    /**
     * True for an empty list, since the loop then finds no unflagged model.
     */
    private val isAllChecked: Boolean
        private get() {
            for (model in checkListModelItems) {
                if (!model.isFlagged) {
                    return false
                }
            }
            return true
        }

    private fun addModelsFromScan(currentModelList: MutableList<CheckListModel>, checkListModel: CheckListModel) {
        var kvState: KvState? = null
        // The state is read inside a transaction into a captured var; when it is null no model is
        // touched and nothing is added.
        App.getDatabase().executeTransaction { wrapper -> kvState = checkListModel.loadKvState(wrapper) }
        if (kvState != null) {
            for (model in checkListModelItems) {
                applyStateToModel(model, kvState!!, checkListModel.status, checkListModel)
                currentModelList.add(model)
            }
        }
    }

    /**
     * Unlike addModelsFromScan this skips models already flagged, and because it syncs with a null
     * master every model it touches becomes flagged.
     */
    private fun addUncheckedModels(currentModelList: MutableList<CheckListModel>, checkListModel: CheckListModel, masterToSync: CheckListModel) {
        var kvState: KvState? = null
        App.getDatabase().executeTransaction { wrapper -> kvState = checkListModel.loadKvState(wrapper) }
        if (kvState != null) {
            if (!masterToSync.isFlagged) {
                // sync the master itself
                applyStateToModel(masterToSync, kvState!!, checkListModel.status, null)
                currentModelList.add(masterToSync)
            }
            for (model in checkListModelItems) {
                // then sync all other masters
                if (model.isFlagged) {
                    continue
                }
                applyStateToModel(model, kvState!!, checkListModel.status, null)
                currentModelList.add(model)
            }
        }
    }

    fun setCurrentModel(currentModel: CheckListModel?) {
        this.currentModel = currentModel
    }

    fun evaluateScan(scannedModel: CheckListModel, veryLastKvStateOfRound: KvState?, isMaster: Boolean, logicSelector: ScanLogicCargoScan): List<CheckListModel> {
        val toSync: MutableList<CheckListModel> = ArrayList()
        val currentModel = currentModel
        if (currentModel != null) {
            // bit 2: copy the scanned item's state to the current model and all unflagged models
            if (scanElement != null && scanElement.cargoScan != null && (scanElement.cargoScan!!.masterSingleHandling and 2) == 2) {
                // Example: with masterSingleHandling 2 or 3 and a flagged non-master item scanned
                // that is not the current model, the current model (if unflagged) and every
                // unflagged item take its state, and the barcode is bound to 102.
                if (!isMaster && scannedModel.isFlagged && scannedModel != currentModel) {
                    addUncheckedModels(toSync, scannedModel, currentModel)
                    logicSelector.bindElementId(scannedModel.barcode, 102)
                }
            }

            // bit 1: copy the current model's state to all models
            if (scanElement != null && scanElement.cargoScan != null && (scanElement.cargoScan!!.masterSingleHandling and 1) == 1) {
                // Bit 1 reacts only to scanning the current model itself, so it never runs in the
                // same call as the bit 2 branch, which needs a different model.
                if (scannedModel == currentModel) {
                    addModelsFromScan(toSync, scannedModel)
                    logicSelector.bindElementId(scannedModel.barcode, 101)
                }
            }

            // all models flagged: the current model gets the last state of the round
            if (!currentModel.isFlagged && scannedModel != currentModel && isAllChecked) {
                if (veryLastKvStateOfRound != null) {
                    applyStateToModel(currentModel, veryLastKvStateOfRound, scannedModel.status, null)
                }
                toSync.add(currentModel)
            }
        }
        return toSync
    }

    val cargoBarcodeAlt: CargoBarcode?
        get() {
            var cargoBarcode: CargoBarcode? = null
            App.getDatabase().executeTransaction { wrapper -> cargoBarcode = loadCargoBarcode(wrapper) }
            return cargoBarcode
        }

    /**
     * Loads the cargo barcode lazily: the load call runs only while modificationDate is null, so repeated
     * calls don't reload it.
     */
    fun loadCargoBarcode(wrapper: DatabaseWrapper): CargoBarcode? {
        if (barcodeElement == null) {
            return null
        }
        val cargoBarcode = barcodeElement.cargoBarcode
        if (cargoBarcode?.modificationDate == null && cargoBarcode != null) {
            cargoBarcode.load(wrapper)
        }
        return barcodeElement.cargoBarcode
    }

    fun getBarcodeElement(): Element? {
        return barcodeElement
    }

    fun getBarcodeElementAlt(): Element? {
        return barcodeElement
    }

    fun getCurrentModel(): CheckListModel? {
        return currentModel
    }

    val currentModelAlt: CheckListModel?
        get() = currentModel

    fun getScanElement(): Element? {
        return scanElement
    }

    /**
     * The current model is checked before the list, and the first match wins.
     */
    fun findModelByBarcode(barcode: String): CheckListModel? {
        if (currentModel?.barcode == barcode) return currentModel
        for (model in checkListModelItems) {
            if (model.barcode == barcode) {
                return model
            }
        }
        return null
    }

    val checkListModels: MutableList<CheckListModel>
        get() = checkListModelItems

    val checkListModelList: MutableList<CheckListModel>
        get() = checkListModelItems

    /**
     * Unlike evaluateScan, this ignores masterSingleHandling and flags: it pushes the current
     * model's state onto every list model and passes each one to the caller's sync list.
     */
    fun applyScan(logicSelector: ScanLogicCargoScan, isSingleMode: Boolean, scanElementId: Int) {
        val currentModel = currentModel ?: return
        var kvState: KvState? = null
        App.getDatabase().executeTransaction { wrapper -> kvState = currentModel.loadKvState(wrapper) }
        if (kvState == null) {
            return
        }
        App.getDatabase().executeTransaction { wrapper ->
            val currentModelList: MutableList<CheckListModel> = ArrayList()
            for (model in checkListModelItems) {
                applyStateToModel(model, kvState!!, currentModel.status, currentModel)
                logicSelector.addToSyncList(currentModelList, model, null, wrapper)
                // In single mode the marker string goes into both the comment and the barcode item
                // state, after that model was passed to addToSyncList.
                if (isSingleMode) {
                    model.comment = "SCANNED_SUBWORKFLOW_DONE_MASTER_SET_SINGLE"
                    model.barcodeItem.state = "SCANNED_SUBWORKFLOW_DONE_MASTER_SET_SINGLE"
                }
            }
            logicSelector.replaceModelsInList(currentModelList, wrapper)
        }
        // Runs after the transaction has finished; for example scanElementId 1 binds the barcode
        // to 101.
        logicSelector.bindElementId(currentModel.barcode, scanElementId + 100)
    }

    fun isInGroup(searchGroupKey: String, wrapper: DatabaseWrapper): Boolean {
        if (barcodeElement == null) {
            return false
        }
        val barcode = barcodeElement.cargoBarcode ?: return false
        // Returns false when no groups load. Each group is loaded lazily, and its key must contain
        // the search key as a substring.
        for (group in barcode.loadGroups(wrapper) ?: return false) {
            if (group.modificationDate == null) {
                group.load(wrapper)
            }
            if (group.key?.contains(searchGroupKey) == true) return true
        }
        return false
    }

    /**
     * Subclasses call this from their init to set the current model and, where they use it, refill
     * the model list.
     */
    abstract fun reload()
}
