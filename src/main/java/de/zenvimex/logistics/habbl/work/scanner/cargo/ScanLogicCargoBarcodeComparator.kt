/*
 * Orders cargo barcode scan logics so that entries without a barcode item sort first, then
 * unscanned items, then scanned items, with each group ordered by id.
 */
package de.zenvimex.logistics.habbl.work.scanner.cargo

import de.zenvimex.logistics.habbl.work.scanner.scanlogic.element.cargoscan.ScanLogicCargoBarcode
import java.util.Comparator

class ScanLogicCargoBarcodeComparator : Comparator<ScanLogicCargoBarcode> {
    override fun compare(
        firstLogic: ScanLogicCargoBarcode,
        secondLogic: ScanLogicCargoBarcode
    ): Int {

        val barcode1 = firstLogic.currentModelAlt?.barcodeItem
        val barcode2 = secondLogic.currentModelAlt?.barcodeItem

        // If only the first item is scanned, the result is 1, which places it after the second;
        // two unscanned items fall back to comparing ids.
        if (barcode1 != null && barcode2 != null) {
            return if (barcode1.scanned && barcode2.scanned) {

                barcode1.id.compareTo(barcode2.id)
            } else if (barcode1.scanned) {
                1
            } else if (barcode2.scanned) {
                -1
            } else {
                barcode1.id.compareTo(barcode2.id)
            }
        } else if (firstLogic.currentModelAlt?.barcodeItem == null) {

            return if (barcode2 == null) 0 else -1
        }

        return 1
    }
}
