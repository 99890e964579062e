/*
 * Adapts the generic ScanLogic scan flow to the element's borderoPosition. Counts, limits, the
 * barcode filter and item lists are all read from that position, and these members fall back to 0,
 * -1, false, null or an empty list when the element or its position is null. Several accessors
 * first reload the position inside a database transaction so its fields match stored state.
 * Check-list models are built once by loadCheckListModels and cached, so addModel and
 * getCurrentModels depend on that call having run. A model change is saved in a transaction, then
 * passed to processSingleChange and onModelItemResolved, and isChanged is set.
 */
package de.zenvimex.logistics.habbl.work.scanner.scanlogic.element

import androidx.fragment.app.Fragment

import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem_Table
import de.zenvimex.logistics.habbl.work.database.types.KvState
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner
import de.zenvimex.logistics.habbl.work.scanner.CheckListModel
import de.zenvimex.logistics.habbl.work.scanner.Scantype
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner
import de.zenvimex.logistics.habbl.work.scanner.codescanner.ScanData
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.ScanLogic

class ScanLogicBordero(element: Element?, scanType: Scantype, scanner: ActCodeScanner?) : ScanLogic(element, scanType, scanner) {
    /**
     * Null until loadCheckListModels runs. While it is null, addModel drops models silently and
     * getCurrentModels returns null.
     */
    private var models: MutableList<CheckListModel>? = null

    override fun isSingleStep(): Boolean {
        // True when a current state exists that is not yet stored in the database. With no current
        // state the result is false.
        return currentState != null && currentState?.existsInDatabase() != true
    }

    override fun isSendable(): Boolean {
        return currentState != null && currentState?.disableOnManualChange == true
    }

    override fun hasSecondaryItems(): Boolean {
        // The position is reloaded in its own transaction before useFirstAsDefault is read.
        // Without an element or position the result is false.
        return element?.borderoPosition?.let { position ->
            App.getDatabase().executeTransaction { wrapper -> position.load(wrapper) }

            position.useFirstAsDefault
        } == true
    }

    override fun isBulkSend(): Boolean = false

    override fun isReadOnly(): Boolean {
        // Read-only exactly when the position does not disable manual input. No position gives
        // false.
        return element?.borderoPosition?.let { !it.disableManualInput } == true
    }

    override fun loadSecondaryItemsFromDb(databaseWrapper: DatabaseWrapper): List<KvState> {
        return element?.borderoPosition?.let { position ->
            position.load(databaseWrapper)
            // The position is loaded first so loadOrderedStates works on stored values.
            position.loadOrderedStates(databaseWrapper)
        } ?: ArrayList()
    }

    /**
     * No reload happens here, so the value is whatever the position last loaded.
     */
    override val totalCount: Int get() = element?.borderoPosition?.defaultArea ?: 0

    override val maxCount: Int get() {
        element?.borderoPosition?.let { position ->
            App.getDatabase().executeTransaction { wrapper -> position.load(wrapper) }

            return position.hiddenAreas
        }

        return 0
    }

    override val readerType2: Int get() {
        // Stays 0 when the element or position is null, because the lambda inside the transaction
        // then assigns nothing.
        var readerType = 0
        App.getDatabase().executeTransaction { wrapper ->
            element?.borderoPosition?.let { position ->
                position.load(wrapper)

                readerType = position.readerType
            }
        }
        return readerType
    }

    override val checkedCount: Int get() = element?.borderoPosition?.scanDialogFlags ?: 0

    override fun onScanFinished() {
        //nothing here
    }

    override fun initBarcodeItem(item: BarcodeItem?, databaseWrapper: DatabaseWrapper) {
        element?.borderoPosition?.let { position ->
            position.load(databaseWrapper)

            // A null item is skipped, but the position is still loaded.
            item?.borderoPosition = position
        }
    }

    override fun addModel(checkListModel: CheckListModel) {
        models?.add(checkListModel)
    }

    override fun onModelChanged(model: CheckListModel?) {
        element?.borderoPosition?.let { position ->
            App.getDatabase().executeTransaction { wrapper ->
                position.load(wrapper)

                // The model is marked matched before saving so the saved state includes it.
                // saveModelState is still called when the model is null.
                if (model != null) {
                    model.isMatched = true
                }
                saveModelState(model, wrapper)
            }

            // Runs after the transaction has closed, so the saved state is already written. None
            // of these steps run without a position.
            processSingleChange(model, false)

            onModelItemResolved(model, null)

            isChanged = true
        }
    }

    override fun onNewModelScanned(checkListModel: CheckListModel) {
        //nothing here
    }

