/*
 * Pairs one cargo barcode group with the mutable list of scan-logic barcodes collected for it.
 */
package de.zenvimex.logistics.habbl.work.scanner.cargo.groups

import de.zenvimex.logistics.habbl.work.database.types.CargoBarcodeGroup
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.element.cargoscan.ScanLogicCargoBarcode

class CargoGroupModel(val cargoBarcodeGroup: CargoBarcodeGroup?) {
    val items = mutableListOf<ScanLogicCargoBarcode>()

    /**
     * Equality and hash ignore items and use only cargoBarcodeGroup, so filling items does not
     * change a model's hash while it sits in a set or map. Two models with null groups are equal
     * and both hash to 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CargoGroupModel) return false
        if (cargoBarcodeGroup != other.cargoBarcodeGroup) return false
        return true
    }

    override fun hashCode(): Int = cargoBarcodeGroup?.hashCode() ?: 0

    override fun toString(): String = "CargoGroupModel(cargoBarcodeGroup=$cargoBarcodeGroup)"
}
