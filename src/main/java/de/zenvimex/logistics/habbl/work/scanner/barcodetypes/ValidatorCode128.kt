/*
 * Checks Code 128 by regex only, accepting any non-empty value made solely of 7-bit ASCII
 * characters, code points 0 to 127.
 */
package de.zenvimex.logistics.habbl.work.scanner.barcodetypes

class ValidatorCode128 : ValidatorBarcodeType() {
    private val regex = "[\\x00-\\x7F]+"

    init {
        compilePattern(regex)
    }

    override fun getTypeId(): Int {
        return 3
    }

    override fun isValid(scannedValue: String): Boolean {
        return matchesPattern(scannedValue)
    }
}
