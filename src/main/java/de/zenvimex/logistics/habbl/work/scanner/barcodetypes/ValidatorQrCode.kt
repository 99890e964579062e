/*
 * QR code has no pattern, and isValid accepts every value, so configuring this type never rejects
 * a scan.
 */
package de.zenvimex.logistics.habbl.work.scanner.barcodetypes

class ValidatorQrCode : ValidatorBarcodeType() {
    override fun getTypeId(): Int {
        return 4
    }

    override fun isValid(scannedValue: String): Boolean {
        return true
    }
}
