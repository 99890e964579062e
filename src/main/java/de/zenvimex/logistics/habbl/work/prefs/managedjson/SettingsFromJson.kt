/*
 * Models one settings payload that Gson reads from JSON. Each annotated property names a
 * PascalCase key and a lowercase alternate, and Gson writes the value it finds into the matching
 * field. Every property is nullable and starts as null, so a key left out of the payload, or sent
 * as JSON null, stays null, and callers can tell "not sent" apart from a real false or zero.
 * Kotlin code can only read the values once parsing ends. The overridden equals compares the
 * parsed values property by property, so two payloads that spell keys differently but carry the
 * same values count as equal.
 */
package de.zenvimex.logistics.habbl.work.prefs.managedjson

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The class is final and has only its implicit no-arg constructor, so Gson can create an instance
 * directly and then assign each matched val field by reflection; Kotlin code gets no setters.
 */
class SettingsFromJson {
    /**
     * The lowercase key "mapprovider" maps here, to the String mapProvider, while "maptype" maps
     * to the Int mapType below. Renaming either alternate changes which field a lowercase payload
     * fills.
     */
    @SerializedName(value = "MapProvider", alternate = ["mapprovider"])
    @Expose
    val mapProvider: String? = null

    /**
     * Key matching is case-sensitive and limited to these two spellings: "SwapToOrder" and
     * "swaptoorder" fill this field, while a camelCase "swapToOrder" matches neither and the field
     * stays null. When Gson serializes an instance it writes only the value name, here
     * "SwapToOrder".
     */
    @SerializedName(value = "SwapToOrder", alternate = ["swaptoorder"])
    @Expose
    val swapToOrder: Boolean? = null

    /**
     * Both names bind to the one field. A payload with "GpsSend": true followed later by
     * "gpssend": false ends with false, because Gson assigns the field on each occurrence and the
     * last one read stays.
     */
    @SerializedName(value = "GpsSend", alternate = ["gpssend"])
    @Expose
    val gpsSend: Boolean? = null

    @SerializedName(value = "ShowUpdateDialog", alternate = ["showupdatedialog"])
    @Expose
    val showUpdateDialog: Boolean? = null

    @SerializedName(value = "Language", alternate = ["language"])
    @Expose
    val language: String? = null

    @SerializedName(value = "ShowAllowedBarcodeTypesOnElement", alternate = ["showallowedbarcodetypesonelement"])
    @Expose
    val showAllowedBarcodeTypesOnElement: Boolean? = null

    @SerializedName(value = "AutoTranslateChat", alternate = ["autotranslatechat"])
    @Expose
    val autoTranslateChat: Boolean? = null

    @SerializedName(value = "ScannerTextInput", alternate = ["scannertextinput"])
    @Expose
    val scannerTextInput: Boolean? = null

    /**
     * Holds an Int, so a lowercase "maptype" key must carry a number. A non-numeric value
     * makes Gson throw while parsing the whole object.
     */
    @SerializedName(value = "MapType", alternate = ["maptype"])
    @Expose
    val mapType: Int? = null

    @SerializedName(value = "ShowTraffic", alternate = ["showtraffic"])
    @Expose
    val showTraffic: Boolean? = null

    @SerializedName(value = "SignatureOrientation", alternate = ["signatureorientation"])
    @Expose
    val signatureOrientation: Int? = null

    @SerializedName(value = "ShowChatWidget", alternate = ["showchatwidget"])
    @Expose
    val showChatWidget: Boolean? = null

    @SerializedName(value = "DownloadFilesWithMobileData", alternate = ["downloadfileswithmobiledata"])
    @Expose
    val downloadFilesWithMobileData: Boolean? = null

    @SerializedName(value = "QuickLanguageChange", alternate = ["quicklanguagechange"])
    @Expose
    val quickLanguageChange: Boolean? = null

    @SerializedName(value = "ConfigSorting", alternate = ["configsorting"])
    @Expose
    val configSorting: Int? = null

