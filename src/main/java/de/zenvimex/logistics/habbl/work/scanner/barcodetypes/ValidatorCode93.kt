/*
 * Checks Code 93 by regex only, with the same character set as Code 39: uppercase letters, digits,
 * space and % + $ / . -.
 */
package de.zenvimex.logistics.habbl.work.scanner.barcodetypes

class ValidatorCode93 : ValidatorBarcodeType() {

    private val regex = "([0-9A-Z %+$\\/.-])+"

    init {
        compilePattern(regex)
    }

    override fun getTypeId(): Int {
        return 8
    }

    override fun isValid(scannedValue: String): Boolean {
        return matchesPattern(scannedValue)
    }
}