    override fun onModelAdded(checkListModel: CheckListModel) {
        if (element?.borderoPosition != null) {
            processSingleChange(checkListModel, false)
        }
    }

    override fun onItemsSaved(checkListModels: List<CheckListModel>, databaseWrapper: DatabaseWrapper) {
        if (element?.borderoPosition != null) {
            // Both flags are passed as false. The list is processed only when a position exists.
            processChanges(checkListModels, false, false)
        }
    }

    override fun onModelScanned(checkListModel: CheckListModel) {
        //nothing here
    }

    override val checkListCount: Int get() = element?.borderoPosition?.countBarcodeItems()?.toInt() ?: 0

    override val scanLimit: Int get() {
        element?.borderoPosition?.let { position ->
            App.getDatabase().executeTransaction { wrapper -> position.load(wrapper) }

            // Without a position this returns -1, which differs from a real remaining count of 0.
            return position.remainingCount
        }

        return -1
    }

    override fun onDuplicateScan(checkListModel: CheckListModel) {
        //nothing here
    }

    /**
     * Example: with remainingCount 5, scans = 5 returns true and scans = 4 returns false. Without
     * a position the limit is never reached.
     */
    override fun isLimitReached(scans: Int): Boolean = element?.borderoPosition?.let { scans >= it.remainingCount } == true

    override fun loadCheckListModels() {
        Logger.info(ScanLogicBordero::class.java, "LogScan getBarcodeItems 1")
        // Only the first call builds the list. Later calls keep the cached models even if the
        // database has changed.
        if (null == models) {
            Logger.info(ScanLogicBordero::class.java, "LogScan getBarcodeItems 2")
            var barcodeItems: List<BarcodeItem> = ArrayList()
            // Assigned inside the transaction lambda. It stays empty when there is no position.
            App.getDatabase().executeTransaction { wrapper -> barcodeItems = loadBarcodeItems(wrapper) }

            models = ArrayList<CheckListModel>(barcodeItems.size)

            Logger.info(ScanLogicBordero::class.java, "LogScan getBarcodeItems 3")

            for (item in barcodeItems) models!!.add(CheckListModel(item))
        }

        Logger.info(ScanLogicBordero::class.java, "LogScan getBarcodeItems 4")
    }

    override fun getCurrentModels(): MutableList<CheckListModel>? = models

    override fun loadPrimaryItems(databaseWrapper: DatabaseWrapper): List<KvState> {
        return element?.borderoPosition?.let { position ->
            position.load(databaseWrapper)

            position.loadBarcodeStates(databaseWrapper)
        } ?: ArrayList()
    }

    override fun getBarcodeFilter(): String? = element?.borderoPosition?.allowedTypes

    override fun onAlreadyScanned(scannedValue: String) {
        //nothing here
    }

    /**
     * Finds at most one item matching both the barcode and this position's id, using the element
     * parameter rather than the class's own element. Returns an empty list when there is no
     * position or no match.
     */
    override fun loadExistingItems(barcode: String?, element: Element?, databaseWrapper: DatabaseWrapper): List<CheckListModel?> =
        element?.borderoPosition?.let { position ->
            SQLite.select().from(BarcodeItem::class.java).where(
                BarcodeItem_Table.barcode.eq(barcode), BarcodeItem_Table.borderoPositionId.eq(position.id)
            ).querySingle(databaseWrapper)?.let { item ->
                mutableListOf(CheckListModel(item))
            }
        } ?: mutableListOf()

    override fun loadElementState(databaseWrapper: DatabaseWrapper) {
        element?.borderoPosition?.let { position ->
            position.load(databaseWrapper)
        }
    }

    override fun buildCodeScanner(fragment: Fragment?): CodeScanner {
        return createScanner(fragment)
    }

    override fun bindElementId(id: String?, mode: Int) {
        //nothing here
    }

    /**
     * Reloads the position before reading its barcode items. loadCheckListModels builds its models
     * from this result.
     */
    fun loadBarcodeItems(databaseWrapper: DatabaseWrapper): List<BarcodeItem> {
        element?.borderoPosition?.let { position ->
            position.load(databaseWrapper)
            return position.loadBarcodeItems(databaseWrapper)
        }

        return ArrayList()
    }

    override fun handleScanData(scanData: ScanData, scanType: Int, isNewTag: Boolean): Int {
        // A new tag goes to scanBarcode together with scanType. Otherwise processScan handles the
        // data without the type.
        return if (isNewTag) scanBarcode(scanData, scanType) else processScan(scanData)
    }
}
