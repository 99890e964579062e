/*
 * A ScanLogic variant that turns the code scanner into a one-shot picker. The first scan's value
 * is placed in an Intent extra named ScannedValue, set as a RESULT_OK result, and the scanner
 * activity is finished. Every database, checklist and counting hook is a no-op or returns zero,
 * false, null or an empty list, so no element state is loaded, saved or sent. The requestCode
 * given at construction is used only by buildCodeScanner.
 */
package de.zenvimex.logistics.habbl.work.scanner.scanlogic.utility

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem
import de.zenvimex.logistics.habbl.work.database.types.KvState
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner
import de.zenvimex.logistics.habbl.work.scanner.CheckListModel
import de.zenvimex.logistics.habbl.work.scanner.Scantype
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner
import de.zenvimex.logistics.habbl.work.scanner.codescanner.ScanData
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.ScanLogic

/**
 * requestCode is kept private because its only use is being forwarded to CodeScanner.create.
 */
class ScanLogicResult(element: Element?, scanType: Scantype, scanner: ActCodeScanner?, private val requestCode: Int) :
    ScanLogic(element, scanType, scanner) {
    override fun onItemsSaved(checkListModels: List<CheckListModel>, databaseWrapper: DatabaseWrapper) {
        return
    }

    override fun loadElementState(databaseWrapper: DatabaseWrapper) {
        return
    }

    override fun initBarcodeItem(barcodeItem: BarcodeItem?, databaseWrapper: DatabaseWrapper) {
        return
    }

    override fun loadCheckListModels() {
        return
    }

    override fun isElementComplete(): Boolean = false

    override fun isReadOnly(): Boolean = true

    override fun completeScan(force: Boolean, returnPage: Boolean) {
        return
    }

    override fun onModelChanged(model: CheckListModel?) {
        return
    }

    override fun onScanFinished() {
        return
    }

    /**
     * If actCodeScanner is null, no result is delivered and nothing finishes, yet 1 is still
     * returned.
     */
    override fun handleScanData(scanData: ScanData, subType: Int, filterFoundResults: Boolean): Int {
        // Hands the scanned value back to the calling activity
        actCodeScanner?.run {
            // The extra key string is the only link to whoever reads this result, so it must stay
            // identical on both sides.
            setResult(Activity.RESULT_OK, Intent().apply { putExtra("ScannedValue", scanData.scannedValue) })
            // setResult has to come before finish, because Android delivers the result that is set
            // when the activity finishes.
            finish()
        }

        return 1
    }

    override fun isSendable(): Boolean = false

    override fun addModel(model: CheckListModel) {
        return
    }

    override fun isLimitReached(limit: Int): Boolean = false

    override fun onNewModelScanned(item: CheckListModel) {
        return
    }

    override val checkListCount: Int
        get() = 0

    override val scanLimit: Int
        get() = -1

    override val totalCount: Int
        get() = 0

    override val checkedCount: Int
        get() = 0

    override fun getBarcodeFilter(): String? = null

    override val maxCount: Int
        get() = 14

    override fun onAlreadyScanned(scannedValue: String) {
        return
    }

    override fun onModelAdded(model: CheckListModel) {
        return
    }

    override val readerType2: Int
        get() = 0

    override fun bindElementId(elementId: String?, req: Int) {
        return
    }

    /**
     * Empty mutable lists are returned rather than null, so callers iterate over nothing without
     * null checks.
     */
    override fun loadSecondaryItemsFromDb(databaseWrapper: DatabaseWrapper): MutableList<KvState> = mutableListOf()

    /**
     * The null last argument is passed straight to CodeScanner.create; everything else comes from
     * the base class plus this logic's requestCode.
     */
    override fun buildCodeScanner(fragment: Fragment?): CodeScanner = CodeScanner.create(fragment, beeper, scantype, requestCode, null)

    override fun loadPrimaryItems(databaseWrapper: DatabaseWrapper): MutableList<KvState> = mutableListOf()

    override fun hasSecondaryItems(): Boolean = false

    override fun isSingleStep(): Boolean = true

    /**
     * This hook returns null instead of an empty list, so a caller must handle the null case.
     */
    override fun getCurrentModels(): MutableList<CheckListModel>? = null

    override fun loadExistingItems(elementId: String?, element: Element?, databaseWrapper: DatabaseWrapper): MutableList<CheckListModel> = mutableListOf()

    override fun onDuplicateScan(item: CheckListModel) {
        return
    }

    override fun onModelScanned(item: CheckListModel) {
        return
    }

    override fun isBulkSend(): Boolean = false
}
