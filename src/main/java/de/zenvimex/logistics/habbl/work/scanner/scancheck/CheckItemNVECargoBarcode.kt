/*
 * Extends the barcode row for cargo barcodes. It shows or hides a cargo description panel
 * depending on the barcode's set type. A tap on that panel opens the cargo's element as an indexed
 * scan. It also fills a barcode state widget with counts taken over all check-list models of the
 * scan logic.
 */
package de.zenvimex.logistics.habbl.work.scanner.scancheck

import android.view.View
import android.widget.LinearLayout
import de.zenvimex.logistics.habbl.work.R.id
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcode
import de.zenvimex.logistics.habbl.work.element.BarcodeStates
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner
import de.zenvimex.logistics.habbl.work.scanner.CheckListModel

class CheckItemNVECargoBarcode(
    private val actCodeScanner: ActCodeScanner,
    rootView: View,
    checkAdapter: CheckAdapter,
    checkType: Int,
    readOnly: Boolean
) : CheckItemNVE(rootView, checkAdapter, checkType, readOnly) {

    /**
     * The element is looked up inside a transaction and captured in a local variable. If none is
     * found, no scan is added.
     */
    private fun openCargoElement(barcode: CargoBarcode) {
        var element: Element? = null
        App.database.executeTransaction(
            { databaseWrapper ->
                val foundElement = barcode.findElement(databaseWrapper)
                if (foundElement != null) {
                    element = foundElement
                }
            })
        element?.apply {
            actCodeScanner.addIndexedCargoScan(resolveTitle(), 2, null, elementId)
        }
    }

    /**
     * The tap opens an element only when the scan fragment reports optional input and the barcode
     * item has a cargo barcode.
     */
    private fun onCargoClick(checkItem: CheckItemNVECargoBarcode, view: View?) {
        val scanFragment = checkItem.actCodeScanner.scanFragment
        if (scanFragment?.hasOptionalInput() == true) {
            checkItem.getBarcodeItem()?.apply {
                cargoBarcode?.apply {
                    checkItem.openCargoElement(this)
                }
            }
        }
    }

    /**
     * Set type 5 hides the cargo panel and attaches no tap listener. Any other set type, or a
     * missing barcode item, shows the panel and makes it clickable.
     */
    override fun bindListeners() {
        super.bindListeners()

        val barcodeItem = getBarcodeItem()
        // set type 5 hides the cargo detail
        if (barcodeItem != null && barcodeItem.setType != null && barcodeItem.setType == 5) {
            getRootView().findViewById<LinearLayout>(id.llCargoDescription)?.run {
                visibility = View.GONE
            }
        } else {
            getRootView().findViewById<LinearLayout>(id.llCargoDescription)?.run {
                visibility = View.VISIBLE
                setOnClickListener {
                    onCargoClick(this@CheckItemNVECargoBarcode, it)
                }
            }
        }
    }

    override fun bindTranslate(checkListModel: CheckListModel) {
        super.bindTranslate(checkListModel)

        // set barcode state counts
        val listModels = checkListModel.scanLogic.checkListModels

        // A null or empty model list resets all three counts to zero.
        if(listModels.isNullOrEmpty()){
            getRootView().findViewById<BarcodeStates>(id.blBarcodeCargoStates)?.setCounts(0,0,0)
            return
        }

        var countExpectedScans = 0
        var countOpenSscc = 0

        // Example: comments SCANNED, NOT_SCANNED, SCANNED_SUBWORKFLOW_DONE and one other value
        // give a total of 4, 2 expected scans and 1 open. Comments outside both groups count only
        // toward the total.
        for (checkListModel in listModels) {
            when (checkListModel.comment) {
                "NOT_SCANNED", "SUBWORKFLOW_NOT_DONE", "SCANNED_SUBWORKFLOW_DONE_MASTER_SET_SINGLE" -> countOpenSscc ++
                "SCANNED", "SCANNED_SUBWORKFLOW_DONE" -> countExpectedScans ++
            }
        }

        getRootView().findViewById<BarcodeStates>(id.blBarcodeCargoStates)?.run {
            setCounts(listModels.size, countExpectedScans, countOpenSscc)
        }
    }

}
