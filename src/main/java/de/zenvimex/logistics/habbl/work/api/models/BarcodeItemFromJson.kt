/*
 * Gson data holder for one barcode item. Each field maps a JSON member through @SerializedName,
 * and a field absent from the JSON keeps its initial value because the no-argument constructor
 * runs.
 */
package de.zenvimex.logistics.habbl.work.api.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Barcode item as read from JSON.
 */
class BarcodeItemFromJson {
    /**
     * Reads either BarcodeString or Barcode, and writes BarcodeString.
     */
    @SerializedName(value = "BarcodeString", alternate = ["Barcode"])
    @Expose
    var barcodeString: String? = null
    @SerializedName("BarcodeState")
    @Expose
    var barcodeState: String? = null
    @SerializedName("BarcodeAdditionalText")
    @Expose
    var additionalText: String? = null
        /**
         * Gson still fills this field by reflection; only Kotlin callers cannot assign it.
         */
        private set
    @SerializedName("ClientDate")
    @Expose
    var clientDate = ""
    @SerializedName("IsScanned")
    @Expose
    var isScanned: Boolean = false
    @SerializedName("SetType")
    @Expose
    var setType: Int = 0
    @SerializedName("Timestamp")
    @Expose
    var timestamp = ""
    @SerializedName("State")
    @Expose
    var state: String? = null
        private set
}
