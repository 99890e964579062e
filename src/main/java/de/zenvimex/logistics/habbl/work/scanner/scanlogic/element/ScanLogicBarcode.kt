/*
 * Runs the scan flow for an element's barcode settings. Most members read a field of
 * element.barcode, many after calling load on it inside a database transaction, and return a fixed
 * fallback (0, -1, false, null or an empty list) when element or its barcode is null. Check-list
 * models are built once by loadCheckListModels and kept in barcodeItems, which getCurrentModels
 * and addModel then share. Scans go through handleScanData. A matched model goes through
 * onModelChanged, which saves it and sets isChanged, and onScanFinished then sends in bulk when
 * the barcode's bulkSend flag is set.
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
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner
import de.zenvimex.logistics.habbl.work.scanner.BulkSendLogicScanner
import de.zenvimex.logistics.habbl.work.scanner.CheckListModel
import de.zenvimex.logistics.habbl.work.scanner.Scantype
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner
import de.zenvimex.logistics.habbl.work.scanner.codescanner.ScanData
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.ScanLogic
import java.util.ArrayList

internal class ScanLogicBarcode(element: Element?, scanType: Scantype, activityCodeScanner: ActCodeScanner?) :
	ScanLogic(element, scanType, activityCodeScanner) {
	/**
	 * Stays null until loadCheckListModels runs, so addModel before that call adds nothing because
	 * of the safe call.
	 */
	private var barcodeItems: MutableList<CheckListModel>? = null


	override val readerType2: Int
		get() {
			// The value is copied out of the transaction lambda into this local, so it stays 0
			// when there is no element or barcode.
			var barcodeReaderType = 0
			val database = App.getDatabase()
			database.executeTransaction { wrapper: DatabaseWrapper ->
				element?.barcode?.let { barcode ->
					barcode.load(wrapper)
					barcodeReaderType = barcode.readerType
				}
			}
			return barcodeReaderType
		}

	/**
	 * With discreteScanning the transferArea goes to scanBarcode; otherwise it is not used at all.
	 */
	override fun handleScanData(scanData: ScanData, transferArea: Int, discreteScanning: Boolean): Int {
		return if (discreteScanning) {
			scanBarcode(scanData, transferArea)
		} else {
			processScan(scanData)
		}
	}

	/**
	 * -1 is returned when there is no barcode, while a present barcode gives its maxCount after
	 * load.
	 */
	override val scanLimit: Int
		get() {
			element?.barcode?.let { barcode ->
				App.getDatabase().executeTransaction { wrapper: DatabaseWrapper ->
					barcode.load(
						wrapper
					)
				}
				return barcode.maxCount
			}
			return -1
		}
	/**
	 * Returns the barcode's hiddenAreas after load, not its maxCount.
	 */
	override val maxCount: Int
		get() {
			element?.barcode?.let { barcode ->
				App.getDatabase().executeTransaction { wrapper: DatabaseWrapper ->
					barcode.load(
						wrapper
					)
				}
				return barcode.hiddenAreas
			}
			return 0
		}
	/**
	 * Reads defaultArea without calling load, so the result is whatever the barcode object holds
	 * at call time.
	 */
	override val totalCount: Int
		get() {
			element?.barcode?.let { barcode ->
				return barcode.defaultArea
			}
			return 0
		}
	/**
	 * Returns scanDialogFlags, also without a load.
	 */
	override val checkedCount: Int
		get() {
			element?.barcode?.let { barcode ->
				return barcode.scanDialogFlags
			}
			return 0
		}

	/**
	 * Runs in the caller's transaction through the given wrapper; the states come from getStates
	 * after load.
	 */
	override fun loadPrimaryItems(databaseWrapper: DatabaseWrapper): MutableList<KvState> {
		element?.barcode?.let { barcode ->
			barcode.load(databaseWrapper)
			return barcode.getStates(databaseWrapper)
		}
		return ArrayList()
	}

	override fun loadSecondaryItemsFromDb(databaseWrapper: DatabaseWrapper): MutableList<KvState> {
		element?.barcode?.let { barcode ->
			barcode.load(databaseWrapper)
			return barcode.getKvStatesWithoutParents(databaseWrapper)
		}
		return ArrayList()
	}

	override fun loadElementState(databaseWrapper: DatabaseWrapper) {
		element?.barcode?.let { barcode ->
			barcode.load(databaseWrapper)
		}
	}

	/**
	 * The result of countItems is converted with toInt.
	 */
	override val checkListCount: Int
		get() {
			element?.barcode?.let { barcode ->
				return barcode.countItems()
					.toInt()
			}
			return 0
		}

	/**
	 * True only when a current state exists and existsInDatabase is not true for it; a null state
	 * gives false.
	 */
	override fun isSingleStep(): Boolean {
		if (currentState != null) {
			if (currentState?.existsInDatabase() != true) {
				return true
			}
		}
		return false
	}

	override fun onModelAdded(checkListModel: CheckListModel) {
		element?.barcode?.let { barcode ->
			processSingleChange(checkListModel, barcode.bulkSend)
		}
	}

	override fun onItemsSaved(checkListModels: List<CheckListModel>, databaseWrapper: DatabaseWrapper) {
		element?.barcode?.let { barcode ->
			barcode?.load(databaseWrapper)
			val barcodebulksend = barcode?.bulkSend == true
			if (barcodebulksend) {
				// With bulk send, Globals.isReady is set before processChanges runs.
				Globals.isReady = true
			}
			processChanges(checkListModels, barcodebulksend, false)
		}
	}

	override fun loadCheckListModels() {
		Logger.info(ScanLogicBarcode::class.java, "LogScan getBarcodeItems 1")
		// Only the first call queries the database; later calls keep the cached list, even if
		// items changed since.
		if (barcodeItems == null) {
			Logger.info(ScanLogicBarcode::class.java, "LogScan getBarcodeItems 2")
			var lst: MutableList<BarcodeItem> = ArrayList()
			val database = App.getDatabase()
			// lst is a var so the transaction lambda can replace it with the loaded items.
			database.executeTransaction { lst = getBarcodeItems(it) }
			barcodeItems = ArrayList(lst.size)
			Logger.info(ScanLogicBarcode::class.java, "LogScan getBarcodeItems 3")
			barcodeItems?.let { barcodeItems ->
				for (barcodeItem in lst) {
					barcodeItems.add(CheckListModel(barcodeItem))
				}
			}
		}
		Logger.info(ScanLogicBarcode::class.java, "LogScan getBarcodeItems 4")
	}

	override fun getCurrentModels(): MutableList<CheckListModel>? = barcodeItems

	override fun addModel(checkListModel: CheckListModel) {
		barcodeItems?.add(checkListModel)
	}

	override fun onScanFinished() {
		// isChanged is cleared only after a bulk send, so without bulkSend it stays true.
		if (isChanged) {
			element?.barcode?.let { barcode ->
				val database = App.getDatabase()
				database.executeTransaction { wrapper: DatabaseWrapper ->
					barcode.load(
						wrapper
					)
				}
				val bulkSend = barcode.bulkSend
				if (bulkSend) {
					BulkSendLogicScanner.bulkSendDefault(element)
					isChanged = false
				}
			}
		}
	}

	// Loads the element's barcode from the database if its date is not set yet
	private fun loadDateIfMissing() {
		// The load runs only while modificationDate is null; once a date is set, the barcode is
		// not reloaded here.
		element?.barcode?.modificationDate?: run {
			App.getDatabase().executeTransaction { wrapper: DatabaseWrapper ->
				element?.barcode?.let { barcode ->
					barcode.load(wrapper)
				}
			}
		}
	}

	override fun isReadOnly(): Boolean {
		loadDateIfMissing()
		// Returns the negation of disableManualInput: a barcode with disableManualInput true gives
		// false.
		element?.barcode?.let { barcode ->
			return !barcode.disableManualInput
		}
		return false
	}

	override fun isBulkSend(): Boolean {
		loadDateIfMissing()
		element?.barcode?.let { barcode ->
			return barcode.bulkSend
		}
		return false
	}

	override fun isSendable(): Boolean {
		currentState?.let {
			// True only when currentState exists and its disableOnManualChange is true.
			return true == currentState?.disableOnManualChange
		}
		return false
	}

	override fun isLimitReached(count: Int): Boolean {
		// With maxCount 5, a count of 5 gives true and 4 gives false; maxCount is read without a
		// load.
		element?.barcode?.let { barcode ->
			return count >= barcode.maxCount
		}
		return false
	}

	override fun getBarcodeFilter(): String? {
			element?.barcode?.let { barcode ->
				return barcode.allowedTypes
			}
			return null
		}

	/**
	 * Returns the barcode's useFirstAsDefault after load.
	 */
	override fun hasSecondaryItems(): Boolean {
		element?.barcode?.let { barcode ->
			App.getDatabase().executeTransaction { wrapper: DatabaseWrapper ->
				barcode?.load(
					wrapper
				)
			}
			return barcode.useFirstAsDefault
		}
		return false
	}

	/**
	 * Both arguments are ignored.
	 */
	override fun bindElementId(elementId: String?, type: Int) {
	}

	/**
	 * Also called by loadCheckListModels, inside that method's transaction.
	 */
	fun getBarcodeItems(databaseWrapper: DatabaseWrapper): MutableList<BarcodeItem> {
		element?.barcode?.let { barcode ->
			barcode.load(databaseWrapper)
			return barcode.getItems(databaseWrapper)
		}
		return ArrayList()
	}

	/**
	 * Uses the element parameter, which shadows the property; querySingle means at most one model
	 * is returned for a value that matches both the scanned text and this barcode's id.
	 */
	public override fun loadExistingItems(scannedValue: String?, element: Element?, databaseWrapper: DatabaseWrapper): MutableList<CheckListModel> {
		element?.barcode?.let { barcode ->
			val foundBarcode = SQLite.select().from(BarcodeItem::class.java).where(
				BarcodeItem_Table.barcode.eq(scannedValue),
				BarcodeItem_Table.barcode_id.eq(barcode.id)
			).querySingle(databaseWrapper)
			if (foundBarcode != null) {
				return mutableListOf(CheckListModel(foundBarcode))
			}
		}
		return ArrayList()
	}

	override fun onModelChanged(checkListModel: CheckListModel?) {
		// Without an element or barcode nothing is saved and isChanged is left as it was.
		element?.barcode?.let { barcode ->
			App.getDatabase().executeTransaction { wrapper: DatabaseWrapper ->
				barcode.load(
					wrapper
				)
				// The model is marked matched inside the transaction, before saveModelState
				// writes it.
				checkListModel?.isMatched = true
				saveModelState(checkListModel, wrapper)
			}
			// With bulk send, isMatched is reset after saveModelState ran, so the model passed on
			// is unmatched although it was saved as matched.
			if (barcode.bulkSend) {
				checkListModel?.isMatched = false
				processSingleChange(checkListModel, true)
			} else {
				processSingleChange(checkListModel, false)
			}
			onModelItemResolved(checkListModel, null)
			// Setting this lets onScanFinished send the pending changes in bulk.
			isChanged = true
		}
	}

	override fun onNewModelScanned(checkListModel: CheckListModel) {
		// nothing to do
	}

	override fun onModelScanned(checkListModel: CheckListModel) {
	}

	/**
	 * The scanned, duplicate and already-scanned hooks do nothing for barcodes.
	 */
	override fun onDuplicateScan(checkListModel: CheckListModel) {
	}

	override fun onAlreadyScanned(scannedValue: String) {
	}

	/**
	 * A null barcodeItem is skipped; otherwise it is linked to the element's barcode after load.
	 */
	override fun initBarcodeItem(barcodeItem: BarcodeItem?, databaseWrapper: DatabaseWrapper) {
		element?.barcode?.let { barcode ->
			barcode.load(databaseWrapper)
			barcodeItem?.barcode = barcode
		}
	}

	override fun buildCodeScanner(fragment: Fragment?): CodeScanner {
		return createScanner(fragment)
	}
}
