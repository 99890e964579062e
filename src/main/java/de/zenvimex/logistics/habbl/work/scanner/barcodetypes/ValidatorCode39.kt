/*
 * Checks Code 39 by regex only: one or more uppercase letters, digits, spaces or % + $ / . -
 * characters, so lowercase fails.
 */
package de.zenvimex.logistics.habbl.work.scanner.barcodetypes

class ValidatorCode39 : ValidatorBarcodeType() {

    private val regex = "([0-9A-Z %+$\\/.-])+"

    init {
        compilePattern(regex)
    }

    override fun getTypeId(): Int {
        return 7
    }

    override fun isValid(scannedValue: String): Boolean {
        return matchesPattern(scannedValue)
    }
}