    @SerializedName(value = "CargoScanGroupHighlighting", alternate = ["cargoscangrouphighlighting"])
    @Expose
    val cargoScanGroupHighlighting: Boolean? = null

    @SerializedName(value = "CameraPictureQuality", alternate = ["camerapicturequality"])
    @Expose
    val cameraPictureQuality: Int? = null

    /**
     * Unlike its neighbours, this property's alternate is "developer", not the lowercase form of
     * the value. So "setdeveloper" is ignored and leaves the field null, while "developer" and
     * "SetDeveloper" both fill it.
     */
    @SerializedName(value = "SetDeveloper", alternate = ["developer"])
    @Expose
    val setDeveloper: Boolean? = null

    @SerializedName(value = "BaseUrl", alternate = ["baseurl"])
    @Expose
    val baseUrl: String? = null

    @SerializedName(value = "ApplyMissingStates", alternate = ["applymissingstates"])
    @Expose
    val applyMissingStates: Boolean? = null

    @SerializedName(value = "OrderDeleteTime", alternate = ["orderdeletetime"])
    @Expose
    val orderDeleteTime: Int? = null

    @SerializedName(value = "BarcodeReaderType", alternate = ["barcodereadertype"])
    @Expose
    val barcodeReaderType: String? = null

    @SerializedName(value = "GpsType", alternate = ["gpstype"])
    @Expose
    val gpsType: Int? = null

    @SerializedName(value = "UseAndroidGeoCoder", alternate = ["useandroidgeocoder"])
    @Expose
    val useAndroidGeoCoder: Boolean? = null

    @SerializedName(value = "UseGoogleMapApiKeyGeoCoder", alternate = ["usegooglemapapikeygeocoder"])
    @Expose
    val useGoogleMapApiKeyGeoCoder: Boolean? = null

    @SerializedName(value = "PlayServiceDevice", alternate = ["playservicedevice"])
    @Expose
    val playServiceDevice: Boolean? = null

    @SerializedName(value = "EnableUploadService", alternate = ["enableuploadservice"])
    @Expose
    val enableUploadService: Boolean? = null

    /**
     * Private with no accessor, so code outside the class cannot read the parsed value. Within the
     * class only equals reads it, and a difference in this field alone still makes two instances
     * unequal.
     */
    @SerializedName(value = "AllowDebugSettingsInJson", alternate = ["allowdebugsettingsinjson"])
    @Expose
    private val allowDebugSettingsInJson: Boolean? = null

    @SerializedName(value = "ForceGeofenceCustomHandler", alternate = ["forcegeofencecustomhandler"])
    @Expose
    val forceGeofenceCustomHandler: Boolean? = null

    @SerializedName(value = "WriteErrorTraceToFile", alternate = ["writeerrortracetofile"])
    @Expose
    val writeErrorTraceToFile: Boolean? = null

    @SerializedName(value = "LogLevel", alternate = ["loglevel"])
    @Expose
    val logLevel: Int? = null

    @SerializedName(value = "EnableGpxLogger", alternate = ["enablegpxlogger"])
    @Expose
    val enableGpxLogger: Boolean? = null

    @SerializedName(value = "EnableGpsLogger", alternate = ["enablegpslogger"])
    @Expose
    val enableGpsLogger: Boolean? = null

    @SerializedName(value = "EnableBarcodeLogger", alternate = ["enablebarcodelogger"])
    @Expose
    val enableBarcodeLogger: Boolean? = null

    @SerializedName(value = "EnableNfcLogger", alternate = ["enablenfclogger"])
    @Expose
    val enableNfcLogger: Boolean? = null

    @SerializedName(value = "SyncLinkages", alternate = ["synclinkages"])
    @Expose
    val syncLinkages: String? = null

    @SerializedName(value = "ResendState", alternate = ["resendstate"])
    @Expose
    val resendState: String? = null

    @SerializedName(value = "ForceUpdateByAppConfigurationId", alternate = ["forceupdatebyappconfigurationid"])
    @Expose
    val forceUpdateByAppConfigurationId: String? = null

    @SerializedName(value = "DeleteFile", alternate = ["deletefile"])
    @Expose
    val deleteFile: String? = null

