/*
 * Manages stacking of cargo barcodes: the user scans a source and a target barcode, and confirming
 * puts the source stack on top of the target stack. The stack layout is a nested JSON array read
 * from the element's cargo scan record when the object is created. Scans are checked against that
 * layout and against a stacking key that both barcodes must share. Confirmation then updates the
 * array in memory, can copy scan states onto the source items, saves the new order with a log
 * entry, and refreshes the scan logic and the fragment. The source and target selections persist
 * between scans until reset or a successful confirmation.
 */
package de.zenvimex.logistics.habbl.work.scanner.cargo

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.habbl.R
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction

import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.Element_Table
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem
import de.zenvimex.logistics.habbl.work.database.types.CargoScan
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ContextHelper
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.element.cargoscan.ScanLogicCargoBarcode
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.element.cargoscan.ScanLogicCargoScan

import java.util.Date

/**
 * The fragment is nullable, and every UI call goes through a safe call, so the logic also runs
 * without a screen.
 */
class CargoStackingLogic(
    private val frg: FrgCargoStacking?,
    private val scanLogic: ScanLogicCargoScan,
    elementId: String?,
) {
    /**
     * A list of stacks, each an inner array of barcode strings; the first string of a stack
     * identifies it in findStackingIndex.
     */
    private var stackingArray: JsonArray = JsonArray()

    /**
     * The first value is the scanned model's barcode and the second is the stacking key from the
     * cargo scan barcode, which may be null.
     */
    private var source: Pair<String, String?>? = null
    private var target: Pair<String, String?>? = null

    private var element: Element? = null

    /**
     * Copied from the cargo scan record; the value 1 makes confirmStacking copy scan states from
     * the target to the source items.
     */
    private var stackStatusHandling = 0

    /**
     * Runs before any scan can arrive, so processScan already sees the persisted stack layout.
     */
    init {
        App.getDatabase().executeTransaction { wrapper ->
            loadElement(elementId, wrapper)
        }
    }

    private fun loadElement(elementId: String?, databaseWrapper: DatabaseWrapper) {
        // Both the id and the context key must match the current element id; if nothing matches,
        // element stays null, stackingArray stays empty and commitStacking does nothing.
        element =
            SQLite.select().from(Element::class.java)
                .where(Element_Table.idProperty.eq(elementId)).and(
                    Element_Table.contextKeyProperty.eq(
                        ContextHelper.instance.currentElementId
                    )
                ).querySingle(databaseWrapper)
        if (element != null) {
            element!!.cargoScan?.also { cargoScan ->
                cargoScan.load(databaseWrapper)
                stackingArray = cargoScan.getCargoBarcodeOrderArray(databaseWrapper)
                stackStatusHandling = cargoScan.stackStatusHandling
            }
        }
    }

    /**
     * Each non-additional barcode that appears nowhere in the layout gets its own single-entry
     * stack; for example, [["A","B"]] with barcodes A, B and C becomes [["A","B"],["C"]].
     */
    private fun addMissingBarcodes() {
        scanLogic.barcodes.toMutableList().forEach { barcode ->
            if (!barcode.isAdditional) {
                barcode.getCurrentModel()?.barcode?.also { barcodeString ->
                    if (findStackingIndex(stackingArray, barcodeString) == -2) {
                        JsonArray().also {
                            it.add(barcodeString)
                            stackingArray.add(it)
                        }
                    }
                }
            }
        }
    }

    private fun appendLogEntry(
        cargoScan: CargoScan,
        source: String?,
        target: String?,
    ) {
        // Adds one object mapping source to stackStatusHandling+210 and target to
        // stackStatusHandling+220, so a handling of 1 gives 211 and 221; a null barcode becomes an
        // empty key.
        val logArray = JsonParser.parseString(cargoScan.barcodeLog)

        JsonObject().apply {
            this.addProperty(
                source ?: "", cargoScan.stackStatusHandling + 210
            )
            this.addProperty(
                target ?: "", cargoScan.stackStatusHandling + 220
            )
            if (logArray.isJsonArray) {
                logArray.asJsonArray.add(this)
            } else {
                val newLogArray = JsonArray()
                newLogArray.add(this)
                cargoScan.barcodeLog = newLogArray.toString()
                return
            }
        }
        cargoScan.barcodeLog = logArray.toString()
    }

    /**
     * Appends the source stack's entries to the end of the target stack, then drops the source
     * stack; for example, merging index 1 into 0 turns [["A"],["B","C"]] into [["A","B","C"]].
     * Both arrays are read before removal, because removing shifts the later indices.
     */
    private fun mergeStacks(sourceIndex: Int, targetIndex: Int) {
        try {
            val sourceArray = stackingArray[sourceIndex].asJsonArray
            val targetArray = stackingArray[targetIndex].asJsonArray
            sourceArray.forEach { targetArray.add(it) }
            stackingArray.remove(sourceIndex)
        } catch (e: Exception) {
            Logger.warningWithError(CargoStackingLogic::class.java, "changedStacking", e)
        }
    }

    /**
     * Returns the last matching logic whose model is not in cargo mode, and falls back to the
     * first match when every match is in cargo mode.
     */
    private fun findCargoBarcode(barcode: String): ScanLogicCargoBarcode? {
        var found: ScanLogicCargoBarcode? = null
        scanLogic.barcodes.toMutableList().forEach { logic ->
            logic.findModelByBarcode(barcode)?.also { model ->
                if (found == null || !model.isCargoMode) {
                    found = logic
                }
            }
        }
        return found
    }

    /**
     * Mode 1 clears only the source and mode 2 only the target, so a rejected scan keeps the other
     * side; other modes change nothing.
     */
    private fun resetSelection(mode: Int) {
        when (mode) {
            1 -> {
                source = null
                frg?.getString(R.string.txt_not_scanned)?.also {
                    frg.setSourceText(it)
                }
            }

            2 -> {
                target = null
                frg?.getString(R.string.txt_not_scanned)?.also {
                    frg.setTargetText(it)
                }
            }
        }
    }

    private fun commitStacking(
        sourceBarcode: ScanLogicCargoBarcode?,
        source: String?,
        targetBarcode: ScanLogicCargoBarcode,
        target: String?,
    ) {
        // The database write happens inside a transaction before the scan logic drops the source
        // barcode, and processChanges runs after both the removal and the target refresh.
        element?.also { ele ->
            App.getDatabase().executeTransaction { wrapper ->
                writeStackToElement(ele, source, target, wrapper)
            }
            sourceBarcode?.let { scanLogic.removeBarcode(it) }
            scanLogic.refreshBarcode(targetBarcode)
            scanLogic.processChanges(ArrayList(), false, true)
        }
    }

    private fun writeStackToElement(
        ele: Element,
        source: String?,
        target: String?,
        databaseWrapper: DatabaseWrapper,
    ) {
        // Element and cargo scan are reloaded inside the transaction, so the saved record has the
        // current stored fields plus the in-memory stackingArray.
        ele.load(databaseWrapper)
        ele.cargoScan?.let { cargoScan ->
            cargoScan.load(databaseWrapper)
            cargoScan.cargoBarcodeOrder = stackingArray.toString()
            appendLogEntry(cargoScan, source, target)
            cargoScan.save(databaseWrapper)
        }
    }

    private fun transferItems(
        sourceLogic: ScanLogicCargoBarcode,
        targetLogic: ScanLogicCargoBarcode,
    ) {
        // The parameter order flips here: transferStates takes the target first.
        App.getDatabase().executeTransaction { wrapper ->
            transferStates(targetLogic, sourceLogic, wrapper)
        }
    }

    private fun transferStates(
        targetLogic: ScanLogicCargoBarcode,
        sourceLogic: ScanLogicCargoBarcode,
        databaseWrapper: DatabaseWrapper,
    ) {
        // Nothing is copied when the target's alternate model has no barcode item.
        targetLogic.currentModelAlt?.loadBarcodeItem(databaseWrapper)?.also { targetBarcodeItem ->
            val sourceBarcodeItems = mutableListOf<BarcodeItem>()
            val targetState = targetBarcodeItem.getKvState(databaseWrapper)

            // Each source checklist item takes the target's scanned flag and set type, with the
            // current time; it gets the target's state id only when the target is scanned and has
            // a state, otherwise 0.
            sourceLogic.checkListModels.forEach { model ->
                model.loadBarcodeItem(databaseWrapper)?.also { sourceBarcodeItem ->
                    sourceBarcodeItem.scanned = targetBarcodeItem.scanned
                    sourceBarcodeItem.setType = targetBarcodeItem.setType
                    sourceBarcodeItem.timestamp = Date()
                    if (targetState != null && targetBarcodeItem.scanned) {
                        sourceBarcodeItem.setStateId(targetState.id)
                    } else {
                        sourceBarcodeItem.setStateId(0)
                    }

                    // The state string follows the copied scanned flag, and a target state that
                    // requires a subworkflow marks scanned items as not done.
                    sourceBarcodeItem.state = if (sourceBarcodeItem.scanned) {
                        if (targetState != null && targetState.subworkflowMustBeDone) "SUBWORKFLOW_NOT_DONE" else "SCANNED"
                    } else {
                        "NOT_SCANNED"
                    }
                    sourceBarcodeItems.add(sourceBarcodeItem)
                }

                // batch changes
                FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(BarcodeItem::class.java))
                    .addAll(sourceBarcodeItems)
                    .build().execute(
                        databaseWrapper
                    )
            }
        }
    }

    private fun updateScanButtons() {
        // The cancel button is hidden only when neither side is selected.
        frg?.setCancelButtonHidden(source == null && target == null)
    }

    fun readerType(): Int {
        return scanLogic.readerType2
    }

    fun sourceBarcode(): String? {
        return source?.first
    }

    fun targetBarcode(): String? {
        return target?.first
    }

    /**
     * Returns 13 when the scan is accepted, either as one half of a pair or as a completing valid
     * pair, and 14 for every rejection.
     */
    fun processScan(scannedValue: String, mode: Int): Int {
        var result = 14

        val cargoBarcode = findCargoBarcode(scannedValue)
        val cargoScanBarcode = cargoBarcode?.cargoBarcodeAlt
        val key = cargoScanBarcode?.stackingKey
        val value = cargoBarcode?.getCurrentModel()?.barcode

        var success = false

        // A barcode missing from the layout (-2) passes this chain, because confirmStacking adds
        // it as its own stack; only one lying above the first position of a stack (-1) is rejected
        // as already stacked.
        if (cargoBarcode == null || key == null || value == null) {
            resetSelection(mode)
            frg?.showScanResult(mode, true, R.string.txt_stacking_error_unknown_cargo_barcode, scannedValue)
        } else if (cargoBarcode.isAdditional) {
            resetSelection(mode)
            frg?.showScanResult(mode, true, R.string.txt_stacking_error_additional_cargo_barcode, scannedValue)
        } else if (findStackingIndex(
                stackingArray, scannedValue
            ) == -1
        ) {
            resetSelection(mode)
            frg?.showScanResult(mode, true, R.string.txt_stacking_error_already_stacked, scannedValue)
        } else {
            // The selection is stored before the pair checks, so a rejected pair clears again only
            // the side just scanned.
            when (mode) {
                1 -> {
                    source = Pair(value, key)
                    frg?.setSourceText(value)
                }

                2 -> {
                    target = Pair(value, key)
                    frg?.setTargetText(value)
                }
            }

            if (source == null || target == null) {
                frg?.showScanResult(mode, false, -1, scannedValue)
                result = 13
            } else if (source!!.first == target!!.first) {
                resetSelection(mode)
                frg?.showScanResult(mode, true, R.string.txt_stacking_error_same_barcode, scannedValue)
            } else if (source!!.second == null || source!!.second != target!!.second) {
                resetSelection(mode)
                frg?.showScanResult(mode, true, R.string.txt_stacking_error_not_same_key, scannedValue)
            } else {
                frg?.showScanResult(mode, false, -1, scannedValue)
                result = 13
                success = true
            }
        }

        // The scan buttons are shown only after a complete, valid pair.
        frg?.setScanButtonsHidden(!success)
        updateScanButtons()
        return result
    }

    /**
     * Mode 0 fills the source first and then the target; with both already set it returns 14
     * without processing, as do unknown modes.
     */
    fun handleScan(scannedValue: String, mode: Int): Int {
        when (mode) {
            0 -> {
                if (source == null) {
                    return processScan(scannedValue, 1)
                } else if (target == null) {
                    return processScan(scannedValue, 2)
                }
            }

            1, 2 -> return processScan(scannedValue, mode)
        }
        return 14
    }

    fun reset() {
        source = null
        target = null
        frg?.resetState()
    }

    /**
     * The key check is repeated because source and target can be changed independently after a
     * valid pair was shown.
     */
    fun confirmStacking() {
        if (source != null && target != null && source!!.second != null &&
            source!!.second.equals(target!!.second)
        ) {
            // Missing barcodes are added first so a never-stacked barcode gets an index; for
            // example, with [["A"]], source B and target A, B becomes index 1 and merging gives
            // [["A","B"]].
            addMissingBarcodes()
            val src = source!!.first
            val sourceIndex = findStackingIndex(stackingArray, src)
            val dst = target!!.first
            val targetIndex = findStackingIndex(stackingArray, dst)
            if (sourceIndex >= 0 && targetIndex >= 0) {
                mergeStacks(sourceIndex, targetIndex)

                val sourceBarcode = scanLogic.findBarcode(src)
                val targetBarcode = scanLogic.findBarcode(dst)

                if (sourceBarcode != null && targetBarcode != null) {
                    // States are copied before commitStacking, because commitStacking removes the
                    // source barcode from the scan logic.
                    if (stackStatusHandling == 1) {
                        transferItems(sourceBarcode, targetBarcode)
                    }

                    commitStacking(sourceBarcode, src, targetBarcode, dst)

                    // The scan fragment is found by its simple class name as tag and updated only
                    // if it is present.
                    val act = frg?.activity
                    val fragment =
                        act?.supportFragmentManager?.findFragmentByTag(
                            FrgCargoScan::class.java.simpleName
                        )

                    if (fragment is FrgCargoScan) {
                        fragment.updateBarcodeStates(scanLogic.barcodes.toMutableList())
                    }
                }
                // The selection is reset whenever the in-memory merge happened, even if either
                // barcode logic was not found.
                reset()
                frg?.refreshCargoPager()
            } else {
                // When either barcode is not the head of a stack, the layout and the selection
                // stay unchanged, and only the array is logged.
                Logger.warning(
                    CargoStackingLogic::class.java,
                    "Couldn't save stacking, " +
                            "sourceIndex: $sourceIndex, targetIndex: $targetIndex, " +
                            "stackingArray: ${stackingArray.toString()}"

                )
            }
        }
    }

    companion object {
        // Index of the stack that starts with the barcode, -1 if the barcode lies further up in a stack, -2 if it is not found
        fun findStackingIndex(stackingArray: JsonArray, barcode: String): Int {
            // Entries that are not arrays are skipped, and the first match wins; for example,
            // [["A","B"],["C"]] gives 1 for C, -1 for B and -2 for D. A non-string entry makes
            // asString throw, which is logged, and the result is -2.
            try {
                stackingArray.forEachIndexed { orderIndex, element ->
                    if (element is JsonArray) {
                        val nestedStackingArray = element.asJsonArray
                        nestedStackingArray.forEachIndexed { alternateIndex, barcodeElement ->
                            if (barcodeElement.asString == barcode) {
                                return if (alternateIndex == 0) {
                                    orderIndex
                                } else {
                                    -1
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.warningWithError(CargoStackingLogic::class.java, "getStackingIndex", e)
            }

            return -2
        }
    }
}
