/*
 * Base for per-symbology barcode checks: a subclass may compile one regex through compilePattern
 * and implements getTypeId and isValid, while the companion turns numeric type ids into
 * validators. A subclass must call compilePattern from an init block placed after its regex
 * property, because Kotlin runs initializers in declaration order and the base init has already
 * set the pattern to null.
 */
package de.zenvimex.logistics.habbl.work.scanner.barcodetypes

import java.util.regex.Pattern

abstract class ValidatorBarcodeType {
    private var pattern: Pattern?

    init {
        pattern = null
    }

    protected fun compilePattern(validCharsRegex: String) {
        pattern = Pattern.compile(validCharsRegex)
    }

    protected fun matchesPattern(scannedValue: String): Boolean {
        // A null pattern yields false, and matches() requires the entire value to fit, not just a
        // substring.
        return pattern?.matcher(scannedValue)?.matches() ?: false
    }

    abstract fun getTypeId(): Int
    abstract fun isValid(scannedValue: String): Boolean

    companion object {
        fun createValidators(allowedTypes: List<Int>): MutableList<ValidatorBarcodeType> {
            val validators = mutableListOf<ValidatorBarcodeType>()

            // Ids outside 1..9 are skipped, and a repeated id adds another validator of the same
            // kind; for example [1, 42, 1] gives two EAN-13 validators.
            for (typeId in allowedTypes) {
                var newValidator: ValidatorBarcodeType? = null

                // type ids as resolved by BarcodeType
                when (typeId) {
                    1 -> newValidator = ValidatorEan13()
                    2 -> newValidator = ValidatorCodabar()
                    3 -> newValidator = ValidatorCode128()
                    4 -> newValidator = ValidatorQrCode()
                    5 -> newValidator = ValidatorUpc()
                    6 -> newValidator = ValidatorIsbn13()
                    7 -> newValidator = ValidatorCode39()
                    8 -> newValidator = ValidatorCode93()
                    9 -> newValidator = ValidatorPdf417()
                    else -> newValidator = null
                }

                if (null != newValidator) {
                    validators.add(newValidator)
                }
            }

            return validators
        }
    }
}
