/*
 * Converts integer barcode type codes into names and back. It keeps the helpers in the companion
 * of a source-retention annotation used for those codes. getTypeName gives fixed names for codes 0
 * to 9. getLocalizedTypeName gives resource strings for 1 to 9 and fixed text for -1 and 0.
 * joinTypeNames builds a display string from the localized names, and parseAllowedTypes reads the
 * semicolon-separated codes that joinTypeNames can be given.
 */
package de.zenvimex.logistics.habbl.work.enums

import android.content.Context

import com.habbl.R

import de.zenvimex.logistics.habbl.work.helper.log.Logger

@Retention(
    AnnotationRetention.SOURCE
)
annotation class BarcodeType {
    companion object {
        /**
         * Codes outside 0 to 9 give an empty name.
         */
        fun getTypeName(type: Int): String {
            return when (type) {
                0 -> "NONE"
                1 -> "EAN13"
                2 -> "CODABAR"
                3 -> "CODE128"
                4 -> "QRCODE"
                5 -> "UPC"
                6 -> "ISBN13"
                7 -> "CODE39"
                8 -> "CODE93"
                9 -> "PDF417"
                else -> ""
            }
        }

        /**
         * Code 0 gives "UNDEFINED" here but "NONE" in getTypeName. Code -1 is handled only here.
         */
        fun getLocalizedTypeName(context: Context, type: Int): String {
            return when (type) {
                -1 -> "MANUAL_INPUT"
                0 -> "UNDEFINED"
                1 -> context.getString(R.string.txt_barcode_type_ean13)
                2 -> context.getString(R.string.txt_barcode_type_codabar)
                3 -> context.getString(R.string.txt_barcode_type_code128)
                4 -> context.getString(R.string.txt_barcode_type_qrcode)
                5 -> context.getString(R.string.txt_barcode_type_upc)
                6 -> context.getString(R.string.txt_barcode_type_isbn13)
                7 -> context.getString(R.string.txt_barcode_type_code39)
                8 -> context.getString(R.string.txt_barcode_type_code93)
                9 -> context.getString(R.string.txt_barcode_type_pdf417)
                else -> ""
            }
        }

        /**
         * For example, [1, 4] gives the EAN13 and QR code labels joined by ", ". An empty list
         * gives an empty string, and an unknown code adds nothing but still gets a separator.
         */
        fun joinTypeNames(context: Context, allowedTypesList: List<Int>): String {
            var allowedTypesString = ""
            var i = 0
            for (allowedType in allowedTypesList) {
                allowedTypesString += getLocalizedTypeName(context, allowedType)
                // The pre-increment counts the names added so far, so no separator follows the
                // last one.
                if (++i != allowedTypesList.size) {
                    allowedTypesString += ", "
                }
            }
            return allowedTypesString
        }

        /**
         * For example, "1;4" gives [1, 4], and null gives an empty list.
         */
        fun parseAllowedTypes(allowedTypesString: String?): List<Int> {
            val allowedTypes: MutableList<Int> = ArrayList()
            try {
                if (allowedTypesString != null) {
                    val stringSplit =
                        allowedTypesString.split(";")
                            .toTypedArray()
                    val mappedTypes = stringSplit.map { it.toInt() }.toIntArray()
                    // The list is filled only after every token parses, so one bad token leaves
                    // the whole result empty rather than partly filled.
                    allowedTypes.addAll(mappedTypes.toList())
                }
            } catch (e: NumberFormatException) {
                // A parse failure is only logged, and the caller gets the empty list.
                Logger.warningWithError(
                    Companion::class.java, "Couldn't parse allowed barcode types: "
                            + allowedTypesString, e
                )
            }
            return allowedTypes
        }
    }
}
