/*
 * Builds the logic for an additional barcode: its current model is a new unflagged CheckListModel
 * around the given barcode item, and its model list stays empty. If the cargo scan or the barcode
 * element is missing, reload leaves the current model null.
 */
package de.zenvimex.logistics.habbl.work.scanner.scanlogic.element.cargoscan

import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.scanner.CheckListModel

class ScanLogicCargoBarcodeAdditional internal constructor(scanElement: Element?, barcodeElement: Element?, newBarcodeItem: BarcodeItem?) : ScanLogicCargoBarcode(scanElement, barcodeElement) {
    private val barcodeItem: BarcodeItem?
    override val isAdditional: Boolean
        get() = true

    override fun reload() {
        App.getDatabase().executeTransaction { wrapper ->
            getBarcodeElementAlt()?.load(wrapper)
            val cargoScan = getScanElement()?.cargoScan
            val barcodeElement = getBarcodeElementAlt()
            if (cargoScan == null || barcodeElement == null) {
                return@executeTransaction
            }
            barcodeElement.cargoBarcode?.load(wrapper)
            if (barcodeItem != null) {
                val currentModel = CheckListModel(barcodeItem, this, false)
                setCurrentModel(currentModel)
            }
        }
    }

    init {
        // Assigned before reload because reload reads it; this init runs after the base
        // constructor, so the inherited list and accessors already exist.
        barcodeItem = newBarcodeItem
        reload()
    }
}
