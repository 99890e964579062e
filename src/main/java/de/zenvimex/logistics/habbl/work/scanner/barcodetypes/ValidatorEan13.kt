/*
 * Checks EAN-13: the value must be exactly 13 digits, and only then is its last digit compared
 * with the mod-10 check digit of the first 12.
 */
package de.zenvimex.logistics.habbl.work.scanner.barcodetypes

class ValidatorEan13 : ValidatorMod10() {
    private val regex = "([0-9]){13}"

    init {
        compilePattern(regex)
    }

    override fun getTypeId(): Int {
        return 1
    }

    override fun isValid(scannedValue: String): Boolean {
        return if (!matchesPattern(scannedValue)) {
            false
        } else hasValidCheckDigit(scannedValue)
    }
}
