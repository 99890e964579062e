package de.zenvimex.logistics.habbl.work.scanner.codescanner

import android.graphics.Bitmap

/**
 * <p>
 * A transferred Bean for scanned codes. Contains the Code, the readbale type of the code and the ID f the Object code
 * scanned from
 * <p>
 */
class ScanData(
    scannedValue: String,
    private val bitmap: Bitmap? = null,
    val rawReturnedType: String? = null,
    /**
     *
     * @return the ID of the Scanner scanned by
     */
    val scannedByType: Int = 1,

    /**
     *
     * @return the ID of the object code is scanned from
     */
    val scanTarget: Int = 0
) {


    /**
     * Mutable and part of equals and hashCode, so changing it after the object is stored in a hash
     * set or map key loses it there.
     */
    var scannedValue: String = scannedValue
    /**
     * Left out of equals, hashCode and toString, so two scans differing only in their code types
     * compare equal.
     */
    var codeTypes: List<Int>? = null



    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScanData) return false

        if (scannedValue != other.scannedValue) return false
        // Compares the bitmap by Bitmap.equals, which does not compare pixels, so equal images
        // held in separate Bitmap objects make the scans unequal.
        if (bitmap != other.bitmap) return false
        if (rawReturnedType != other.rawReturnedType) return false
        if (scannedByType != other.scannedByType) return false
        if (scanTarget != other.scanTarget) return false

        return true
    }

    override fun hashCode(): Int {
        var result = scannedValue.hashCode()
        result = 31 * result + (bitmap?.hashCode() ?: 0)
        result = 31 * result + (rawReturnedType?.hashCode() ?: 0)
        result = 31 * result + scannedByType
        result = 31 * result + scanTarget
        return result
    }

    override fun toString(): String {
        return "ScanData(scannedValue=$scannedValue, bitmap=$bitmap, rawReturnedType=$rawReturnedType, scannedByType=$scannedByType, scanTarget=$scanTarget)"
    }

}
