/*
 * Turns scanner reads into changes on an element's barcode items and writes them back. Subclasses
 * supply the model list, the state lists, limits and the scanner, and this base class does the
 * shared work. The constructor loads the element state and its configuration in one transaction,
 * and initScanner builds the CodeScanner and the validator. After that, processScan flags known
 * barcodes with the chosen currentState, and scanBarcode inserts new ones. A model's isChecked
 * flag marks a change not yet saved, and saving it clears the flag. processChanges and
 * completeScan then store checked models, set the element's done flag, post an ElementChangedEvent
 * and, outside bulk send, finish the element and reset its upload states.
 */
package de.zenvimex.logistics.habbl.work.scanner.scanlogic

import android.content.Context
import android.view.Menu
import android.view.View
import androidx.fragment.app.Fragment
import com.habbl.R
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction
import de.zenvimex.logistics.habbl.work.api.logic.OrderLogic
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.StateUpload
import de.zenvimex.logistics.habbl.work.database.StateUpload_Table
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem
import de.zenvimex.logistics.habbl.work.database.types.BarcodeStateAction
import de.zenvimex.logistics.habbl.work.database.types.ElementTypeBaseModel
import de.zenvimex.logistics.habbl.work.database.types.KvState
import de.zenvimex.logistics.habbl.work.enums.BarcodeType
import de.zenvimex.logistics.habbl.work.events.ActionEnum
import de.zenvimex.logistics.habbl.work.events.ElementChangedEvent
import de.zenvimex.logistics.habbl.work.helper.ActionsCheck
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ContextHelper
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner
import de.zenvimex.logistics.habbl.work.scanner.BulkSendLogicScanner
import de.zenvimex.logistics.habbl.work.scanner.CheckListModel
import de.zenvimex.logistics.habbl.work.scanner.Scantype
import de.zenvimex.logistics.habbl.work.scanner.barcodetypes.ValidatorLogic
import de.zenvimex.logistics.habbl.work.scanner.cargo.FrgCargoScan
import de.zenvimex.logistics.habbl.work.scanner.codescanner.Beeper
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner
import de.zenvimex.logistics.habbl.work.scanner.codescanner.ScanData
import de.zenvimex.logistics.habbl.work.scanner.scan.FrgScan
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.element.ScanLogicBarcode
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.element.ScanLogicBordero
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.element.cargoscan.ScanLogicCargoScan
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.utility.ScanLogicResult
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.utility.ScanLogicSettings
import de.zenvimex.logistics.habbl.work.scanner.spinner.MultiDimSpinner
import de.zenvimex.logistics.habbl.work.scanner.spinner.ScanReasonAdapter
import de.zenvimex.logistics.habbl.work.scanner.stateaction.FrgStateActionElements
import de.zenvimex.logistics.habbl.work.scanner.stateaction.StateActionDeleteDeepCopyTask
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * This is the base abstract class for all Scan implementations.
 */
abstract class ScanLogic constructor(elementParam: Element?, val scantype: Scantype, val actCodeScanner: ActCodeScanner?) {
    // region Fields
    var configuration: Configuration? = null
        /**
         * Assigned only in the constructor's transaction, so it stays null when no element was
         * given; canEdit and isElementComplete treat null as true, while the non-bulk
         * processChanges then persists nothing.
         */
        private set
    var codeScanner: CodeScanner? = null
        /**
         * Set only by initScanner, from the scanner the subclass builds.
         */
        private set
    /**
     * Used only by updateElementStatus, and only when checkActions is true.
     */
    private val actionsCheck: ActionsCheck

    // Element the scan belongs to
    val element: Element? = elementParam
    /**
     * Handed to CodeScanner.create in createScanner.
     */
    protected val beeper: Beeper
    /**
     * Built only in createScanner; while it is null, isValidScan and isValueValid accept every
     * value and no affixes are stripped.
     */
    var validator: ValidatorLogic? = null
        private set

    // State used if this is a scan logic type with states, this represents the currently selected state
    var currentState: KvState? = null

    // List of primary items, loaded lazily from the database
    private var primaryItems: MutableList<KvState>? = null

    // List of the KvState items which the user can select for the Scan
    private var secondaryItems: MutableList<KvState>? = null

    // Sendable elements can be changed by the user.
    // This flag tells us whether there are unsaved changes
    // or if the scan was already saved.
    var isChanged = false

    // Sub-workflows (deepCopies) can be started / changed from the scans.
    // This StateActionDeleteDeepCopyTask can handle the changes.
    var deleteTask: StateActionDeleteDeepCopyTask? = null
    // endregion

    init {
        // Built even when actCodeScanner is null, since it is passed through as is.
        beeper = Beeper(actCodeScanner)
        actionsCheck = ActionsCheck(App.getInstance())

        // Without an element nothing is loaded, so configuration stays null and processChanges,
        // processElementChanges and completeScan do no persistence.
        if (element != null) {
            actCodeScanner?.setElementId(element.id)
            // Runs in the base constructor, so the subclass overrides of loadElementState and
            // setElementId run before the subclass's own property initializers; loadElementState
            // gets the same transaction as the configuration lookup that follows it.
            App.getDatabase().executeTransaction { dbw ->
                loadElementState(dbw)
                configuration = element.getConfiguration(dbw)
            }
        }
    }

    /**
     * Overridable method that creates a pair of the non-expanded count and the expanded count of the current models.
     * @return
     */
    open fun countModels(): android.util.Pair<Int, Int> {
        // Loads the models lazily when the list is null or empty, then counts them. Three models
        // with one expanded give Pair(2, 1).
        if (getCurrentModels() != null) {
            val models = getCurrentModels()
            if (models != null && models.size == 0) {
                loadCheckListModels()
            }
        } else {
            loadCheckListModels()
        }

        // counted holds expanded models and notCounted holds the rest; the pair returns them in
        // reverse order.
        var counted = 0
        var notCounted = 0
        val primaryItems = getCurrentModels()

        if (primaryItems != null) {
            for (clm in primaryItems) {
                if (clm.isExpanded)
                    counted++
                else
                    notCounted++
            }

            return android.util.Pair(notCounted, counted)
        }

        // Reached only when loadCheckListModels still left the list null.
        return android.util.Pair(0, 0)

    }

    /**
     * Method that is called when a model is scanned.
     * Can be overriden by implementations to add things such as incrementing counter.
     * @param clm -
     */
    abstract fun onModelAdded(clm: CheckListModel)

    /**
     * @return the currentModels that are stored during a scan
     */
    abstract fun getCurrentModels(): MutableList<CheckListModel>?

