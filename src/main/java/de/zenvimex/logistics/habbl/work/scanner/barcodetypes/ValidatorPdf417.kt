/*
 * PDF417 has no pattern, and isValid accepts every value, so configuring this type never rejects a
 * scan.
 */
package de.zenvimex.logistics.habbl.work.scanner.barcodetypes

class ValidatorPdf417 : ValidatorBarcodeType() {
    override fun getTypeId(): Int {
        return 9
    }

    override fun isValid(scannedValue: String): Boolean {
        return true
    }
}
