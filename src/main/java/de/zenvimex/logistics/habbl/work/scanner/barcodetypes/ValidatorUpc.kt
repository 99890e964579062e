/*
 * Checks UPC values of 6 to 13 digits: after the digit-count regex, lengths 11–13 go through
 * isValidByLength and shorter ones through isValidShortForm. Check digits are verified only for
 * 12-digit values, 13-digit values with a leading zero, and 8-digit UPC-E values starting with 0
 * or 1. Values of 6, 7 or 11 digits pass on length alone, and 9 or 10 digits fail.
 */
package de.zenvimex.logistics.habbl.work.scanner.barcodetypes

class ValidatorUpc : ValidatorMod10() {
    private val regex = "([0-9]{6,13})"

    private fun expandUpcE(
        scannedValue: String
    ): String {
        val firstChar = scannedValue[0]
        val lastChar = scannedValue[7]
        var afterParts = scannedValue.substring(1, 1 + 6)
        val condition = afterParts[afterParts.length - 1]
        // Every branch yields ten characters, so the result is always 12 digits; e.g. 01234565 has
        // middle 123456, whose last digit 6 takes the else branch to give 1234500006 and the
        // result 012345000065.
        afterParts = when (condition) {
            in '0'..'2' -> {
                afterParts.substring(0, 2) + afterParts[5] + "0000" + afterParts.substring(2, 5)
            }
            '3' -> {
                afterParts.substring(0, 3) + "00000" + afterParts.substring(3, 5)
            }
            '4' -> {
                afterParts.substring(0, 4) + "00000" + afterParts[4]
            }
            else -> {
                afterParts.substring(0, 5) + "0000" + afterParts[5]
            }
        }

        val expanded = firstChar + afterParts + lastChar
        return expanded
    }

    init {
        compilePattern(regex)
    }

    private fun isValidByLength(
        scannedValue: String
    ): Boolean {
        when (scannedValue.length) {
            11 -> {
                return true
            }
            12 -> {
                return if (hasValidCheckDigit(scannedValue)) {
                    true
                } else {
                    false
                }
            }
            13 -> {
                return when {
                    scannedValue.startsWith("0") -> {
                        // A leading zero followed by a valid 12-digit value passes, so 13 digits
                        // are treated as a zero-padded 12.
                        isValidByLength(scannedValue.substring(1))
                    }
                    else -> {
                        false
                    }
                }
            }
            else -> {
                return false
            }
        }
    }

    private fun isValidShortForm(
        scannedValue: String
    ): Boolean {
        return when {
            scannedValue.length == 6 -> {
                // assume all OK
                true
            }
            scannedValue.length == 7 -> {
                // assume all OK
                true
            }
            (scannedValue[0] == '0' || scannedValue[0] == '1') && scannedValue.length == 8 -> {
                // expand UPC-E to UPC-A and verify its check digit
                val expandedUpcE = expandUpcE(scannedValue)
                hasValidCheckDigit(expandedUpcE)
            }
            else -> {
                false
            }
        }
    }

    override fun getTypeId(): Int {
        return 5
    }

    override fun isValid(scannedValue: String): Boolean {
        return when {
            !matchesPattern(scannedValue) -> {
                false
            }
            scannedValue.length >= 11 -> {
                isValidByLength(scannedValue)
            }
            else -> {
                isValidShortForm(scannedValue)
            }
        }
    }
}
