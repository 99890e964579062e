/*
 * Keeps the list of per-barcode scan logics for one cargo scan element and answers the scanner's
 * questions about it: which rows to show, what to count, and how a scan is handled. Construction
 * and loadCheckListModels fill the barcodes list in a coroutine, from the database rows of the
 * cargo scan plus any barcode items added to the cargo element. handleScanData passes each scan to
 * the base logic and then mirrors the outcome into the JSON barcode tracking stored on the cargo
 * scan, setting isChanged. onScanFinished sends the element in bulk once changes exist.
 * setListState picks which slice of the barcodes list the list views and counts work on.
 */
package de.zenvimex.logistics.habbl.work.scanner.scanlogic.element.cargoscan

import android.util.Pair
import androidx.fragment.app.Fragment
import com.google.gson.reflect.TypeToken
import com.raizlabs.android.dbflow.sql.language.Join
import com.raizlabs.android.dbflow.sql.language.NameAlias
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.sql.language.property.Property
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.api.models.BarcodeItemFromJson
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.Element_Table
import de.zenvimex.logistics.habbl.work.database.types.Barcode
import de.zenvimex.logistics.habbl.work.database.types.KvState
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem_Table
import de.zenvimex.logistics.habbl.work.database.types.Barcode_Table
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcode
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcode_Table
import de.zenvimex.logistics.habbl.work.database.types.CargoScan
import de.zenvimex.logistics.habbl.work.database.types.CargoScan_Table
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.GsonHelper
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner
import de.zenvimex.logistics.habbl.work.scanner.BulkSendLogicScanner
import de.zenvimex.logistics.habbl.work.scanner.CheckListModel
import de.zenvimex.logistics.habbl.work.scanner.Scantype
import de.zenvimex.logistics.habbl.work.scanner.cargo.ScanLogicCargoBarcodeComparator
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner
import de.zenvimex.logistics.habbl.work.scanner.codescanner.ScanData
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.ScanLogic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.Serializable
import java.util.ArrayList
import java.util.Date

/**
 * # ScanLogicCargoScan
 * Scan logic of a cargo scan element. Keeps one barcode logic per cargo barcode
 * and tracks the scanned barcodes in the cargo scan.
 */
