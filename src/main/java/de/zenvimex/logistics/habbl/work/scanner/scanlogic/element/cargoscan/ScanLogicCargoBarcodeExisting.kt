/*
 * Builds the logic for a barcode element read from the database. reload takes the current model
 * from the cargo barcode's current item and, when expandItems is set, fills the inherited model
 * list with one model per item of the stacked barcode elements. Rows are loaded lazily in
 * transactions before use.
 */
package de.zenvimex.logistics.habbl.work.scanner.scanlogic.element.cargoscan

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.CargoScan
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.scanner.CheckListModel

class ScanLogicCargoBarcodeExisting internal constructor(scanElement: Element?, barcodeElement: Element?, private val expandItems: Boolean) : ScanLogicCargoBarcode(scanElement, barcodeElement) {

    override val isAdditional: Boolean
        get() = false

    /**
     * Items of the element being handled start unflagged and items of every other stacked element
     * start flagged; for example, with current element id 5 and a stacked element 7, only the
     * items under 7 are pre-flagged. Elements without a cargo barcode or resolved barcode are
     * skipped.
     */
    private fun addScannedBarcodeItems(cargoScan: CargoScan, currentElement: Element, wrapper: DatabaseWrapper) {
        for (subBarcodeElement in cargoScan.getStackedBarcodeElements(currentElement, true, wrapper)) {
            if (subBarcodeElement.cargoBarcode?.modificationDate == null) {
                subBarcodeElement.cargoBarcode?.load(wrapper)
            }
            val isBarcodeFlagged = subBarcodeElement.elementId != currentElement.elementId
            val subCargoBarcode = subBarcodeElement.cargoBarcode ?: continue
            val subScannedBarcodeElement = subCargoBarcode.resolveElement(wrapper, subBarcodeElement)
            if (subScannedBarcodeElement?.barcode == null) continue
            val subScannedBarcode = subScannedBarcodeElement.barcode
            if (subScannedBarcode!!.modificationDate == null) {
                subScannedBarcode.load(wrapper)
            }
            for (subBarcodeItem in subScannedBarcode.getItems(wrapper)) {
                checkListModelList.add(CheckListModel(subBarcodeItem, this, isBarcodeFlagged))
            }
        }
    }

    override fun reload() {
        // Clearing first keeps repeated reloads from appending the same items twice.
        if (checkListModelList.isNotEmpty()) {
            checkListModelList.clear()
        }
        if (getBarcodeElementAlt()?.modificationDate == null) {
            App.getDatabase().executeTransaction { wrapper: DatabaseWrapper? -> getBarcodeElementAlt()?.load(wrapper) }
        }
        val cargoScan = getScanElement()?.cargoScan
        val barcodeElement = getBarcodeElementAlt()
        // Returning here leaves the list empty and the current model unchanged.
        if (cargoScan == null || barcodeElement == null) {
            return
        }
        if (barcodeElement.cargoBarcode!!.modificationDate == null) {
            App.getDatabase().executeTransaction { wrapper: DatabaseWrapper? -> barcodeElement.cargoBarcode?.load(wrapper) }
        }
        App.getDatabase().executeTransaction { wrapper ->
            val currentBarcodeItem = barcodeElement.cargoBarcode?.findCurrentItem()
            // When no current item is found, the previous current model is kept.
            if (currentBarcodeItem != null) {
                setCurrentModel(CheckListModel(currentBarcodeItem, this, false))
            }
            if (expandItems) {
                addScannedBarcodeItems(cargoScan, barcodeElement, wrapper)
            }
        }
    }

    init {
        reload()
    }
}
