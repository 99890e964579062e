/*
 * Checks Codabar by regex only: one or more digits or - $ : / . + characters, optionally with one
 * A–D character at each end.
 */
package de.zenvimex.logistics.habbl.work.scanner.barcodetypes

class ValidatorCodabar : ValidatorBarcodeType() {

    private val regex = "[ABCD]?([0-9\\-$:\\/.\\+])+[ABCD]?"

    init {
        compilePattern(regex)
    }

    override fun getTypeId(): Int {
        return 2
    }

    override fun isValid(scannedValue: String): Boolean {
        return matchesPattern(scannedValue)
    }
}