    @SerializedName(value = "ResetTimestamps", alternate = ["resettimestamps"])
    @Expose
    val resetTimestamps: String? = null

    @SerializedName(value = "FirstName", alternate = ["firstname"])
    @Expose
    val firstName: String? = null

    @SerializedName(value = "LastName", alternate = ["lastname"])
    @Expose
    val lastName: String? = null

    @SerializedName(value = "PhoneNumber1", alternate = ["phonenumber1"])
    @Expose
    val phoneNumber1: String? = null

    @SerializedName(value = "PhonePrefix1", alternate = ["phoneprefix1"])
    @Expose
    val phonePrefix1: String? = null

    @SerializedName(value = "OwnPrincipalId", alternate = ["ownprincipalid"])
    @Expose
    val ownPrincipalId: String? = null

    @SerializedName(value = "LoginId", alternate = ["loginid"])
    @Expose
    val loginId: String? = null

    @SerializedName(value = "Email", alternate = ["email"])
    @Expose
    val email: String? = null

    @SerializedName(value = "UserId", alternate = ["userid"])
    @Expose
    val userId: String? = null

    @SerializedName(value = "NotificationType", alternate = ["notificationtype"])
    @Expose
    val notificationType: Int? = null

    @SerializedName(value = "NotificationTarget", alternate = ["notificationtarget"])
    @Expose
    val notificationTarget: String? = null

    @SerializedName(value = "Theme", alternate = ["theme"])
    @Expose
    val theme: String? = null

    /**
     * Declared Long rather than Int, so a number such as 3000000000, above Int's maximum of
     * 2147483647, still fits; the same holds for the other Long properties.
     */
    @SerializedName(value = "AccountNumberValue", alternate = ["accountnumbervalue"])
    @Expose
    val accountNumberValue: Long? = null

    @SerializedName(value = "AccountTextValue", alternate = ["accounttextvalue"])
    @Expose
    val accountTextValue: String? = null

    @SerializedName(value = "LastCheckTimeAndAuthToken", alternate = ["lastchecktimeandauthtoken"])
    @Expose
    val lastCheckTimeAndAuthToken: Long? = null

    @SerializedName(value = "LastpollCyclicApiCheckIntervall", alternate = ["lastpollcyclicapicheckintervall"])
    @Expose
    val lastpollCyclicApiCheckIntervall: Int? = null

    @SerializedName(value = "OrderSerializerTimeout", alternate = ["orderserializertimeout"])
    @Expose
    val orderSerializerTimeout: Long? = null

    @SerializedName(value = "LocationExpiryTime", alternate = ["locationexpirytime"])
    @Expose
    val locationExpiryTime: Long? = null

    @SerializedName(value = "OrderRetryLimit", alternate = ["orderretrylimit"])
    @Expose
    val orderRetryLimit: Int? = null

    /**
     * Last property, and equals below lists each property in this same order. A property added to
     * the class but left out of equals would let two instances that differ only in it compare
     * equal.
     */
    @SerializedName(value = "ChunkDeletionSize", alternate = ["chunkdeletionsize"])
    @Expose
    val chunkDeletionSize: Int? = null

