/*
 * Holds a cargo barcode state payload as JSON plus a default-barcode flag.
 */
package de.zenvimex.logistics.habbl.work.scanner.cargo

import com.google.gson.JsonObject

data class CargoBarcodeStatePayloadData(
    val statePayloadJson: JsonObject,
    val hasDefaultBarcode: Boolean
)
