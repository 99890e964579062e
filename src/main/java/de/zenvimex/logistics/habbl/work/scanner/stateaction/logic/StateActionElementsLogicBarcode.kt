/*
 * Element logic for barcode scans, reporting subworkflow type 3. Both paths reload the barcode of
 * the scan logic's element and read its bulkSend flag. When bulkSend is set, the attempts value is
 * 1 and the scan logic is marked changed; otherwise the value is 0. applyUploads writes that value
 * onto the given pending uploads in one batch update. saveBarcodeAsync opens its own transaction
 * and passes the value to ScanLogic.updateUploadStates for the element.
 */
package de.zenvimex.logistics.habbl.work.scanner.stateaction.logic

import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.StateUpload
import de.zenvimex.logistics.habbl.work.database.types.Barcode
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.scanner.CheckListModel
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.ScanLogic
import de.zenvimex.logistics.habbl.work.scanner.stateaction.FrgStateActionElements

class StateActionElementsLogicBarcode(
    elements: FrgStateActionElements?,
    model: CheckListModel?,
    logic: ScanLogic?
) : StateActionElementsLogic(elements, model, logic) {

    override val subworkflowType: Int
        get() = 3

    /**
     * Does nothing when the scan logic, element or barcode is null, leaving the pending uploads
     * untouched.
     */
    override fun applyUploads(databaseWrapper: DatabaseWrapper, pendingStateUploads: MutableList<StateUpload>) {
        val element = scanLogic?.element
        val barcode = element?.barcode
        if (element != null && barcode != null) {
            // Reloaded through the wrapper so that bulkSend reflects the stored row inside this
            // transaction.
            barcode.load(databaseWrapper)

            // Example: bulkSend true gives every pending upload attempts = 1, and bulkSend false
            // gives 0.
            var sendToServer = 0
            if (barcode.bulkSend) {
                scanLogic!!.isChanged = true
                sendToServer = 1
            }

            for (stateUpload: StateUpload in pendingStateUploads) {
                stateUpload.attempts = sendToServer
            }
            // The batch update goes through the caller's wrapper, so it commits or fails together
            // with the caller's transaction.
            FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(StateUpload::class.java))
                    .addAll(pendingStateUploads)
                    .build()
                    .execute(databaseWrapper)
        }
    }

    companion object {
        fun saveBarcodeAsync(logic: ScanLogic?) {
            val element = logic?.element
            val barcode = element?.barcode
            // All three of logic, element and barcode must be present; otherwise no transaction is
            // opened.
            if (logic != null && element != null && barcode != null) {
                App.getDatabase().executeTransaction { wrapper -> saveBarcodeScan(barcode, logic, element, wrapper) }
            }
        }

        private fun saveBarcodeScan(barcode: Barcode, logic: ScanLogic, element: Element, databaseWrapper: DatabaseWrapper) {
            barcode.load(databaseWrapper)

            var sendToServer = 0
            if (barcode.bulkSend) {
                sendToServer = 1
                logic.isChanged = true
            }
            ScanLogic.updateUploadStates(2, sendToServer, element.elementId, databaseWrapper)
        }
    }
}
