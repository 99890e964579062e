/*
 * Checks ISBN-13: 13 digits starting with 978 or 979, after which the final digit must equal the
 * mod-10 check digit of the first 12.
 */
package de.zenvimex.logistics.habbl.work.scanner.barcodetypes

class ValidatorIsbn13 : ValidatorMod10() {
    private val regex = "((979|978)[0-9]{10})"

    init {
        compilePattern(regex)
    }

    override fun getTypeId(): Int {
        return 6
    }

    override fun isValid(scannedValue: String): Boolean {
        return if (!matchesPattern(scannedValue)) {
            false
        } else hasValidCheckDigit(scannedValue)
    }
}
