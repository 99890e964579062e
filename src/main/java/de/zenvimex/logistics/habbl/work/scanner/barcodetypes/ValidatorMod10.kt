/*
 * Shared mod-10 check-digit logic for numeric symbologies. hasValidCheckDigit splits off the last
 * character, turns the rest into digits and recomputes the check with weights 3 and 1 alternating
 * from the right. Callers must first confirm the value is all digits, since toLong throws
 * otherwise.
 */
package de.zenvimex.logistics.habbl.work.scanner.barcodetypes

import kotlin.math.floor

abstract class ValidatorMod10 : ValidatorBarcodeType() {

    private fun toDigits(scannedValue: String): IntArray {
        // Leading zeros drop out of the long but stay as the array's default zeros; e.g. 0012
        // gives [0, 0, 1, 2].
        var remainder = scannedValue.toLong()
        val digits = IntArray(scannedValue.length)
        var idx = digits.size - 1

        do {
            digits[idx] = (remainder % 10).toInt()
            remainder /= 10
            idx--
        } while (remainder > 0)

        return digits
    }

    private fun computeCheckDigit(digits: IntArray): Int {
        var multiplier = 3
        var sum = 0

        var idx = digits.size - 1

        while (idx >= 0) {
            val digit = digits[idx]
            sum += digit * multiplier
            idx--
            // 3 1 3 1 3...
            multiplier = if (multiplier == 3) 1 else 3
        }

        // Rounds the sum up to a multiple of ten; e.g. 400638133393 weighs to 89, nextTen is 90
        // and the check digit is 1, while a sum of 90 gives 0.
        val nextTen = floor((sum + 9).toDouble() / 10) * 10
        return (nextTen - sum).toInt()
    }

    protected fun hasValidCheckDigit(scannedValue: String): Boolean {
        val digitsOnly = scannedValue.substring(0, scannedValue.length - 1)
        val digits = toDigits(digitsOnly)
        val calcCheckDigit = computeCheckDigit(digits)

        val scannedCheckDigit = Character.getNumericValue(scannedValue[scannedValue.length - 1])

        return calcCheckDigit == scannedCheckDigit
    }
}