    /**
     * Returns true only when the other object is also a SettingsFromJson and every parsed value
     * matches its counterpart. For example, parsing {"MapType": 2} and {"maptype": 2} gives two
     * instances whose mapType is 2 and whose other fields are all null, so equals returns true.
     */
    override fun equals(other: Any?): Boolean {
        // A null argument or an object of any other type fails this check and falls through to the
        // final false. Because the class is final, a match here always means exactly this type.
        if (other is SettingsFromJson) {
            val otherSettings = other
            // Kotlin's == on these nullable boxed values checks for null and then calls equals. So
            // two nulls are equal, and two separately boxed Ints of 300 are equal, unlike a
            // reference comparison. The && chain stops at the first property that differs.
            if (this.mapProvider == otherSettings.mapProvider
                && this.swapToOrder == otherSettings.swapToOrder
                && this.gpsSend == otherSettings.gpsSend
                && this.showUpdateDialog == otherSettings.showUpdateDialog
                && this.language == otherSettings.language
                && this.showAllowedBarcodeTypesOnElement == otherSettings.showAllowedBarcodeTypesOnElement
                && this.autoTranslateChat == otherSettings.autoTranslateChat
                && this.scannerTextInput == otherSettings.scannerTextInput
                && this.mapType == otherSettings.mapType
                && this.showTraffic == otherSettings.showTraffic
                && this.signatureOrientation == otherSettings.signatureOrientation
                && this.showChatWidget == otherSettings.showChatWidget
                && this.downloadFilesWithMobileData == otherSettings.downloadFilesWithMobileData
                && this.quickLanguageChange == otherSettings.quickLanguageChange
                && this.configSorting == otherSettings.configSorting
                && this.cargoScanGroupHighlighting == otherSettings.cargoScanGroupHighlighting
                && this.cameraPictureQuality == otherSettings.cameraPictureQuality
                && this.setDeveloper == otherSettings.setDeveloper
                && this.baseUrl == otherSettings.baseUrl
                && this.applyMissingStates == otherSettings.applyMissingStates
                && this.orderDeleteTime == otherSettings.orderDeleteTime
                && this.barcodeReaderType == otherSettings.barcodeReaderType
                && this.gpsType == otherSettings.gpsType
                && this.useAndroidGeoCoder == otherSettings.useAndroidGeoCoder
                && this.useGoogleMapApiKeyGeoCoder == otherSettings.useGoogleMapApiKeyGeoCoder
                && this.playServiceDevice == otherSettings.playServiceDevice
                && this.enableUploadService == otherSettings.enableUploadService
                && this.allowDebugSettingsInJson == otherSettings.allowDebugSettingsInJson
                && this.forceGeofenceCustomHandler == otherSettings.forceGeofenceCustomHandler
                && this.writeErrorTraceToFile == otherSettings.writeErrorTraceToFile
                && this.logLevel == otherSettings.logLevel
                && this.enableGpxLogger == otherSettings.enableGpxLogger
                && this.enableGpsLogger == otherSettings.enableGpsLogger
                && this.enableBarcodeLogger == otherSettings.enableBarcodeLogger
                && this.enableNfcLogger == otherSettings.enableNfcLogger
                && this.syncLinkages == otherSettings.syncLinkages
                && this.resendState == otherSettings.resendState
                && this.forceUpdateByAppConfigurationId == otherSettings.forceUpdateByAppConfigurationId
                && this.deleteFile == otherSettings.deleteFile
                && this.resetTimestamps == otherSettings.resetTimestamps
                && this.firstName == otherSettings.firstName
                && this.lastName == otherSettings.lastName
                && this.phoneNumber1 == otherSettings.phoneNumber1
                && this.phonePrefix1 == otherSettings.phonePrefix1
                && this.ownPrincipalId == otherSettings.ownPrincipalId
                && this.loginId == otherSettings.loginId
                && this.email == otherSettings.email
                && this.userId == otherSettings.userId
                && this.notificationType == otherSettings.notificationType
                && this.notificationTarget == otherSettings.notificationTarget
                && this.theme == otherSettings.theme
                && this.accountNumberValue == otherSettings.accountNumberValue
                && this.accountTextValue == otherSettings.accountTextValue
                && this.lastCheckTimeAndAuthToken == otherSettings.lastCheckTimeAndAuthToken
                && this.lastpollCyclicApiCheckIntervall == otherSettings.lastpollCyclicApiCheckIntervall
                && this.orderSerializerTimeout == otherSettings.orderSerializerTimeout
                && this.locationExpiryTime == otherSettings.locationExpiryTime
                && this.orderRetryLimit == otherSettings.orderRetryLimit
                && this.chunkDeletionSize == otherSettings.chunkDeletionSize
            ) {
                // Reached only when no comparison in the chain failed.
                return true
            }
        }

        // Covers both a mismatched type and any single differing property.
        return false
    }
}