    /**
     * Called when a new model is added
     */
    abstract fun addModel(clm: CheckListModel)

    /**
     * Called when a new model is scanned
     */
    abstract fun onNewModelScanned(clm: CheckListModel)

    /**
     * Called by scanBarcode after the default fields are set and before the state id is applied
     * and the row is inserted.
     */
    abstract fun initBarcodeItem(barcodeItem: BarcodeItem?, wrapper: DatabaseWrapper)

    /**
     * Parsed by ValidatorLogic.parseTypeIds in createScanner; the parsed type ids decide whether
     * the scanner filters and gets a validator.
     */
    abstract fun getBarcodeFilter(): String?

    abstract fun loadCheckListModels()

    /** Number of stored items, counted before the models are loaded. */
    abstract val checkListCount: Int

    /**
     * Called from the base constructor inside the constructor's transaction.
     */
    abstract fun loadElementState(dbWrapper: DatabaseWrapper)

    /**
     * Called by initScanner; implementations can delegate to createScanner.
     */
    abstract fun buildCodeScanner(fragment: Fragment?): CodeScanner

    /**
     * Consulted by hasScanLimitReached only while getCurrentModels is null.
     */
    abstract fun isLimitReached(count: Int): Boolean

    /**
     * Hook to process a scan event that belongs to a ScanLogic instance.
     *
     * @param scanData payload emitted by the code scanner
     * @return status flag representing how the scan was handled
     */
    abstract fun handleScanData(scanData: ScanData, readerType: Int, isTrigger: Boolean): Int

    /**
     * Called by processScan inside a transaction with the value already stripped of affixes; null
     * entries are dropped.
     */
    abstract fun loadExistingItems(scannedValue: String?, element: Element?, databaseWrapper: DatabaseWrapper): List<CheckListModel?>

    /**
     * @return the maximum number of new scans, or -1 if there is no limit
     */
    abstract val scanLimit: Int

    /**
     * Passed to CodeScanner.create as the reader type.
     */
    abstract val readerType2: Int

    /**
     * Chooses the path in completeScan and processChanges: bulk send persists and leaves sending
     * to BulkSendLogicScanner, otherwise the element is finished at once.
     */
    abstract fun isBulkSend(): Boolean

    abstract val maxCount: Int

    abstract val totalCount: Int

    abstract val checkedCount: Int

    abstract fun isSingleStep(): Boolean

    abstract fun onScanFinished()

    abstract fun bindElementId(elementId: String?, type: Int)

    abstract fun onModelChanged(model: CheckListModel?)

    abstract fun isSendable(): Boolean

    /**
     * Returns the loaded model count and does not load the models; checkListCount stands in while
     * the list is null.
     */
    val itemCount: Int
        get() {
            val models = getCurrentModels()
            if (models != null) {
                return models.size
            }
            // checkListCount is only consulted before the models are loaded.
            return checkListCount
        }

    /**
     * method to get the list of check list models.
     *
     *  @param barcodeType - barcode type filter.
     */
    open fun getCheckListModels(barcodeType: Int?, onlyEdited: Boolean): MutableList<CheckListModel> {
        // Loads the models lazily, like countModels, and then filters a copy; the model objects
        // themselves are shared with the current list.
        Logger.info(javaClass, "LogScan getCheckListModels 1")
        if (getCurrentModels() != null) {
            val initialList = getCurrentModels()
            if (initialList != null && initialList.size == 0) {
                Logger.info(javaClass, "LogScan getCheckListModels 2")
                loadCheckListModels()
            }
        } else {
            Logger.info(javaClass, "LogScan getCheckListModels 2")
            loadCheckListModels()
        }
        val elements = getCurrentModels()

        if (elements != null) {
            val initialList = ArrayList<CheckListModel>(elements.size)
            for (clm in elements) {
                // With onlyEdited false every model is kept, whatever barcodeType is.
                if (!onlyEdited)
                    initialList.add(clm)
                else
                    when (barcodeType) {
                        // Types 1, 2 and 5 keep non-expanded models, type 3 keeps expanded ones,
                        // type 4 keeps status 5, and any other type keeps none. With onlyEdited
                        // true and type 3, a list of one expanded and two collapsed models yields
                        // one model.
                        1, 2, 5 -> if (!clm.isExpanded)
                            initialList.add(clm)
                        3 -> if (clm.isExpanded)
                            initialList.add(clm)
                        4 -> if (clm.status == 5)
                            initialList.add(clm)
                    }
            }
            Logger.info(javaClass, "LogScan getCheckListModels 3")
            return initialList
        }
        // Empty result when loading still left the list null.
        return ArrayList()
    }

    /**
     * @param models
     * @param isBulkSend
     * @param changed
     */
    fun processChanges(models: List<CheckListModel>, isBulkSend: Boolean, changed: Boolean) {
        // Models is the set to store, and changed forces the save path even for an empty list.
        Logger.info(javaClass, "LogScan processChanges list 1")
        val element = element
        // Nothing happens without an element, or when the list is empty and changed is false.
        if (element != null && (!models.isEmpty() || changed)) {
            // Models are stored before the element status, because allSubworkflowsDone reads the
            // comments that saving writes.
            persistChanges(models)
            // Actions are always checked here and reported as changed.
            updateElementStatus(element, true, true)

            // In bulk send, the element state and the change event are left to the bulk send path.
            if (!isBulkSend) {
                val configuration = configuration
                // Without a configuration, the id is passed as null and read mode as false.
                OrderLogic.getInstance().setElementState(element, false, true, null, configuration?.configurationId, configuration != null && configuration.readModeConfigActive, false)
                EventBus.getDefault().post(ElementChangedEvent(element.id, element.subId, 1, false))
            }
            Logger.info(javaClass, "LogScan processChanges list 2")
        }
    }