class ScanLogicCargoScan(element: Element?, scanType: Scantype, scanner: ActCodeScanner?) :
    ScanLogic(element, scanType, scanner), Serializable {

    /**
     * Resolved cargo element of this scan, set only by fillCargoBarcodeLogicList. While it is
     * null, removal scans return 0, addModel adds nothing, initBarcodeItem leaves items alone and
     * maxCount always sets bit 2.
     */
    private var cargoElement: Element? = null
    /**
     * Chooses the source of rows in itemsForMode: 0 current models, 1 all barcode items, 2 first
     * logic for elementId, 3 current models of groupKey, 4 all items of groupKey; any other value
     * falls back to 1.
     */
    var listMode: Int = 0
        private set
    /**
     * Element id that list mode 2 matches against each logic's barcode element.
     */
    private var elementId: String? = null
    /**
     * Group key for list modes 3 and 4; when it is null those modes yield no rows.
     */
    private var groupKey: String? = null

    /**
     * Starts filling the barcode logics as soon as a scanner context exists; without a scanner
     * nothing is loaded until loadCheckListModels runs.
     */
    init {
        scanner?.coroutineContext?.let {
            CoroutineScope(it).launch {
                this@ScanLogicCargoScan.element?.let { element -> fillCargoBarcodeLogicList(element) }
            }
        }
    }

    /**
     * One logic per cargo barcode; fill coroutines and addModel change it, so readers iterate a
     * toList() snapshot instead of the live list.
     */
    val barcodes: MutableList<ScanLogicCargoBarcode> = mutableListOf()

    /**
     * Refills the barcodes list asynchronously; entries already present are replaced by itemId
     * through addOrReplaceBarcode, not added twice.
     */
    override fun loadCheckListModels() {
        element?.let {
            actCodeScanner?.coroutineContext?.let { coroutineContext ->
                CoroutineScope(coroutineContext).launch {
                    fillCargoBarcodeLogicList(it)
                }
            }
        }
    }

    override fun getCheckListModels(
        state: Int?,
        statesOnly: Boolean
    ): MutableList<CheckListModel> {
        // Filters the rows of the current list mode. With statesOnly false every row is returned;
        // with statesOnly true and a null or unlisted state none is.
        val checkListModelsFilter = mutableListOf<CheckListModel>()
        for (checkListModel in itemsForMode()) {
            if (statesOnly) {
                // Because && binds tighter than ||: states 1, 2 and 5 keep rows that are not
                // expanded, state 3 keeps expanded rows, state 4 keeps rows with status 5. For
                // example, with state 3 an expanded row is kept and a collapsed one is dropped.
                if ((state == 1
                            || state == 2)
                    && !checkListModel.isExpanded
                    || state == 5
                    && !checkListModel.isExpanded
                    || state == 3
                    && checkListModel.isExpanded
                    || state == 4
                    && checkListModel.status == 5
                ) {
                    checkListModelsFilter.add(checkListModel)
                }
            } else {
                checkListModelsFilter.add(checkListModel)
            }
        }
        return checkListModelsFilter
    }

    fun removeBarcode(scanLogicCargoBarcode: ScanLogicCargoBarcode) {
        barcodes.remove(scanLogicCargoBarcode)
    }

    fun refreshBarcode(scanLogicCargoBarcode: ScanLogicCargoBarcode) {
        // Delegates to the logic itself; the logic stays in the list at the same position.
        scanLogicCargoBarcode.reload()
    }

    fun findBarcode(barcode: String): ScanLogicCargoBarcode? {
        // Matches on the current model's barcode only, so the items inside a logic are not
        // searched; the first match in list order wins.
        return barcodes.toList().firstOrNull { it.getCurrentModel()?.barcode == barcode }
    }

    private fun clearSelection() {
        // Covers both the current model and the inner items of every logic, so a following scan
        // starts with no row highlighted.
        for (model in getCurrentModels()) {
            model.isSelected = false
        }
    }

    override fun handleScanData(scanData: ScanData, count: Int, remove: Boolean): Int {
        // Selection is cleared before any branch, so only the models the scan marks through the
        // on*Scanned callbacks end up selected.
        clearSelection()
        if (remove) {
            // A removal scan needs the resolved cargo element; before fillCargoBarcodeLogicList
            // sets it the scan is ignored with result 0.
            if (cargoElement != null) {
                val result = scanBarcode(scanData, count)
                // Only result 2 from scanBarcode takes the value out of the JSON tracking; other
                // results leave it as stored.
                if (result == 2) {
                    removeBarcodeFromTracking(scanData)
                }
                return result
            }
            return 0
        }
        val result = processScan(scanData)
        // Results 6 and 8 add the value to the tracking or refresh its entry; any other result
        // leaves the stored tracking untouched.
        if (result == 6 || result == 8) {
            addBarcodeToTracking(scanData)
        }
        // with a search group key a result of 6 is reported as 12
        if (result == 6 && !saveElementForCheckFor().isNullOrEmpty()) {
            return 12
        }
        return result
    }

    /**
     * Reloads the cargo scan first so the JSON edit starts from the stored value, then writes the
     * list back without the first entry whose barcodeString equals the scanned value.
     */
    private fun removeBarcodeFromTracking(scanData: ScanData) {
        element?.cargoScan?.let { cargoScan ->
            App.database.executeTransaction { db ->
                cargoScan.load(db)
            }

            // With no stored tracking there is nothing to remove, so nothing is saved and
            // isChanged stays as it was.
            if (!cargoScan.barcodeTracking.isNullOrEmpty()) {
                val type = object : TypeToken<List<BarcodeItemFromJson>>() {}.type
                val currentBarcodes =
                    GsonHelper.getInstance().gson.fromJson<MutableList<BarcodeItemFromJson>>(
                        cargoScan.barcodeTracking,
                        type
                    )
                val foundItem = currentBarcodes.firstOrNull { item ->
                    item.barcodeString == scanData.scannedValue
                }

                if (foundItem == null) {
                    // A value that is not tracked leaves the cargo scan unsaved and isChanged
                    // untouched.
                    return
                }
                if (currentBarcodes.remove(foundItem)) {
                    // Removing the last entry stores null rather than an empty JSON array, so
                    // later readers meet the same empty case that isNullOrEmpty checks.
                    if (currentBarcodes.isNotEmpty()) {
                        val barcodeTracking = GsonHelper.getInstance().gson.toJson(currentBarcodes)
                        cargoScan.barcodeTracking = barcodeTracking
                    } else {
                        cargoScan.barcodeTracking = null
                    }

                    App.database.executeTransaction { db ->
                        cargoScan.save(db)
                    }
                    isChanged = true
                }
            }
        }
    }

    /**
     * Same load, edit and save cycle as removal: the stored JSON list is parsed, the scanned value
     * is added or refreshed, and the whole list is written back in a new transaction.
     */
    private fun addBarcodeToTracking(scanData: ScanData) {
        element?.cargoScan?.let { cargoScan ->
            App.database.executeTransaction { db ->
                cargoScan.load(db)
            }

            val currentBarcodes: MutableList<BarcodeItemFromJson>
            if (!cargoScan.barcodeTracking.isNullOrEmpty()) {
                val type = object : TypeToken<List<BarcodeItemFromJson>>() {}.type
                currentBarcodes =
                    GsonHelper.getInstance().gson.fromJson(cargoScan.barcodeTracking, type)
            } else {
                // No stored tracking starts a new list, so the first tracked scan writes a
                // one-entry JSON array.
                currentBarcodes = mutableListOf()
            }

            val foundItem = currentBarcodes.firstOrNull { item ->
                item.barcodeString == scanData.scannedValue
            }

            // setType records how the value arrived: 1 when scannedByType is non-zero, 6 when it
            // is 0.
            val setType = if (scanData.scannedByType != 0) {
                1
            } else {
                6
            }

            // A new entry is marked scanned with barcodeState SCANNED; a repeat scan only
            // refreshes setType and both dates, leaving isScanned and barcodeState as stored.
            if (foundItem == null) {
                val newItem = BarcodeItemFromJson().apply {
                    barcodeString = scanData.scannedValue
                    isScanned = true
                    this.setType = setType
                    clientDate = serverDateString
                    // clientDate takes the server-formatted date while timestamp takes the UTC
                    // format of the same moment.
                    timestamp = Globals.utcDateFormat.format(Date())
                    barcodeState = "SCANNED"
                }
                currentBarcodes.add(newItem)
            } else {
                foundItem.setType = setType
                foundItem.clientDate = serverDateString
                foundItem.timestamp = Globals.utcDateFormat.format(Date())
            }

            val barcodeTracking = GsonHelper.getInstance().gson.toJson(currentBarcodes)
            cargoScan.barcodeTracking = barcodeTracking

            App.database.executeTransaction { db ->
                cargoScan.save(db)
            }
            isChanged = true
        }
    }

    /**
     * Gives out the live barcodes list itself, so changes made through it change this logic's
     * list.
     */
    val itemsList: MutableList<ScanLogicCargoBarcode>
        get() = barcodes

    override fun onDuplicateScan(checkListModel: CheckListModel) {
        // A duplicate scan only highlights the row; no state or tracking is written here.
        checkListModel.isSelected = true
    }

    override fun loadPrimaryItems(databaseWrapper: DatabaseWrapper): List<KvState> {
        // Both loaders reload the cargo scan inside the caller's transaction before asking it for
        // states; with no cargo scan they return an empty list.
        element?.cargoScan?.let {
            it.load(databaseWrapper)
            return it.getKvStates(databaseWrapper)
        }
        return ArrayList()
    }

    override fun loadSecondaryItemsFromDb(databaseWrapper: DatabaseWrapper): List<KvState> {
        element?.cargoScan?.let {
            it.load(databaseWrapper)
            return it.getKvStatesOrdered(databaseWrapper)
        }
        return ArrayList()
    }

    override fun loadElementState(databaseWrapper: DatabaseWrapper) {
        element?.cargoScan?.let { cargoScan ->
            cargoScan.load(databaseWrapper)
        }
    }

    override fun getBarcodeFilter(): String? {
        return element?.cargoScan?.allowedTypes
    }

    override fun initBarcodeItem(item: BarcodeItem?, databaseWrapper: DatabaseWrapper) {
        // Needs the cargo element resolved by fillCargoBarcodeLogicList; the cargo barcode is
        // loaded in the same transaction before being attached to the item.
        cargoElement?.let {
            it.cargoBarcode?.let { cb ->
                cb.load(databaseWrapper)
                item?.cargoBarcode = cb
            }
        }
    }

    override val totalCount: Int
        get() {
            // Reloads the cargo scan on each read, so the value follows the database rather than a
            // cached copy; 0 without a cargo scan.
            element?.cargoScan?.let { cargoScan ->
                App.database.executeTransaction { db -> cargoScan.load(db) }
                return cargoScan.defaultArea
            }
            return 0
        }

    override val checkListCount: Int
        get() = getCurrentModels().size

    /**
     * Check if CargoList amount reached.
     */
    override fun isLimitReached(checkedCargoCount: Int): Boolean {
        return false
    }

    override fun onModelAdded(checkListModel: CheckListModel) {
        // Applies the change right away through processSingleChange with true as its second
        // argument.
        processSingleChange(checkListModel, true)
    }

    override fun onItemsSaved(checkListModels: List<CheckListModel>, databaseWrapper: DatabaseWrapper) {
        // Globals.isReady is set before the saved models are processed.
        Globals.isReady = true
        processChanges(checkListModels, true, false)
    }

    /**
     * Sets the list mode together with the keys that modes 2 to 4 read, so the three fields change
     * in one call.
     */
    fun setListState(mode: Int, groupKey: String?, elementId: String?) {
        this.listMode = mode
        this.groupKey = groupKey
        this.elementId = elementId
    }

    override fun addModel(checkListModel: CheckListModel) {
        // The new logic wraps the model's barcode item as an additional barcode; without both the
        // element and the resolved cargo element the model is dropped.
        element?.let { element ->
            cargoElement?.let { cargoElement ->
                barcodes.add(
                    ScanLogicCargoBarcodeAdditional(
                        element,
                        cargoElement,
                        checkListModel.barcodeItem
                    )
                )
            }
        }
    }

    fun getCheckListModelsFor(
        items: List<CheckListModel>,
        duplicatedItems: MutableList<CheckListModel>?,
        databaseWrapper: DatabaseWrapper,
        removeDuplicateItems: Boolean
    ): List<CheckListModel> {
        // updatedItems collects each model to sync once; barcodeItems holds the items derived from
        // matched scans until all changed models are in.
        val updatedItems = mutableListOf<CheckListModel>()
        val barcodeItems = mutableListOf<CheckListModel>()

        // Read once, so every evaluateScan call in this pass gets the same first state.
        val kvState = firstKvState

        Logger.debug(
            ScanLogicCargoScan::class.java,
            "LogScan getUpdatedItems"
        )

        for (changedCheckListModel in items) {
            // Unmatched models are neither synced nor evaluated.
            if (changedCheckListModel.isMatched) { // the changed barcode was matched
                // add each changed barcode
                addToSyncList(updatedItems, changedCheckListModel, duplicatedItems, databaseWrapper)

                val logicCargoBarcode = changedCheckListModel.scanLogic

                // apply the new state to the items of the barcode
                logicCargoBarcode?.let {
                    barcodeItems.addAll(it.evaluateScan(changedCheckListModel, kvState, removeDuplicateItems, this))
                }
            }
        }

        // Derived items are added after all changed models, so a derived item that equals a
        // changed model goes to duplicatedItems and its state is not saved a second time.
        for (checkListModel in barcodeItems) {
            addToSyncList(updatedItems, checkListModel, duplicatedItems, databaseWrapper)
        }

        Logger.debug(
            ScanLogicCargoScan::class.java,
            "LogScan getUpdatedItems - end"
        )

        return updatedItems
    }

    /**
     * Writes the model's state to its barcode item and adds the model to the list; a model already
     * in the list goes to duplicatedItems instead, when one is given.
     */
    fun addToSyncList(items: MutableList<CheckListModel>, checkListModel: CheckListModel, duplicatedItems: MutableList<CheckListModel>?, databaseWrapper: DatabaseWrapper) {
        // Membership is decided by equals on CheckListModel; when duplicatedItems is null a
        // repeated model is skipped silently.
        if (items.contains(checkListModel)) {
            duplicatedItems?.add(checkListModel)
            return
        }
        saveModelState(checkListModel, databaseWrapper)
        items.add(checkListModel)
    }

    override fun onModelChanged(model: CheckListModel?) {
        // Has an effect only when the element has a cargo scan; otherwise the model is neither
        // saved nor processed.
        element?.let {
            it.cargoScan?.let { cargoScan ->
                App.database.executeTransaction { db ->
                    cargoScan.load(db)
                    // isMatched is true only while the state is saved inside the transaction and
                    // is reset before processSingleChange, so later processing sees the model as
                    // unmatched.
                    model?.isMatched = true
                    saveModelState(model, db)
                }

                model?.isMatched = false
                processSingleChange(model, true)

                onModelItemResolved(model, null)
                isChanged = true
            }
        }
    }

    /**
     * Single step only while the current state has no sub states (as for barcode and bordero scans;
     * a state with sub states asks for one of them first); with no current state it returns false.
     */
    override fun isSingleStep(): Boolean {
        // Returns true only when a current state exists but has no database row.
        currentState?.let {
            if (!it.existsInDatabase()) {
                return true
            }
        }
        return false
    }

    /**
     * Three steps run in a fixed order: read the cargo scan and its barcode elements in one
     * transaction, build the existing-barcode logics in a coroutine and wait for it, then add the
     * cargo element's extra items. Sorting and the fragment refresh come last, so the views see
     * the complete list.
     */
    private suspend fun fillCargoBarcodeLogicList(element: Element?) {
        var hasSingleBarcodes = false
        var allUnstackedCargoBarcodeElements: List<Element>? = null

        App.database.executeTransaction { db ->
            if (element != null) {
                element.cargoScan?.let { cargoScan ->
                    if (cargoScan.id == null) {
                        cargoScan.load(db)
                    }

                    // The flag read here is handed to every existing-barcode logic built below.
                    hasSingleBarcodes = cargoScan.hasStackableSubElements
                    allUnstackedCargoBarcodeElements =
                        cargoScan.queryBarcodeElements(element.id, element.contextKey, db)
                }
            }
        }

        var job: Job? = null
        // Without a scanner context no job starts and join is skipped, so only the additional
        // items below are added.
        actCodeScanner?.coroutineContext?.let {
            val scope = CoroutineScope(it)
            job = scope.launch {
                allUnstackedCargoBarcodeElements?.forEach { listElement ->
                    val newLogic = ScanLogicCargoBarcodeExisting(element, listElement, hasSingleBarcodes)

                    // Logics whose alternate current model has status 5 are left out of the list;
                    // a null model or any other status is added.
                    if (newLogic.currentModelAlt?.status != 5) {
                        addOrReplaceBarcode(newLogic)
                    }
                }
            }
        }
        // Waits for the existing logics, so the additional items added below replace them by
        // itemId and not the other way round.
        job?.join()

        // load the additionally added barcode items of the cargo element
        App.database.executeTransaction { db ->
            if (element != null) {
                element.cargoScan?.let { elemCargoScan ->
                    elemCargoScan.load(db)
                    // The resolved cargo element is stored even when it has no cargo barcode,
                    // which enables removal scans and addModel.
                    elemCargoScan.resolveCargoScanElementWithCache(db, null)?.let { cargoElem ->

                        cargoElement = cargoElem

                        cargoElem.cargoBarcode?.let { cargoBarcode ->
                            cargoBarcode.load(db)

                            // Each item added to the cargo barcode becomes its own additional
                            // logic.
                            val addedItems = cargoBarcode.getAddedItems(db)
                            addedItems.forEach { bItem ->
                                addOrReplaceBarcode(
                                    ScanLogicCargoBarcodeAdditional(
                                        element,
                                        cargoElem,
                                        bItem
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }

        // Sorting happens after both sources are merged, so the comparator sees the whole list
        // once.
        barcodes.sortWith(ScanLogicCargoBarcodeComparator())

        actCodeScanner?.coroutineContext?.let { coroutineContext ->
            CoroutineScope(coroutineContext).launch(Dispatchers.Default) {
                try {
                    actCodeScanner?.refreshScanFragments()
                } catch (e: Exception) {
                    Logger.warningWithError(this.javaClass, "SetupCanInfo", e)
                }
            }
        }
    }

    private fun addOrReplaceBarcode(newLogic: ScanLogicCargoBarcode) {
        // Replaces the first logic whose current model has the same itemId, keeping its position;
        // otherwise appends. Two logics with a null itemId, or both without a current model, also
        // count as the same entry.
        var index = -1

        for (i in barcodes.indices) {
            val it = barcodes[i]

            if (it.getCurrentModel()?.itemId == newLogic.getCurrentModel()?.itemId) {
                index = i
                break
            }
        }

        if (index != -1) {
            barcodes[index] = newLogic
        } else {
            barcodes.add(newLogic)
        }
    }

    /**
     * Get the current models of all barcode logics
     */
    private fun collectModels(): List<CheckListModel> {
        // List mode 0: one current model per logic, inner items excluded.
        val items: MutableList<CheckListModel> = mutableListOf()

        barcodes.toList().forEach { barcodeLogic ->
            barcodeLogic.getCurrentModel()?.let { items.add(it) }
        }

        return items
    }

    /**
     * Get all logics for the current group
     */
    private fun itemsForCurrentGroup(): List<CheckListModel> {
        return itemsForGroup(groupKey)
    }

    private fun itemsForGroup(matchingGroupKey: String?): List<CheckListModel> {
        // Runs all isInGroup checks in one transaction; a null key gives an empty list without
        // touching the database.
        val items = mutableListOf<CheckListModel>()
        matchingGroupKey?.let {
            App.database.executeTransaction { db ->
                barcodes.toList().forEach { barcodeLogic ->
                    if (barcodeLogic.isInGroup(matchingGroupKey, db)) {
                        barcodeLogic.getCurrentModel()?.let { items.add(it) }
                    }
                }
            }
        }
        return items
    }

    /**
     * Get all barcode items for group
     */
    private fun allGroupBarcodes(): List<CheckListModel> {
        // List mode 4: like mode 3 but collects the inner items of each group member instead of
        // its current model.
        val items = mutableListOf<CheckListModel>()

        groupKey?.let {
            App.database.executeTransaction { db ->
                barcodes.toList().forEach { barcodeLogic ->
                    if (barcodeLogic.isInGroup(it, db)) {
                        items.addAll(barcodeLogic.checkListModels)
                    }
                }
            }
        }

        return items
    }

    /**
     * Get All barcode items in the logics
     */
    private fun allBarcodeItems(): List<CheckListModel> {
        // List mode 1 and the fallback for unknown modes: inner items of all logics, current
        // models excluded.
        val items: MutableList<CheckListModel> = mutableListOf()
        barcodes.toList().forEach { barcodeLogic ->
            items.addAll(barcodeLogic.checkListModels)
        }

        return items
    }

    /**
     * Get the barcode items of the first logic associated with this elementId
     */
    private fun firstMatchingItems(): List<CheckListModel> {
        // List mode 2: the inline forEach lets the return leave the method at the first
        // non-additional logic whose barcode element id equals elementId, so a later match is
        // never added.
        val items: MutableList<CheckListModel> = mutableListOf()

        elementId?.let { id ->
            barcodes.toList().forEach {
                it.getBarcodeElement()?.elementId?.let { elemId ->
                    if (elemId == id && !it.isAdditional) {
                        items.addAll(it.checkListModels)
                        return items
                    }
                }
            }
        }

        return items
    }

    private fun itemsForMode(): List<CheckListModel> {
        when (listMode) {
            0 -> return collectModels()
            1 -> return allBarcodeItems()
            2 -> return firstMatchingItems()
            3 -> return itemsForCurrentGroup()
            4 -> return allGroupBarcodes()
            else -> return allBarcodeItems()
        }
    }

    override fun containsScannedValue(scannedValue: String, checkedCount: Int, databaseWrapper: DatabaseWrapper): Boolean {
        // Looks only at current models, unlike loadExistingItems, which also checks inner items;
        // checkedCount and databaseWrapper are not used.
        barcodes.toList().forEach {
            if (it.getCurrentModel()?.barcode == scannedValue) {
                return true
            }
        }
        return false
    }

    override fun loadExistingItems(
        value: String?,
        element: Element?,
        databaseWrapper: DatabaseWrapper
    ): List<CheckListModel> {
        val items = mutableListOf<CheckListModel>()
        // Searches current models and inner items alike, so one value can return several models;
        // element and databaseWrapper are not read.
        for (model in getCurrentModels()) {
            if (model.barcode == value) {
                items.add(model)
            }
        }
        return items
    }

    override fun onAlreadyScanned(scannedValue: String) {
        // Every model holding the value is highlighted, inner items included.
        val items = mutableListOf<CheckListModel>()
        App.database.executeTransaction { db ->
            items.addAll(loadExistingItems(scannedValue, element, db))
        }

        items.forEach {
            it.isSelected = true
        }
    }

    override fun onNewModelScanned(checkListModel: CheckListModel) {
        checkListModel.isSelected = true
    }

    override fun onModelScanned(checkListModel: CheckListModel) {
        checkListModel.isSelected = true
    }

    /**
     * Get the current CheckListModel from all Barcodes for containsElement check
     */
    override fun getCurrentModels(): MutableList<CheckListModel> {
        // Each logic contributes its current model followed by all its inner items;
        // clearSelection, loadExistingItems and checkListCount all rely on this wider set.
        val items: MutableList<CheckListModel> = mutableListOf()

        barcodes.toList().forEach { barcodeLogic ->
            barcodeLogic.getCurrentModel()?.let { items.add(it) }
            items.addAll(barcodeLogic.checkListModels)
        }

        return items
    }

    override fun countModels(): Pair<Int, Int> {
        // Counts the rows of the current list mode: expanded rows are done, all others open. For
        // example, 3 expanded and 2 collapsed rows give Pair(2, 3).
        var totalCount = 0
        var totalCountDone = 0

        itemsForMode().forEach {
            if (it.isExpanded) {
                ++totalCountDone
            } else {
                ++totalCount
            }
        }

        return Pair(totalCount, totalCountDone)
    }

    /**
     * Reloads the cargo scan and reports its scanDialogFlags; 0 without a cargo scan.
     */
    override val checkedCount: Int get() {
        element?.cargoScan?.let { cargoScan ->
            App.database.executeTransaction { db ->
                cargoScan.load(db)
            }

            return cargoScan.scanDialogFlags
        }
        return 0
    }

    override val maxCount: Int get() {
        element?.cargoScan?.let { scan ->
            App.database.executeTransaction { db ->
                scan.load(db)
            }
            // Bit 2 is added by OR unless mode 0 has a resolved cargo element. For example,
            // hiddenAreas 1 becomes 3, and hiddenAreas 2 stays 2.
            return if (listMode == 0 && cargoElement != null) {
                scan.hiddenAreas
            } else {
                scan.hiddenAreas or 2
            }
        }

        // Without a cargo scan only bit 2 is reported.
        return 2
    }

    override val scanLimit: Int get() = -1

    /**
     * Reads useFirstAsDefault from a freshly loaded cargo scan; false without a cargo scan.
     */
    override fun hasSecondaryItems(): Boolean {
        element?.cargoScan?.let { cargoScan ->
            App.database.executeTransaction { db ->
                cargoScan.load(db)
            }
            return cargoScan.useFirstAsDefault
        }
        return false
    }

    override fun isBulkSend(): Boolean {
        return true
    }

    override fun isReadOnly(): Boolean {
        // The cargo scan is reloaded first so the flag below reflects the database.
        App.database.executeTransaction { db ->
            element?.cargoScan?.let {
                it.load(db)
            }
        }
        element?.cargoScan?.let {
            // Returns true when disableManualInput is false and false when it is true or when
            // there is no cargo scan.
            if (!it.disableManualInput) {
                return true
            }
        }
        return false
    }

    override fun isSendable(): Boolean {
        // Returns true only for a current state whose subworkflowEnter is non-zero.
        currentState?.let {
            if (it.subworkflowEnter != 0) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the elements of the search group that hold the scanned value in either of the two
     * barcode tables; with no element or no search group key the result is empty.
     */
    fun findElementsByScannedValue(scannedValue: String, databaseWrapper: DatabaseWrapper): List<Element> {
        val elem = element
        val searchGroupKey = saveElementForCheckFor()
        if (elem != null && searchGroupKey != null) {
            // Keyed by element id, so an element found through both queries or listed twice
            // appears once.
            val elementList = HashMap<String, Element>()
            elem.getConfiguration(databaseWrapper)?.let {
                // A configuration without an id yields no candidates, so the result is empty.
                val configList = it.configurationId?.let { configId ->
                    queryElementsInConfiguration(elem, searchGroupKey, configId, databaseWrapper)
                } ?: mutableListOf()

                for (e in configList) {
                    // Each candidate is loaded before its id and contextKey feed the two barcode
                    // queries.
                    e.load(databaseWrapper)

                    // check for Existence in Inner BarcodeElements
                    if (existsBarcodeInCargoQuery(
                            scannedValue,
                            e.id!!,
                            e.contextKey!!,
                            databaseWrapper
                        ) || existsBarcodeInSingleQuery(
                            scannedValue,
                            e.id!!,
                            e.contextKey!!,
                            databaseWrapper
                        )
                    ) {
                        elementList[e.id!!] = e
                    }
                }
            }
            return ArrayList(elementList.values)
        }
        return ArrayList()
    }

    private fun saveElementForCheckFor(): String? {
        // Reloads the cargo scan and returns its searchGroupKey; handleScanData reports 12 in
        // place of 6 whenever this key is non-empty.
        App.database.executeTransaction { db ->
            element?.cargoScan?.let {
                it.load(db)
            }
        }
        val cargoScan = element?.cargoScan
        return cargoScan?.searchGroupKey
    }

    /**
     * Elements of the given element and context whose cargo scan has the given search group key
     * and which belong to the given configuration
     */
    private fun queryElementsInConfiguration(
        element: Element,
        value: String,
        configId: String,
        db: DatabaseWrapper
    ): List<Element> {
        // The alias lets the join to CargoScan and the filters name the Element columns
        // unambiguously.
        val aliasElem = NameAlias.builder("CargoScanElementAlias").build()

        // The id and contextKey filters limit the result to the given element's own rows, so the
        // query can only confirm it, never return other elements.
        return SQLite.select(Property.allProperty(Element::class.java).withTable(aliasElem))
            .from(Element::class.java).`as`("CargoScanElementAlias")
            .join(CargoScan::class.java, Join.JoinType.INNER)
            .on(CargoScan_Table.id.withTable().`is`(Element_Table.cargoScanIdProperty.withTable(aliasElem)))
            .where(CargoScan_Table.searchGroupKey.`is`(value))
            .and(Element_Table.configIdProperty.withTable(aliasElem).`is`(configId))
            .and(Element_Table.idProperty.withTable(aliasElem).eq(element.id))
            .and(Element_Table.contextKeyProperty.withTable(aliasElem).`is`(element.contextKey))
            .queryList(db)
    }

    /**
     * True if a BarcodeItem with the value hangs off a Barcode referenced by an element whose
     * parent, through elementIdProperty, has the given elementId and contextKey.
     */
    private fun existsBarcodeInCargoQuery(
        value: String,
        elementId: String,
        subId: String,
        db: DatabaseWrapper
    ): Boolean {
        // Element is joined twice, so each copy needs its own alias to keep the barcode-holding
        // child apart from its parent.
        val aliasCargoBarcodeElement = NameAlias.builder("CargoBarcodeElementAlias").build()
        val aliasSingleBarcodeElement = NameAlias.builder("SingleBarcodeElementAlias").build()

        return SQLite.select(Property.allProperty(BarcodeItem::class.java))
            .from(BarcodeItem::class.java)
            .join(Barcode::class.java, Join.JoinType.INNER)
            .on(BarcodeItem_Table.barcodeIdProperty.withTable().`is`(Barcode_Table.id.withTable()))
            .join(Element::class.java, Join.JoinType.INNER).`as`("SingleBarcodeElementAlias")
            .on(Barcode_Table.id.withTable().`is`(Element_Table.barcodeIdProperty.withTable(aliasSingleBarcodeElement)))
            .join(Element::class.java, Join.JoinType.INNER).`as`("CargoBarcodeElementAlias")
            .on(
                Element_Table.elementIdProperty.withTable(aliasSingleBarcodeElement)
                    .`is`(Element_Table.idProperty.withTable(aliasCargoBarcodeElement))
            )
            .where(Element_Table.elementIdProperty.withTable(aliasCargoBarcodeElement).`is`(elementId))
            .and(Element_Table.contextKeyProperty.withTable(aliasCargoBarcodeElement).`is`(subId))
            .and(BarcodeItem_Table.barcodeProperty.`is`(value))
            .querySingle(db) != null
    }

    /**
     * True if a BarcodeItem with the value belongs to a CargoBarcode referenced by an element with
     * the given elementId and contextKey; only the first row is fetched.
     */
    private fun existsBarcodeInSingleQuery(
        value: String,
        elementId: String,
        subId: String,
        db: DatabaseWrapper
    ): Boolean {

        return SQLite.select(Property.allProperty(BarcodeItem::class.java))
            .from(BarcodeItem::class.java)
            .join(CargoBarcode::class.java, Join.JoinType.INNER)
            .on(BarcodeItem_Table.cargoBarcodeIdProperty.withTable().`is`(CargoBarcode_Table.id.withTable()))
            .join(Element::class.java, Join.JoinType.INNER)
            .on(CargoBarcode_Table.id.withTable().`is`(Element_Table.cargoBarcodeIdProperty.withTable()))
            .where(Element_Table.elementIdProperty.`is`(elementId))
            .and(Element_Table.contextKeyProperty.`is`(subId))
            .and(BarcodeItem_Table.barcodeProperty.`is`(value))
            .querySingle(db) != null
    }

    override fun processElementChanges(currentStateId: Boolean, good: Boolean) {
        // Rows are taken for the current list mode, so changing listMode before this call changes
        // what is persisted.
        val models = itemsForMode()

        element?.let {
            // Changes are persisted before the element status is updated.
            persistChanges(models)

            updateElementStatus(it, currentStateId, good)
        }
    }

    override fun bindElementId(value: String?, checkedCount: Int) {
        // The barcode log entry is written in the same transaction that reloads the cargo scan,
        // and it marks the logic changed for onScanFinished.
        App.database.executeTransaction { db ->
            element?.cargoScan?.let { cargoScan ->
                cargoScan.load(db)
                isChanged = true
                cargoScan.appendBarcodeLog(value, checkedCount, db)
            }
        }
    }

    /**
     * Retrieve the reader type of the cargo scan, 0 if there is none
     */
    override val readerType2: Int get() {
        // Stays 0 when there is no cargo scan, since the transaction then sets nothing.
        var readerType = 0

        App.database.executeTransaction { db ->
            element?.cargoScan?.let {
                it.load(db)
                readerType = it.readerType
            }
        }

        return readerType
    }

    override fun onScanFinished() {
        // Sends at most once per batch of changes; the flag is reset only when an element exists,
        // so without one it stays set.
        if (isChanged) {
            element?.let {
                BulkSendLogicScanner.process(it)

                isChanged = false
            }
        }
    }

    override fun buildCodeScanner(fragment: Fragment?): CodeScanner {
        // Hands scanner creation to the base logic's createScanner unchanged.
        return createScanner(fragment)
    }

    override fun shouldShowWaitingPushes(): Boolean {
        return true
    }

    /**
     * Formatted afresh on each read, so every tracking entry gets the time of its own scan.
     */
    private val serverDateString: String
        get() = Globals.formatServerDate(System.currentTimeMillis())

}