    /**
     * Stores each checked model in one transaction, then batch-updates the barcode items collected
     * along the way.
     */
    protected fun persistChanges(models: List<CheckListModel>) {
        Logger.info(javaClass, "LogScan processChanges 2")
        App.getDatabase().executeTransaction { dbw ->
            val bcis = ArrayList<BarcodeItem>()
            Logger.info(javaClass, "LogScan processChanges 2.0")
            for (clm in models) {
                if (clm.isChecked) {
                    saveModelState(clm, dbw)
                    // Cleared only after saveModelState, which ignores unchecked models; clearing
                    // first would skip the save.
                    clm.isChecked = false
                    val bci = clm.loadBarcodeItem(dbw)
                    if (bci != null) {
                        onModelItemResolved(clm, bci)
                        bcis.add(bci)
                    }
                }
            }
            Logger.info(javaClass, "LogScan processChanges 2.1")
            // Batch update of the same items in the same transaction, after onModelItemResolved
            // has put each model back into the list.
            FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(BarcodeItem::class.java)).addAll(bcis).build().execute(dbw)
        }
    }

    /**
     * All of these scans use barcode item's with element relation
     * @param checkActions
     * @param changed
     */
    protected open fun processElementChanges(checkActions: Boolean, changed: Boolean) {
        // Passes every current model; persistChanges writes only the checked ones.
        val models = getCurrentModels()
        val element = element
        if (models != null && element != null) {
            persistChanges(models)
            updateElementStatus(element, checkActions, changed)
        }
    }

    /**
     * Saves the element in its own transaction before the action check runs.
     */
    protected fun updateElementStatus(element: Element, checkActions: Boolean, changed: Boolean) {
        // Computed from the in-memory models, whose comments persistChanges has just refreshed.
        element.done = allSubworkflowsDone()
        element.hasResult = true

        App.getDatabase().executeTransaction { dbw -> element.save(dbw) }
        Logger.info(javaClass, "LogScan processChanges 3")

        if (checkActions) {
            actionsCheck.checkElement(element, changed)
            Logger.info(javaClass, "LogScan processChanges 3.1")
        }
    }

    /**
     * @return true if every current model is flagged and no sub-workflow is still open
     */
    private fun allSubworkflowsDone(): Boolean {
        // An empty list counts as done and an unloaded list as not done. A comment of
        // SCANNED_SUBWORKFLOW_DONE passes, since only SUBWORKFLOW_NOT_DONE blocks.
        val models = getCurrentModels()
        if (models != null) {
            for (clm in models) {
                if (clm.isFlagged && clm.comment != "SUBWORKFLOW_NOT_DONE") {
                    continue
                }
                return false
            }
            return true
        }
        return false
    }

    /**
     * Changed models collected as barcode items.
     *
     * @param models -
     * @param strings -
     * @param dbw -
     * @param checkFlagged -
     * @return -
     */
    open fun collectUpdatedItems(models: List<CheckListModel>, strings: MutableList<Pair<String, String>>?, dbw: DatabaseWrapper, checkFlagged: Boolean): List<BarcodeItem> {

        // Only checked models are turned into items, and nothing is saved here; processScan passes
        // the result to saveUpdatedItems.
        val bciList = ArrayList<BarcodeItem>()
        Logger.debug(javaClass, "LogScan getUpdatedItems")
        for (clm in models) {
            if (clm.isChecked) {
                addUpdatedItem(bciList, clm, strings, dbw)
            }
        }
        Logger.debug(javaClass, "LogScan getUpdatedItems - end")
        return bciList
    }

    /**
     * Swaps the model into the current list in place of the entry with the same barcode item id.
     */
    open fun onModelItemResolved(model: CheckListModel?, barcodeItem: BarcodeItem?) {
        val models = getCurrentModels()
        if (model != null && models != null) {
            replaceModelInList(models, model, barcodeItem)
        }
    }

    /**
     * Fills in the barcode item without saving it. Unlike saveModelState, unflagged models lose
     * their state id, and a required subworkflow is always marked not done.
     */
    fun addUpdatedItem(bciList: MutableList<BarcodeItem>, clm: CheckListModel, strings: MutableList<Pair<String, String>>?, dbw: DatabaseWrapper) {
        val kvState: KvState?
        val bci = clm.loadBarcodeItem(dbw)

        if (bci != null) {
            // scanned mirrors the flag and setType the model status.
            bci.scanned = clm.isFlagged
            bci.setType = clm.status

            kvState = clm.loadKvState(dbw)
            // The state id is kept only for flagged models that have a state, and otherwise set to
            // 0.
            if (kvState != null && clm.isFlagged) {
                bci.setStateId(kvState.id)
            } else {
                bci.setStateId(0)
                // Unassign state, but do not store in db!
                clm.setKvState(null)
            }

            // Flagged models get SUBWORKFLOW_NOT_DONE when their state needs a subworkflow, else
            // SCANNED; unflagged models get NOT_SCANNED.
            if (clm.isFlagged) {
                if (kvState != null && kvState.subworkflowMustBeDone) {
                    bci.state = "SUBWORKFLOW_NOT_DONE"
                } else {
                    bci.state = "SCANNED"
                }
            } else {
                bci.state = "NOT_SCANNED"
                // Unflagged models may still point at a subworkflow, which is recorded in strings.
                addSubworkflowContext(bci, kvState, strings, dbw)
            }
            // The model's comment mirrors the item state, which allSubworkflowsDone reads.
            clm.comment = bci.state
            bciList.add(bci)
        } else {
            Logger.warning(javaClass, "bci null")
        }
    }

    /**
     * Appends a (context key, root element id) pair, in the Pair<String, String> shape that
     * deleteSubworkflows accepts, only when the state's action names a root element and a matching
     * element exists in that context.
     */
    private fun addSubworkflowContext(bci: BarcodeItem, kvState: KvState?, strings: MutableList<Pair<String, String>>?, dbw: DatabaseWrapper) {
        val element = element
        // Nothing is collected when strings is null, as in the save after
        // processScan.
        if (kvState != null && strings != null && element != null) {
            // Retrieve a subworklow, remember what happened to it, so we can apply state actions later
            val action: BarcodeStateAction? = kvState.loadBarcodeStateAction(dbw)
            // A state without a stored action adds nothing.
            if (action != null) {
                val elementRootId = action.stateValue
                if (elementRootId != null) {
                    // The context key is built from this element's id and the barcode item id, so
                    // each item has its own context.
                    val contextKey = ContextHelper.instance.buildContextKey(element.id, bci.id.toString())
                    // The pair is added only when an element is found under that root and key.
                    if (ContextHelper.instance.findElement(elementRootId, contextKey, dbw) != null) {
                        strings.add(Pair(contextKey, elementRootId))
                    }
                }
            }
        }
    }

    /**
     * Marks the item SCANNED_SUBWORKFLOW_DONE only when the state's action, this element and a
     * done subworkflow element are all found; every other case gives SUBWORKFLOW_NOT_DONE.
     */
    private fun applySubworkflowState(bci: BarcodeItem, kvState: KvState, dbw: DatabaseWrapper) {
        val action = kvState.loadBarcodeStateAction(dbw)
        val element = element
        if (action != null && element != null) {
            val contextKey = ContextHelper.instance.buildContextKey(element.id, bci.id.toString())
            val subworkflow = ContextHelper.instance.findElement(action.stateValue, contextKey, dbw)
            if (subworkflow != null && subworkflow.done) {
                bci.state = "SCANNED_SUBWORKFLOW_DONE"
                return
            }
        }
        // Also reached when the action or the element is missing.
        bci.state = "SUBWORKFLOW_NOT_DONE"
    }

    /**
     * Writes the state of a changed model to its barcode item and saves it.
     */
    fun saveModelState(clm: CheckListModel?, databaseWrapper: DatabaseWrapper) {
        // Unchecked and null models are ignored, which is why callers clear isChecked only after
        // this call.
        if (clm != null && clm.isChecked) {
            val bci = clm.loadBarcodeItem(databaseWrapper)
            if (bci != null) {
                bci.scanned = clm.isFlagged
                bci.setType = clm.status
                // Unlike addUpdatedItem, the state id is only overwritten when a state is loaded,
                // so a model without a state keeps the stored id.
                val kvState = clm.loadKvState(databaseWrapper)
                if (kvState != null) {
                    bci.setStateId(kvState.id)
                }
                if (clm.isFlagged) {
                    if (kvState != null && kvState.subworkflowMustBeDone) {
                        // Flagged models whose state needs a subworkflow get their state from the
                        // subworkflow element's done flag.
                        applySubworkflowState(bci, kvState, databaseWrapper)
                    } else {
                        bci.state = "SCANNED"
                    }
                } else {
                    bci.state = "NOT_SCANNED"
                }
                clm.comment = bci.state
                // Saved one row at a time, within the caller's transaction.
                bci.save(databaseWrapper)
                return
            }
            // Reached only for a checked model whose barcode item cannot be loaded.
            Logger.warning(javaClass, "bci null")
        }
    }

    /**
     * Reloads each model's barcode item so replaceModelInList can refresh isExpanded.
     */
    open fun replaceModelsInList(clmList: List<CheckListModel>, dbw: DatabaseWrapper) {
        val modelsList = getCurrentModels()
        if (modelsList != null) {
            for (clm in clmList) {
                val bci = clm.loadBarcodeItem(dbw)
                replaceModelInList(modelsList, clm, bci)
            }
        }
    }

    /**
     * Matches on barcode item id and replaces every matching entry. Two models whose barcode items
     * are both missing also match, since null equals null.
     */
    private fun replaceModelInList(modelList: MutableList<CheckListModel>, clm: CheckListModel, bci: BarcodeItem?) {
        for (i in modelList.indices) {
            val listModel: ElementTypeBaseModel? = modelList[i].getBarcodeItem()
            val listModelId: Long? = listModel?.id
            val clmId: Long? = clm.getBarcodeItem()?.id
            if (listModelId == clmId) {
                if (bci != null) {
                    // isExpanded takes the stored scanned flag, which countModels,
                    // getCheckListModels and flagChangedModels read later.
                    clm.isExpanded = bci.scanned
                }
                modelList[i] = clm
            }
        }
    }

    /**
     *
     * @param models
     * @param dbWrapper
     */
    abstract fun onItemsSaved(models: List<CheckListModel>, dbWrapper: DatabaseWrapper)

    /**
     * Update-only batch, so the items must already exist as rows.
     */
    fun saveUpdatedItems(bciList: List<BarcodeItem>?, dbw: DatabaseWrapper) {
        Logger.debug(javaClass, "LogScan saveUpdatedItems")
        FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(BarcodeItem::class.java)).addAll(bciList).build().execute(dbw)
        Logger.debug(javaClass, "LogScan saveUpdatedItems - end")
    }

    /**
     * Assigns the current state to already known barcodes matching the scanned value.
     *
     * @param scanData -
     * @return the scan status
     */
    fun processScan(scanData: ScanData): Int {
        // Returns 5 without a current state and 8 for an invalid value. Otherwise it starts at 6,
        // becomes 1 once any item is newly flagged and stays 1, and becomes 3 for a duplicate only
        // if no item was newly flagged.
        var scannedValue = scanData.scannedValue
        val existingItems = ArrayList<CheckListModel>()
        val checkListModelsList = ArrayList<CheckListModel>()

        // The pattern check runs on the raw value, before affixes are stripped.
        if (currentState != null) {
            val validator = validator
            if (validator != null && validator.hasAffixes() && !isValueValid(scannedValue)) {
                return 8
            }
        }

        // The code type check also uses the raw value.
        if (currentState != null && !isValidScan(scanData.codeTypes, scannedValue)) {
            return 8
        }

        if (currentState != null) {
            val validator = validator
            if (validator != null && validator.hasAffixes()) {
                // Lookups use the value without its affixes.
                scannedValue = validator.stripAffixes(scannedValue).toString()
            }

            // Null entries from the subclass are dropped here.
            App.getDatabase().executeTransaction { dbWrapper -> existingItems.addAll(loadExistingItems(scannedValue, element, dbWrapper).filterNotNull()) }

            var status = 6
            for (clm in existingItems) {
                // Only items not yet flagged change; flagged items with a different barcode are
                // skipped silently.
                if (!clm.isFlagged) {
                    clm.isFlagged = true
                    // A scannedByType of 0 sets status 6, any other value sets status 1.
                    if (scanData.scannedByType == 0)
                        clm.setStatus(6, false)
                    else
                        clm.setStatus(1, false)
                    clm.setKvState(currentState)
                    // isChecked marks the model for the later save paths, and Globals.isReady is
                    // raised with it.
                    clm.isChecked = true
                    Globals.isReady = true

                    // Not yet saved, but later during processChanges
                    App.getDatabase().executeTransaction { dbw ->
                        clm.loadBarcodeItem(dbw).timestamp = Date()
                    }

                    checkListModelsList.add(clm)
                    status = resolveCount(status, 1)
                    onModelScanned(clm)

                } else if (clm.barcode == scannedValue && clm.isFlagged) {
                    onDuplicateScan(clm)
                    status = resolveCount(status, 3)
                }
            }

            // The save runs only when the activity exposes a coroutine context, and it runs after
            // the status is returned. Strings is null, so no subworkflow context is collected.
            actCodeScanner?.let { actCodeScanner ->
                actCodeScanner.coroutineContext?.let { coroutineContext ->
                    CoroutineScope(coroutineContext).launch {
                        // Skipped when there is no configuration or the configuration is locked.
                        if (!isElementComplete()) {
                            App.getDatabase().executeTransaction { dbWrapper ->
                                val bcis = collectUpdatedItems(checkListModelsList, null, dbWrapper, false)
                                saveUpdatedItems(bcis, dbWrapper)
                                onItemsSaved(checkListModelsList, dbWrapper)
                                replaceModelsInList(checkListModelsList, dbWrapper)
                            }
                        }
                    }
                }
            }
            return status
        }
        // Status 5 means no state is selected.
        return 5
    }

    /**
     *
     * @return true if element is complete
     */
    open fun isElementComplete(): Boolean {
        // Saves the configuration on each call before reading configLocked; without a
        // configuration the element counts as complete.
        val configuration = configuration
        if (configuration != null) {
            App.getDatabase().executeTransaction { dbWrapper -> configuration.save(dbWrapper) }
            return configuration.configLocked
        } else {
            return true
        }
    }

    /**
     * @param scannedValue -
     * @return boolean if already scanned
     */
    open fun containsScannedValue(scannedValue: String, barcodeType: Int, baseWrapper: DatabaseWrapper): Boolean {
        // Since onlyEdited is false, every current model is compared, whatever barcodeType is; the
        // database wrapper is not used.
        val clmList = getCheckListModels(barcodeType, false)
        for (clm in clmList) {
            if (clm.barcode == scannedValue) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the input unchanged when there is no validator or it has no affixes.
     */
    fun applyValidatorTransform(s: String): String {
        var result = s
        validator?.let { validator ->
            if (validator.hasAffixes()) {
                result = validator.stripAffixes(s).toString()
            }
        }
        return result
    }

    /**
     * Adds a new barcode item for the scanned value unless it is already known or the scan limit is reached.
     *
     * @return the scan status
     */
    fun scanBarcode(scanData: ScanData, barcodeFilter: Int): Int {
        // Returns 5 without a state, 8 for an invalid value, 11 at the scan limit, 4 for a value
        // already in the list and 2 when a new item was inserted.
        var scannedValue = scanData.scannedValue
        // Atomic so the transaction lambda can set the result.
        val newModelStatus = AtomicInteger(2)
        if (currentState == null) {
            return 5
        }
        val validator = validator
        // As in processScan, both checks run on the raw value.
        if (validator != null && validator.hasAffixes() && !isValueValid(scannedValue)) {
            newModelStatus.set(8)
        } else if (currentState != null && !isValidScan(scanData.codeTypes, scannedValue)) {
            newModelStatus.set(8)
        } else if (currentState != null) {
            val scannedValueItems = AtomicReference<MutableList<CheckListModel>>()
            App.getDatabase().executeTransaction { dbw ->
                // In case we work with affixes, remove them
                val affixValidator = this.validator
                if (affixValidator != null && affixValidator.hasAffixes()) {
                    scannedValue = affixValidator.stripAffixes(scannedValue).toString()
                }
                scannedValueItems.set(getCheckListModels(barcodeFilter, false))
                // The check uses the value after affixes are stripped, so one barcode with and
                // without affixes counts as the same value.
                if (!containsScannedValue(scannedValue, barcodeFilter, dbw)) {
                    // The limit is checked only for values not yet known, so repeats still return
                    // 4.
                    if (hasScanLimitReached()) {
                        newModelStatus.set(11)
                    } else {
                        // New items start as scanned with setType 5, the marker
                        // hasScanLimitReached counts.
                        val barcodeItem = BarcodeItem()

                        barcodeItem.barcodeString = scannedValue
                        barcodeItem.state = "SCANNED"
                        barcodeItem.barcodeType = BarcodeType.getTypeName(3)
                        barcodeItem.scanned = true
                        barcodeItem.setType = 5
                        barcodeItem.timestamp = Date()
                        barcodeItem.configId = element?.configurationId

                        // Add extra info:
                        initBarcodeItem(barcodeItem, dbw)
                        // A state that needs a subworkflow marks the new item SUBWORKFLOW_NOT_DONE
                        // from the start.
                        val kvState = currentState
                        if (kvState != null) {
                            barcodeItem.setStateId(kvState.id)
                            if (kvState.subworkflowMustBeDone) {
                                barcodeItem.state = "SUBWORKFLOW_NOT_DONE"
                            }
                        }

                        // Inserted before the model is built, so the model wraps a stored row.
                        barcodeItem.insert(dbw)
                        val checkListModel = CheckListModel(barcodeItem)
                        addModel(checkListModel)
                        onModelAdded(checkListModel)
                        // Posted inside the transaction, before onNewModelScanned.
                        EventBus.getDefault().post(ElementChangedEvent(element?.id, element?.subId, 1, false))
                        onNewModelScanned(checkListModel)
                    }
                } else {
                    // The known value goes to onAlreadyScanned after affixes are stripped.
                    newModelStatus.set(4)
                    onAlreadyScanned(scannedValue)
                }
            }
        }
        return newModelStatus.get()
    }

    /**
     * @return true if the number of new scans reached the scan limit
     */
    fun hasScanLimitReached(): Boolean {
        // A limit of -1 never blocks. Otherwise models whose item has setType 5 are counted: with
        // a limit of 3 and two new scans it returns false, and after the third the next new value
        // gets status 11.
        val scanLimit = this.scanLimit
        if (scanLimit == -1) {
            return false
        }
        val models = getCurrentModels()
        if (models != null) {
            var newScans = 0
            for (model in models) {
                if (model.getBarcodeItem().setType == 5) {
                    newScans++
                }
            }
            return newScans >= scanLimit
        }
        // Without loaded models, the subclass decides from the limit alone.
        return isLimitReached(scanLimit)
    }

    /**
     * Add model scanned handler override.
     *
     * @param checkListModel the added check list model.
     */
    abstract fun onModelScanned(checkListModel: CheckListModel)

    abstract fun isReadOnly(): Boolean

    /**
     * Editing is allowed without a configuration or when read mode is off.
     */
    fun canEdit(): Boolean {
        val configuration = configuration
        return configuration == null || !configuration.readModeConfigActive
    }

    abstract fun onDuplicateScan(clm: CheckListModel)

    /**
     * Called when a model is already scanned
     */
    abstract fun onAlreadyScanned(value: String)

    abstract fun hasSecondaryItems(): Boolean

    /**
     *
     * Load KvStates (secondary data)
     */
    fun loadSecondaryItems(): MutableList<KvState>? {
        // The list is created before the load, so an empty result stays cached and is not loaded
        // again.
        if (secondaryItems == null) {
            secondaryItems = ArrayList()
            App.getDatabase().executeTransaction { dbWrapper -> secondaryItems?.addAll(loadSecondaryItemsFromDb(dbWrapper)) }
        }
        return secondaryItems
    }

    /**
     * Loads the primary items once and returns them.
     */
    fun loadPrimaryItems(): MutableList<KvState>? {
        // Same one-time caching as loadSecondaryItems; the call inside goes to the abstract
        // overload.
        if (primaryItems == null) {
            primaryItems = ArrayList()
            App.getDatabase().executeTransaction { dbWrapper -> primaryItems?.addAll(loadPrimaryItems(dbWrapper)) }
        }
        return primaryItems
    }

    /**
     * method to load primary items.
     * @param dbWrapper the database wrapper
     *
     * @return the current set of primary items.
     */
    abstract fun loadPrimaryItems(dbWrapper: DatabaseWrapper): List<KvState>

    abstract fun loadSecondaryItemsFromDb(dbWrapper: DatabaseWrapper): List<KvState>

    /**
     *
     * This method refreshes the check list models status.
     */
    fun refreshCheckListModels() {
        // Only models marked isMatched, as set by updateStateChangeFlags, are reset from their
        // stored item, which discards their unsaved state.
        val models = getCurrentModels()

        if (models != null) {
            App.getDatabase().executeTransaction { dbWrapper ->
                val size = models.size
                var model: CheckListModel
                for (i in 0 until size) {
                    model = models[i]
                    // Clearing both flags afterwards keeps these models out of later saves.
                    if (model.isMatched) {
                        val barcodeItem = model.loadBarcodeItem(dbWrapper)
                        model.isFlagged = barcodeItem.scanned
                        model.setStatus(barcodeItem.setType, true)
                        model.setKvState(barcodeItem.getKvState(dbWrapper))
                        model.isMatched = false
                        model.isChecked = false
                        models[i] = model
                    }
                }
            }
        }
    }

    /**
     * Positions 0 to 2 reset the state to the first secondary item; other positions change
     * nothing.
     */
    fun onSpinnerPositionSelected(spinner: MultiDimSpinner?, position: Int) {
        when (position) {
            0, 1, 2 -> {
                // Load the first secondary item, and select it
                val secondaryItems = secondaryItems
                // Reads the cached field and does not load it, so nothing happens before
                // loadSecondaryItems has run.
                if (secondaryItems != null && hasSecondaryItems() && !secondaryItems.isEmpty()) {
                    currentState = secondaryItems[0]
                    selectCurrentState(spinner)
                }
            }
        }
    }

    /**
     * This method sets current state to spinner (MultiDimSpinner)
     *
     * @param spinnerState the spinner state.
     */
    fun selectCurrentState(spinnerState: MultiDimSpinner?) {
        spinnerState?.setSelection(currentState)
    }

    /**
     * Shows the spinner, picks a default state and binds the adapter only when a context and a
     * configuration are present.
     */
    fun setupSpinner(spinnerState: MultiDimSpinner, clm: CheckListModel?, context: Context?) {
        spinnerState.visibility = View.VISIBLE

        val secondaryItems = loadSecondaryItems()
        if (secondaryItems != null && secondaryItems.size > 0) {
            // A one-slot array carries the configuration out of the transaction lambda.
            val configurations = arrayOfNulls<Configuration>(1)
            App.getDatabase().executeTransaction { dbWrapper ->
                if (element != null) {
                    val configuration = element.getConfiguration(dbWrapper)
                    configurations[0] = configuration
                }
            }

            // The first secondary item is the default when no state is selected yet.
            if (currentState == null) {
                currentState = secondaryItems[0]
            }
            // A given model overrides the state, even with null when it has none.
            if (clm != null) {
                App.getDatabase().executeTransaction { dbWrapper -> currentState = clm.loadKvState(dbWrapper) }
            }

            val config = configurations[0]
            if (context != null && config != null) {
                val adapter = ScanReasonAdapter(context, R.layout.item_scan_reason_1line, secondaryItems, config)
                adapter.setDropDownViewResource(R.layout.item_scan_reason)
                spinnerState.bindAdapter(adapter, configurations[0], this)
            }
        }
    }

    /**
     * Selecting an item sets currentState, and clearing the selection sets it to null, which makes
     * processScan and scanBarcode return 5.
     */
    fun setSpinnerListener(spinnerState: MultiDimSpinner) {
        spinnerState.setOnItemSelectedListener(object : MultiDimSpinner.OnItemSelectedListener {
            override fun onItemSelected(kvState: KvState, isChecked: Boolean) {
                currentState = kvState
            }

            override fun onSelectionCleared() {
                currentState = null
            }
        })
    }

    /**
     * Wraps the single model in a list and saves it without the changed flag, so nothing is done
     * for it unless an element exists.
     */
    fun processSingleChange(clm: CheckListModel?, isBulkSend: Boolean) {
        if (clm != null) {
            val changes = ArrayList<CheckListModel>()
            changes.add(clm)
            processChanges(changes, isBulkSend, false)
        }
    }

    //region Getter/Setter

    /**
     * Follows the first secondary item down to its first state without children.
     * @return
     */
    val firstKvState: KvState?
        get() {
            // Starting at the first secondary item, it follows the first child state until a state
            // has none. If A has children [B, C] and B has none, it returns B. Returns null when
            // no secondary items exist.
            val stateAtomicRef = AtomicReference<KvState?>()
            val secondaryItems = loadSecondaryItems()
            if (secondaryItems == null || secondaryItems.isEmpty()) {
                return null
            }

            stateAtomicRef.set(secondaryItems[0])
            App.getDatabase().executeTransaction { dbw ->
                while (stateAtomicRef.get() != null) {
                    // The child list is loaded twice per step, once to test it and once to
                    // descend.
                    val stateList = stateAtomicRef.get()?.getStates(dbw)
                    if (stateList == null || stateList.isEmpty()) {
                        break
                    } else {
                        stateAtomicRef.set(stateAtomicRef.get()?.getStates(dbw)?.get(0))
                    }
                }
            }
            return stateAtomicRef.get()
        }

    /**
     * Replaces the content frame, adds the step to the back stack and commits even after the
     * activity saved its state.
     */
    fun openFrgStateActionElements(fragment: Fragment?, model: CheckListModel?, position: Int = 0) {
        if (fragment != null && model != null) {
            fragment.activity?.let { activity ->
                activity.supportFragmentManager?.let { fm ->
                    val frgStateActionElements = FrgStateActionElements.newInstance(model, position)
                    fm.beginTransaction()
                            .setPrimaryNavigationFragment(frgStateActionElements)
                            .replace(R.id.content_frame, frgStateActionElements, frgStateActionElements.javaClass.simpleName)
                            .addToBackStack(FrgStateActionElements::class.java.simpleName)
                            .commitAllowingStateLoss()
                }
            }
        }
    }

    fun openStateActionElementsIfAllowed(fragment: Fragment?, clm: CheckListModel?) {
        // Same rule as canEdit: read mode blocks opening the editor.
        when (this.configuration) {
            null -> openFrgStateActionElements(fragment, clm, 0)
            else -> // If this element is readMode, do not allow editing of elements
                if (!this.configuration!!.readModeConfigActive) {
                    openFrgStateActionElements(fragment, clm, 0)
                }
        }
    }

    /**
     * Drops the model's pending change and sets both the model and currentState to the state
     * stored on its barcode item.
     */
    fun updateModelState(clm: CheckListModel?) {
        if (clm != null) {
            clm.isChecked = false

            val modelKvStateAtomicReference = AtomicReference<KvState?>()
            App.getDatabase().executeTransaction { databaseWrapper ->
                modelKvStateAtomicReference.set(clm.getBarcodeItem().getKvState(databaseWrapper))
            }
            clm.setKvState(modelKvStateAtomicReference.get())
            currentState = modelKvStateAtomicReference.get()
        }
    }

    /**
     * Returns an empty list when no state is selected or the state has no actions.
     */
    fun getStateActions(): List<BarcodeStateAction> {
        val currentState = currentState
        if (currentState != null) {
            val reference = AtomicReference<List<BarcodeStateAction>?>()
            App.getDatabase().executeTransaction { dbw -> reference.set(currentState.getActions(dbw)) }
            val list = reference.get()
            if (list != null) {
                return list
            }
        }
        return ArrayList()
    }

    /**
     * Does nothing unless the activity has a scan fragment.
     */
    fun prepareOptionsMenu(menu: Menu) {
        actCodeScanner?.let { codeScanner ->
            codeScanner.scanFragment?.let { scanFragment ->
                scanFragment.setupOptionsMenu(menu)
            }
        }
    }

    /**
     * This method get add validation
     *
     * @param fragment the main fragment
     * @return the current scanner
     */
    protected fun createScanner(fragment: Fragment?): CodeScanner {
        //region barcodeTypes:
        val barcodeTypes = ValidatorLogic.parseTypeIds(getBarcodeFilter())
        // Parses the type ids from getBarcodeFilter. When there are neither types nor a pattern,
        // the scanner is built without a filter and no validator is created in that branch.
        val hasBarcodeTypes = !barcodeTypes.isEmpty()
        //--endregion barcodeTypes:

        val codeScanner: CodeScanner
        if (barcodeTypes.isEmpty() && !ValidatorLogic.hasPatternValue(element)) {
            codeScanner = CodeScanner.create(fragment, beeper, scantype, readerType2, null)
        } else {
            codeScanner = CodeScanner.create(fragment, beeper, scantype, readerType2, barcodeTypes)
            // With a pattern but no types, the scanner is built inactive.
            codeScanner.isActive = hasBarcodeTypes
            validator = ValidatorLogic(actCodeScanner, element, barcodeTypes, codeScanner.isTriggerEnabled)
        }

        //region affix(es):
        if (ValidatorLogic.hasAffixValue(element)) {
            // Affixes are loaded into the existing validator. A new affix validator is created
            // when there was none or when loadAffixes returned null.
            validator = (if (validator != null) validator!!.loadAffixes(element) else null)
                    ?: ValidatorLogic(actCodeScanner, element, true, codeScanner.isTriggerEnabled)
        }
        //--endregion affix(es):

        return codeScanner
    }

    /**
     * Creates the scanner and registers the fragment for its read events.
     */
    fun initScanner(fragment: Fragment?): CodeScanner? {
        // Stores the scanner before registering it. FrgScan registers with its own scan mode,
        // FrgCargoScan with -1, and other fragments are not registered.
        val scanner = buildCodeScanner(fragment)
        codeScanner = scanner
        if (fragment is FrgScan) {
            scanner?.registerListener(fragment as CodeScanner.ReadDataEvent, fragment.scanMode)
        } else if (fragment is FrgCargoScan && scanner != null) {
            scanner.registerListener(fragment as CodeScanner.ReadDataEvent, -1)
        }
        return codeScanner
    }

    /**
     * @param check -
     * @param barcode -
     * @return -
     */
    private fun isValidScan(check: List<Int>?, barcode: String): Boolean {
        // Without a validator every code type and value is accepted.
        if (validator != null) {
            return validator!!.isValidScan(check, barcode)
        }
        return true
    }

    /**
     * With a validator, a null value fails and anything else must match the pattern.
     */
    private fun isValueValid(value: String?): Boolean {
        val validator = validator ?: return true
        return value != null && validator.checkPatternMatch(value)
    }

    /**
     * Starts at most one delete task per instance, since deleteTask is only ever set here and the
     * task is never replaced.
     */
    fun deleteSubworkflows(listener: StateActionDeleteDeepCopyTask.StateActionDeleteTaskListener?, subworkflowDeleteList: List<Pair<String, String>>) {
        if (deleteTask == null) {
            // Cargo scans pass type 23 and all others pass 3.
            val type = if (scantype == Scantype.CARGO_SCAN) 23 else 3
            val task = StateActionDeleteDeepCopyTask(listener, subworkflowDeleteList, type, true)
            deleteTask = task
            task.execute(null, null, null)
        }
    }

    /**
     * Decides whether the element counts as sent, then clears Globals.isReady and may ask for the
     * waiting push hint.
     */
    open fun completeScan(checkActions: Boolean, changed: Boolean) {
        // No more scans means itemCount is 0, which reads checkListCount while the models are
        // unloaded.
        val noMoreScans = itemCount == 0
        var bulkSent = true
        // In bulk send, the element status is updated only when no items remain. If items remain
        // and nothing was persisted since the last call, it is not sent, and BulkSendLogicScanner
        // makes the final choice.
        if (isBulkSend()) {
            val element = element
            if (element != null) {
                if (noMoreScans) {
                    updateElementStatus(element, checkActions, changed)
                }
                // isChanged is set by processChanges in bulk mode; it is reset right after, so
                // each persisted change is taken into account once.
                if (!isChanged && !noMoreScans) {
                    bulkSent = false
                }
                isChanged = false
                bulkSent = BulkSendLogicScanner.shouldBulkSend(element, bulkSent)
            } else {
                bulkSent = false
            }
        } else if (itemCount == 0) {
            // Outside bulk send, changes are processed and the element finished only when no items
            // remain; bulkSent stays true on this path.
            processChanges(checkActions, changed)
        } else {
            // Four remaining items on the non-bulk path, for example, leave everything unsaved
            // here and bulkSent false.
            bulkSent = false
        }
        if (bulkSent) {
            Globals.isReady = false
            if (shouldShowWaitingPushes()) {
                EventBus.getDefault().post(ActionEnum.ShowWaitingPushes)
            }
        }
    }

    /**
     * Allows subclasses to signal whether the waiting push hints should be shown after completing a scan.
     */
    open fun shouldShowWaitingPushes(): Boolean = false

    /**
     * Bulk send persists the models and sets isChanged so completeScan can send. Otherwise
     * isChanged is cleared, and the models are saved and the element finished only with both
     * element and configuration.
     */
    fun processChanges(checkActions: Boolean, changed: Boolean) {
        Logger.info(javaClass, "LogScan processChanges 1")
        if (isBulkSend()) {
            processElementChanges(checkActions, changed)
            isChanged = true
        } else {
            isChanged = false

            val element = element
            val configuration = configuration
            // Without a configuration, nothing is persisted on the non-bulk path.
            if (element != null && configuration != null) {
                processElementChanges(checkActions, changed)
                finishElement(element, configuration)
            }
        }
        Logger.info(javaClass, "LogScan processChanges 4")
    }

    /**
     * True as soon as any loaded model is checked; false when the list is not loaded.
     */
    fun hasChanges(): Boolean {
        Logger.info(javaClass, "LogScan hasChanges 1")
        val models = getCurrentModels()
        if (models != null) {
            for (model in models) {
                if (model.isChecked) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Keeps status 1 once it is reached, otherwise takes the new status.
     * @param resolved -
     * @param limit -
     * @return -
     */
    protected fun resolveCount(resolved: Int, limit: Int): Int {
        // Once status 1 is reached it stays; otherwise the new value wins. From 6, limit 3 gives
        // 3; from 1, limit 3 gives 1.
        var result = resolved
        if (resolved != 1) {
            result = limit
        }
        return result
    }

    /**
     *
     * Only relevant in FrgScan
     * @param clm
     */
    fun updateStateChangeFlags(clm: CheckListModel?) {
        // Puts the current state on the model and compares it with the state stored on its barcode
        // item.
        val currentState = currentState
        if (currentState != null && clm != null) {
            val modelKvStateAtomicReference = AtomicReference<KvState?>()
            App.getDatabase().executeTransaction { databaseWrapper -> modelKvStateAtomicReference.set(clm.getBarcodeItem().getKvState(databaseWrapper)) }
            clm.setKvState(currentState)
            // A different or missing stored state marks the model matched and checked, so
            // refreshCheckListModels can later restore it.
            if (currentState.id != modelKvStateAtomicReference.get()?.id) {
                clm.isMatched = true
                clm.isChecked = true
                return
            }
            // The same state as stored clears the pending change.
            clm.isChecked = false
        }
    }

    /**
     * Marks the models whose flag differs from their expanded state as changed.
     */
    fun flagChangedModels(scanItems: List<CheckListModel>): List<CheckListModel> {
        // replaceModelInList sets isExpanded from the stored scanned flag, so a mismatch means the
        // flag was changed in memory. Models that match keep their isChecked as it was.
        for (model in scanItems) {
            if (model.isExpanded != model.isFlagged) {
                Globals.isReady = true
                model.isChecked = true
            }
        }
        return scanItems
    }

    /**
     * For type 3 true if any model is flagged; for types 2 and 5 true only if all models are flagged.
     */
    fun isScanComplete(items: List<CheckListModel>, barcodeType: Int): Boolean {
        // Type 3 starts false and turns true on any flagged model; types 2 and 5 start true and
        // turn false on any unflagged one. Any other type, and an empty list for types other than
        // 3, gives true.
        var result = barcodeType != 3
        for (model in items) {
            when (barcodeType) {
                2, 5 -> if (!model.isFlagged) result = false
                3 -> if (model.isFlagged) result = true
            }
        }
        return result
    }

    //endregion

    companion object {

        /**
         * @param scantype -
         * @param element -
         * @param actCodeScanner -
         * @param openFlags -
         * @return -
         */
        fun create(scantype: Scantype, element: Element?, actCodeScanner: ActCodeScanner?, openFlags: Int): ScanLogic {

            // Covers every Scantype; openFlags reaches only the settings and result logics.
            return when (scantype) {
                Scantype.BARCODE -> ScanLogicBarcode(element, scantype, actCodeScanner)
                Scantype.BORDERO -> ScanLogicBordero(element, scantype, actCodeScanner)
                Scantype.CARGO_SCAN -> ScanLogicCargoScan(element, scantype, actCodeScanner)
                Scantype.SETTINGS -> ScanLogicSettings(element, scantype, actCodeScanner, openFlags)
                Scantype.RESULT -> ScanLogicResult(element, scantype, actCodeScanner, openFlags)
            }
        }

        /**
         * Updates the element state and resets its pending state uploads.
         */
        fun finishElement(element: Element, configuration: Configuration) {
            // Resets the revision to 0 before the state is set and the change is posted.
            element.revision = 0
            OrderLogic.getInstance().setElementState(element, false, true, null, configuration.configurationId, configuration.readModeConfigActive, false)
            EventBus.getDefault().post(ElementChangedEvent(element.id, element.subId, 1, false))

            // Resets the attempts of this element's type 1 uploads to 0, in a separate transaction
            // after the event.
            App.getDatabase().executeTransaction { wrapper ->
                updateUploadStates(1, 0, element.id, wrapper)
            }
        }

        /**
         * Writes status into the attempts field of each StateUpload matching the type and context
         * id.
         */
        fun updateUploadStates(type: Int, status: Int, contextId: String, databaseWrapper: DatabaseWrapper) {
            val stateUploads = SQLite.select().from(StateUpload::class.java)
                    .where(StateUpload_Table.stateOfUploadProperty.eq(type))
                    .and(StateUpload_Table.contextId.eq(contextId))
                    .queryList(databaseWrapper)
            for (stateUpload in stateUploads) {
                stateUpload.attempts = status
            }
            // An empty match gives an empty batch and nothing changes.
            FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(StateUpload::class.java)).addAll(stateUploads).build().execute(databaseWrapper)
        }
    }
}
