/*
 * Turns managed settings, given either as a whole JSON string or as one key/value pair, into a
 * SettingsFromJson object and applies each field that is present. applySettings runs two passes
 * over the same UserData: applyPreferenceSettings always runs, and applyAccountSettings runs only
 * when allowDebugSettingsInManagedJson is on or the caller forces it. Each pass returns a bit
 * mask, and the two masks are OR-ed and handed to applyFlags. For that mask, 1 stores the user
 * data, 2 posts RefreshHome, 4 starts the main activity and 8 posts the widget dialogs to the main
 * thread. Some account fields trigger actions instead of stored values: background linkage and
 * configuration threads, a debug element state update, deletion of a file under the app root, and
 * a reset of sync timestamps.
 */
package de.zenvimex.logistics.habbl.work.prefs.managedjson

import android.os.Handler
import android.os.Looper

import androidx.core.util.PatternsCompat

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.account.UserData
import de.zenvimex.logistics.habbl.work.api.ApiFactory
import de.zenvimex.logistics.habbl.work.api.RequestExceptionHandler
import de.zenvimex.logistics.habbl.work.api.logic.IdentityLogic
import de.zenvimex.logistics.habbl.work.api.logic.OrderLogic
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.Element_Table
import de.zenvimex.logistics.habbl.work.enums.Theme
import de.zenvimex.logistics.habbl.work.events.ActionEnum
import de.zenvimex.logistics.habbl.work.gcm.GcmPush
import de.zenvimex.logistics.habbl.work.gps.provider.HabblLocationManager
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.FileUtils
import de.zenvimex.logistics.habbl.work.helper.GsonHelper
import de.zenvimex.logistics.habbl.work.helper.StringUtils
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.location.MapType
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner
import de.zenvimex.logistics.habbl.work.toolbar.HabblToolbarMessage
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarDialogs

import java.io.File
import java.util.concurrent.atomic.AtomicReference

import org.greenrobot.eventbus.EventBus

/**
 * Class for settings apply helper methods
 */
object ChangeSettingsHelper {
    /** Java callers reach the object as `ChangeSettingsHelper.instance`. */
    @JvmField
    val instance: ChangeSettingsHelper = this

    /**
     * Parses the string with the shared Gson instance and passes the result on, with force
     * becoming forceAccountUpdate. A null string does nothing. Malformed JSON is logged as a
     * warning instead of being thrown, so none of its settings are applied.
     */
    fun applySettingsJson(jsonString: String?, force: Boolean) {
        if (jsonString != null) {
            try {
                val settingsFromJson = GsonHelper.getInstance().gson.fromJson(jsonString, SettingsFromJson::class.java)
                applySettings(settingsFromJson, force)
            } catch (e: JsonSyntaxException) {
                Logger.warningWithError(ChangeSettingsHelper::class.java, "Couldn't parse settings json from json string.", e)
            }

        }
    }

    /**
     * Applies these settings as a settings json passed in
     *
     * @param key   the setting key
     * @param value the setting value
     * @param force should the settings be forced
     */
    fun applySingleSetting(key: String?, value: String?, force: Boolean) {
        // A null key is ignored entirely, so nothing is applied and no flags run.
        if (key != null) {
            // mimic json
            val jsonObject = JsonObject()
            // The key is lowercased with the app's supported locale before it becomes the only
            // property, so "GpsSend" is looked up as "gpssend". A null value is stored as an empty
            // string rather than JSON null.
            jsonObject.addProperty(key.lowercase(LocaleManager.getSupportedLocale()), value ?: "")
            try {
                // Parsing the JsonObject tree goes through the same Gson mapping as a string. A
                // value that cannot be converted to its field surfaces as a JsonSyntaxException
                // and is only logged.
                val settingsFromJson = GsonHelper.getInstance().gson.fromJson(jsonObject, SettingsFromJson::class.java)
                applySettings(settingsFromJson, force)
            } catch (e: JsonSyntaxException) {
                Logger.warningWithError(ChangeSettingsHelper::class.java, "Couldn't parse settings json from json.", e)
            }

        }
    }

    /**
     * Applies these settings
     *
     * @param settingsFromJson      the settings
     * @param forceAccountUpdate    whether to force account update, skipping the [SharedPrefs.allowDebugSettingsInManagedJson] check
     */
    fun applySettings(settingsFromJson: SettingsFromJson, forceAccountUpdate: Boolean) {
        // The user data is loaded once and shared by both passes, which only change it in memory.
        // It is written back only if bit 1 ends up in the combined mask.
        val userData = HabblAccount.getInstance().loadUserData()

        val sharedPrefs = SharedPrefs.getInstance()
        // The preference pass has no precondition, and its bits start the combined mask.
        var rebuildFlags = applyPreferenceSettings(settingsFromJson, sharedPrefs, userData)

        // account settings are only applied if debug settings are allowed or forced
        if (SharedPrefs.getInstance().allowDebugSettingsInManagedJson.get() || forceAccountUpdate) {
            // OR keeps the bits of both passes. For example, 8 from the chat widget plus 5 from a
            // theme gives 13 (binary 1101). That stores user data, starts the main activity and
            // shows dialogs, but posts no RefreshHome.
            rebuildFlags = rebuildFlags or applyAccountSettings(settingsFromJson, sharedPrefs, userData)
        }

        // Flags are handled after every setting has been written, so the stored user data holds
        // the values from both passes.
        applyFlags(rebuildFlags, userData)
    }

    /**
     * Apply all settings that should be saved in [SharedPrefs]
     *
     * @param settingsFromJson
     * @param sharedPrefs
     * @param userData
     * @return
     */
    private fun applyPreferenceSettings(settingsFromJson: SettingsFromJson, sharedPrefs: SharedPrefs, userData: UserData): Int {
        // Each setting is applied only when its field is non-null, so keys missing from the JSON
        // leave the current value untouched.
        var rebuildFlags = 0

        val mayProvider = settingsFromJson.mapProvider
        // Names that MapType.fromName rejects are logged and skipped inside applyMapType.
        if (mayProvider != null) applyMapType(sharedPrefs, mayProvider)

        val mayShowOrder = settingsFromJson.swapToOrder
        if (mayShowOrder != null) sharedPrefs.swapToOrder.put(mayShowOrder)

        val mayGpsSend = settingsFromJson.gpsSend
        if (mayGpsSend != null) sharedPrefs.gpsSend.put(mayGpsSend)

        val mayShowUpdateDialog = settingsFromJson.showUpdateDialog
        if (mayShowUpdateDialog != null) sharedPrefs.showUpdateDialog.put(mayShowUpdateDialog)

        val mayLanguage = settingsFromJson.language
        // The code is lowercased before LocaleManager.setLocale is called, so "DE" and "de" pass
        // the same value.
        if (mayLanguage != null) LocaleManager.setLocale(App.getInstance(), mayLanguage.lowercase(LocaleManager.getSupportedLocale()), true)

        val mayShowAllowedBarcodesOnElements = settingsFromJson.showAllowedBarcodeTypesOnElement
        if (mayShowAllowedBarcodesOnElements != null) sharedPrefs.showAllowedBarcodeTypesOnElement.put(mayShowAllowedBarcodesOnElements)

        val mayAutoTranslateChat = settingsFromJson.autoTranslateChat
        if (mayAutoTranslateChat != null) sharedPrefs.autoTranslateChat.put(mayAutoTranslateChat)

        val mayUseScannerTextInput = settingsFromJson.scannerTextInput
        if (mayUseScannerTextInput != null) sharedPrefs.useScannerTextInput.put(mayUseScannerTextInput)

        val mayMapViewType = settingsFromJson.mapType
        if (mayMapViewType != null) sharedPrefs.mapViewType.set(ManagedMapViewType.COMPANION.mapViewType(mayMapViewType.toInt()))

        val mayShowTraffic = settingsFromJson.showTraffic
        if (mayShowTraffic != null) sharedPrefs.showTrafficLayer.put(mayShowTraffic)

        val mayMySignatureOrientation = settingsFromJson.signatureOrientation
        if (mayMySignatureOrientation != null) sharedPrefs.signatureOrientation.set(ManagedSignatureOrientation.fromValue(mayMySignatureOrientation.toInt()))

        val mayShowChatWidget = settingsFromJson.showChatWidget
        if (mayShowChatWidget != null) {
            sharedPrefs.showChatWidget.put(mayShowChatWidget)
            // Enabling the widget adds bit 8, so pending toolbar dialogs are shown on the main
            // thread. Disabling it stores the preference but adds no bit.
            rebuildFlags = rebuildFlags or if (mayShowChatWidget) 8 else 0
        }

        val mayDownloadFiles = settingsFromJson.downloadFilesWithMobileData
        if (mayDownloadFiles != null) sharedPrefs.downloadFilesWithMobileData.put(mayDownloadFiles)

        val mayQuickLanguageChange = settingsFromJson.quickLanguageChange
        if (mayQuickLanguageChange != null) sharedPrefs.quickLanguageChange.put(mayQuickLanguageChange)

        val mayConfigSorting = settingsFromJson.configSorting
        if (mayConfigSorting != null) sharedPrefs.configurationSorting.set(mayConfigSorting.toInt())

        val mayCargoScanGroupHighlighting = settingsFromJson.cargoScanGroupHighlighting
        if (mayCargoScanGroupHighlighting != null) sharedPrefs.cargoScanGroupHighlighting.put(mayCargoScanGroupHighlighting)

        val mayCameraQuality = settingsFromJson.cameraPictureQuality
        if (mayCameraQuality != null) sharedPrefs.cameraPictureQuality.set(mayCameraQuality.toInt())

        // depending on the update of welcome message, trigger a need for notification
        val mayFirstName = settingsFromJson.firstName
        if (mayFirstName != null) {
            userData.firstName = mayFirstName
            // 3 combines bits 1 and 2, so the name is stored and RefreshHome is posted. Setting
            // both first and last name still leaves 3, because OR is idempotent.
            rebuildFlags = rebuildFlags or 3
        }

        val mayLastName = settingsFromJson.lastName
        if (mayLastName != null) {
            userData.lastName = mayLastName
            rebuildFlags = rebuildFlags or 3
        }

        val mayScanCode = settingsFromJson.barcodeReaderType
        // The raw value is stored only in the form returned by CodeScanner.normalizeType.
        if (mayScanCode != null) applyScanCode(sharedPrefs, mayScanCode)

        val mayGpsType = settingsFromJson.gpsType
        // Only 0 and 1 take effect. 1 also needs playServiceDevice to be true already, and that
        // preference is written later in the account pass. A playServiceDevice value in the same
        // JSON therefore does not count for this gpsType.
        if (mayGpsType != null) applyLocationMode(sharedPrefs, mayGpsType.toInt())

        val mayForceGeofenceCustomHandler = settingsFromJson.forceGeofenceCustomHandler
        if (mayForceGeofenceCustomHandler != null) {
            sharedPrefs.forceGeofenceCustomHandler.put(mayForceGeofenceCustomHandler)
        }

        // Mask of applyFlags bits collected by this pass; it is 0 when neither a name nor
        // showChatWidget was present.
        return rebuildFlags
    }

    /**
     * Apply all settings that depends on account settings and that need a service reboot
     *
     * @param settingsFromJson
     * @param sharedPrefs
     * @param userData
     * @return
     */
    private fun applyAccountSettings(settingsFromJson: SettingsFromJson, sharedPrefs: SharedPrefs, userData: UserData): Int {
        // Runs only when debug settings are allowed or the caller forces it. Besides identity
        // fields and server preferences, it triggers linkage sync, debug push, configuration push,
        // file deletion and timestamp reset.
        var rebuildFlags = 0
        val mayPhoneNumber = settingsFromJson.phoneNumber1
        if (mayPhoneNumber != null) {
            userData.phoneNumber = mayPhoneNumber
            // 3 stores the user data and refreshes home.
            rebuildFlags = rebuildFlags or 3
        }

        val mayPhonePrefix = settingsFromJson.phonePrefix1
        if (mayPhonePrefix != null) {
            userData.phonePrefix = mayPhonePrefix
            rebuildFlags = rebuildFlags or 3
        }

        val mayOwnPrincipalId = settingsFromJson.ownPrincipalId
        if (mayOwnPrincipalId != null) {
            userData.ownPrincipalId = mayOwnPrincipalId
            // Bit 1 alone persists the id but posts no RefreshHome. The same holds for loginId,
            // the account number and the account text.
            rebuildFlags = rebuildFlags or 1
        }

        val mayLoginId = settingsFromJson.loginId
        if (mayLoginId != null) {
            userData.loginId = mayLoginId
            rebuildFlags = rebuildFlags or 1
        }

        val mayEMail = settingsFromJson.email
        if (mayEMail != null) {
            userData.email = mayEMail
            rebuildFlags = rebuildFlags or 3
        }

        val mayUserId = settingsFromJson.userId
        if (mayUserId != null) {
            userData.userId = mayUserId
            rebuildFlags = rebuildFlags or 3
        }

        val mayAccountNumber = settingsFromJson.accountNumberValue
        if (mayAccountNumber != null) {
            // The value is converted to Int before it goes into numberValue.
            userData.numberValue = mayAccountNumber.toInt()
            rebuildFlags = rebuildFlags or 1
        }

        val mayAccountText = settingsFromJson.accountTextValue
        if (mayAccountText != null) {
            userData.textValue = mayAccountText
            rebuildFlags = rebuildFlags or 1
        }

        // a theme change also requires a restart of the app
        val mayTheme = settingsFromJson.theme
        if (mayTheme != null) {
            userData.theme = Theme.getFromString(mayTheme)
            // 5 combines bits 1 and 4, so the theme is stored and App.startMainActivity runs. No
            // RefreshHome event is posted for a theme change alone.
            rebuildFlags = rebuildFlags or 5
        }

        val mayNotSecuredUrls = settingsFromJson.setDeveloper
        if (mayNotSecuredUrls != null) sharedPrefs.developerSettings.put(mayNotSecuredUrls)

        val mayUrl = settingsFromJson.baseUrl
        // applyServerUrl may reject the value, in which case the base URL stays as it is.
        if (mayUrl != null) applyServerUrl(sharedPrefs, mayUrl)

        val mayMissingConfigStates = settingsFromJson.applyMissingStates
        if (mayMissingConfigStates != null) sharedPrefs.applyMissingStates.put(mayMissingConfigStates)

        val mayOrderDeleteTime = settingsFromJson.orderDeleteTime
        // Values of zero or below are dropped inside applyPositiveSetting, keeping the current
        // delete time.
        if (mayOrderDeleteTime != null) applyPositiveSetting(sharedPrefs, mayOrderDeleteTime.toInt())

        val mayUseAndroidGeoCoder = settingsFromJson.useAndroidGeoCoder
        if (mayUseAndroidGeoCoder != null) sharedPrefs.useAndroidGeocoder.put(mayUseAndroidGeoCoder)

        val mayUseGoogleGeoCoder = settingsFromJson.useGoogleMapApiKeyGeoCoder
        if (mayUseGoogleGeoCoder != null) sharedPrefs.useGoogleMapApiKeyGeoCoder.put(mayUseGoogleGeoCoder)

        val mayEnablePlayService = settingsFromJson.playServiceDevice
        if (mayEnablePlayService != null) sharedPrefs.playServiceDevice.put(mayEnablePlayService)

        val mayEnableUploadService = settingsFromJson.enableUploadService
        if (mayEnableUploadService != null) sharedPrefs.enableUploadService.put(mayEnableUploadService)

        val mayPollCyclicApiCheckInterval = settingsFromJson.lastpollCyclicApiCheckIntervall
        if (mayPollCyclicApiCheckInterval != null) {
            sharedPrefs.lastPollCyclicApiCheckInterval.set(mayPollCyclicApiCheckInterval.toInt())
        }

        val mayOrderSerializerTimeout = settingsFromJson.orderSerializerTimeout
        if (mayOrderSerializerTimeout != null) {
            sharedPrefs.orderSerializerTimeout.set(mayOrderSerializerTimeout.toLong())
        }

        val mayLocationExpiryTime = settingsFromJson.locationExpiryTime
        if (mayLocationExpiryTime != null) sharedPrefs.locationExpiryTime.set(mayLocationExpiryTime.toLong())

        val mayOrderRetryLimit = settingsFromJson.orderRetryLimit
        if (mayOrderRetryLimit != null) sharedPrefs.orderRetryLimit.set(mayOrderRetryLimit.toInt())

        val mayChunkDeletionSize = settingsFromJson.chunkDeletionSize
        if (mayChunkDeletionSize != null) sharedPrefs.chunkDeletionSize.set(mayChunkDeletionSize.toInt())

        val mayWriteErrorTraceToFile = settingsFromJson.writeErrorTraceToFile
        if (mayWriteErrorTraceToFile != null) sharedPrefs.writeErrorTraceToFile.put(mayWriteErrorTraceToFile)

        val mayLogLevel = settingsFromJson.logLevel
        // The number is mapped through Logger.LogLevel.fromPriority before it is stored.
        if (mayLogLevel != null) sharedPrefs.logLevel.put(Logger.LogLevel.fromPriority(mayLogLevel.toInt()))

        val mayEnableGpx = settingsFromJson.enableGpxLogger
        if (mayEnableGpx != null) sharedPrefs.enableGpxLogger.put(mayEnableGpx)
        val mayEnableGps = settingsFromJson.enableGpsLogger
        if (mayEnableGps != null) sharedPrefs.enableGpsLogger.put(mayEnableGps)
        val mayEnableBc = settingsFromJson.enableBarcodeLogger
        if (mayEnableBc != null) sharedPrefs.enableBarcodeLogger.put(mayEnableBc)
        val mayEnableNfc = settingsFromJson.enableNfcLogger
        if (mayEnableNfc != null) sharedPrefs.enableNfcLogger.put(mayEnableNfc)

        val maySyncLinkages = settingsFromJson.syncLinkages
        // Only the presence of this field matters; its value is never read, and any value starts a
        // background linkage reload.
        if (maySyncLinkages != null) {
            syncLinkages()
        }

        val mayResendId = settingsFromJson.resendState
        // The value is used as an element id; empty ids are ignored inside sendDebugPush.
        if (mayResendId != null) sendDebugPush(mayResendId)

        val maySendConfigurationId = settingsFromJson.forceUpdateByAppConfigurationId
        // Runs on its own thread, so this pass does not wait for the configuration push to finish.
        if (maySendConfigurationId != null) pushConfigurationAsync(maySendConfigurationId)

        val mayDeleteFile = settingsFromJson.deleteFile
        // The value is a path below the app root directory, checked before anything is deleted.
        if (mayDeleteFile != null) deleteLocalFile(mayDeleteFile)

        val mayReset = settingsFromJson.resetTimestamps
        // As with syncLinkages, presence alone triggers the reset of all sync timestamps.
        if (mayReset != null) resetSyncTimestamps()

        val mayTimeStamp = settingsFromJson.lastCheckTimeAndAuthToken
        // This runs after resetSyncTimestamps. If both fields are present, the given value
        // replaces the 0 that the reset just wrote.
        if (mayTimeStamp != null) SharedPrefs.getInstance().lastCheckTimeAndAuthToken.set(mayTimeStamp.toLong())

        return rebuildFlags
    }

    /**
     * Processes a new configuration push for the given app configuration id on a background thread
     *
     * @param appConfigurationId the id of the app configuration
     */
    private fun pushConfigurationAsync(appConfigurationId: String) {
        // Empty ids are ignored. Otherwise the push is processed on a new thread, and neither its
        // result nor any exception reaches the caller.
        if (appConfigurationId.isNotEmpty()) {
            Thread { sendConfigurationPush(appConfigurationId) }.start()
        }
    }

    /**
     * Processes a new configuration push for the given app configuration id
     *
     * @param appConfigurationId the id of the app configuration
     */
    private fun sendConfigurationPush(appConfigurationId: String) {
        // Builds a message with Action NEW_CONFIGURATION, a JSON null Value and the configuration
        // id as Key, then hands its text to GcmPush.processAction.
        val push = JsonObject()
        push.addProperty("Action", "NEW_CONFIGURATION")
        push.add("Value", JsonNull.INSTANCE)
        push.addProperty("Key", appConfigurationId)
        val json = push.toString()
        GcmPush(json).processAction()
    }

    /**
     * Deletes a local file
     * @param value path of the file
     */
    private fun deleteLocalFile(value: String) {
        val rootDirectory = FileUtils.getAppRootDirectory()
        // The value is appended to the root path without a separator, so it needs a leading one.
        // With a root of /data/app, "/logs" gives /data/app/logs, while "logs" gives
        // /data/applogs, which lies outside the root and is refused.
        val fileToDelete = File(rootDirectory.absolutePath + value)
        // Because canonical paths are compared, a value like "/../other" resolves outside the root
        // and is rejected before any deletion.
        if (!isInsideDirectory(fileToDelete, rootDirectory)) {
            Logger.warning(ChangeSettingsHelper::class.java, "File is not inside the app root directory: " + fileToDelete.absolutePath)
            return
        }
        if (fileToDelete.exists()) {
            try {
                // A false result means some file or directory could not be removed. Exceptions
                // such as a SecurityException are caught, and every outcome is logged at warning
                // level.
                if (deleteRecursively(fileToDelete)) {
                    Logger.warning(ChangeSettingsHelper::class.java, "File deleted with path: " + fileToDelete.absolutePath)
                } else {
                    Logger.warning(ChangeSettingsHelper::class.java, "Couldn't delete file with path: " + fileToDelete.absolutePath)
                }
            } catch (e: Exception) {
                Logger.warningWithError(ChangeSettingsHelper::class.java, "Couldn't delete file with path: " + fileToDelete.absolutePath, e)
            }
        } else {
            Logger.warning(ChangeSettingsHelper::class.java, "File does not exist with path: " + fileToDelete.absolutePath)
        }
    }

    /**
     * Checks whether the given file resolves to the given directory or a location below it
     * @param file the file to check
     * @param directory the base directory
     * @return true if the resolved file path lies within the directory
     */
    private fun isInsideDirectory(file: File, directory: File): Boolean {
        return try {
            // canonicalPath can throw IOException; in that case the file is treated as outside and
            // nothing is deleted.
            val basePath = directory.canonicalPath
            val filePath = file.canonicalPath
            // Equality admits the root itself. Appending the separator keeps a sibling such as
            // /data/app2 from matching a base of /data/app.
            filePath == basePath || filePath.startsWith(basePath + File.separator)
        } catch (e: java.io.IOException) {
            false
        }
    }

    /**
     * Deletes a file or directory recursively
     * @param file file that has to be deleted
     * @return true if the file and all sub files/directories have been removed
     */
    private fun deleteRecursively(file: File): Boolean {
        if (file.isDirectory) {
            // A null from listFiles skips the children, and the final delete then fails on a
            // non-empty directory. The first child that cannot be removed stops the walk and
            // leaves the remaining children in place.
            file.listFiles()?.forEach { child ->
                if (!deleteRecursively(child)) {
                    return false
                }
            }
        }
        // File.delete removes only empty directories, which is why the children are deleted first.
        return file.delete()
    }

    /**
     * Applies the given flags: 1 stores the user data, 2 refreshes home, 4 starts the main activity
     * and 8 shows the pending toolbar dialogs in the ui thread
     *
     * @param rebuildFlags
     */
    private fun applyFlags(rebuildFlags: Int, userData: UserData) {
        // The mask is logged in binary, so 13 appears as "1101".
        Logger.debug(ChangeSettingsHelper::class.java, "Handling settings flags: " + Integer.toBinaryString(rebuildFlags))
        if (hasFlag(rebuildFlags, 1)) {
            // Without bit 1, this method does not write the in-memory user data edits.
            HabblAccount.getInstance().storeUserData(userData)
        }
        if (hasFlag(rebuildFlags, 2)) {
            EventBus.getDefault().post(ActionEnum.RefreshHome)
        }
        if (hasFlag(rebuildFlags, 4)) {
            App.startMainActivity()
        }
        if (hasFlag(rebuildFlags, 8)) {
            // The dialog work touches the UI and is posted to the main looper, because this method
            // may run on any thread.
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post { showPendingToolbarDialogs() }
        }
    }

    /**
     * Shows all pending toolbar connected messages i.e. by setting a widget preference.
     */
    private fun showPendingToolbarDialogs() {
        HabblToolbarMessage.refreshWidgetPermission()
        // The dialog is shown only when the current activity is a HabblActivity; otherwise only
        // the widget permission is refreshed.
        val currentActivity = App.getInstance().lifecycleHandler.currentActivity
        if (currentActivity is HabblActivity) {
            ToolbarDialogs.showMissingWidgetPermissionDialog(currentActivity)
        }
    }

    private fun hasFlag(rebuildFlags: Int, flag: Int): Boolean {
        // Every bit of flag must be set. With single-bit flags this is a plain test: hasFlag(5, 4)
        // is true and hasFlag(5, 2) is false.
        return (rebuildFlags and flag) == flag
    }

    /**
     * Applies the given resend id. Logs a warning if the element or its configuration is not existing and otherwise calls
     * setElementState on the [OrderLogic] instance.
     *
     * @param resendId the id of the element
     */
    private fun sendDebugPush(resendId: String) {
        if (resendId.isNotEmpty()) {
            // The references hold the query results so they can be read after executeTransaction
            // has returned.
            val elementHolder = AtomicReference<Element?>()
            val configuration = AtomicReference<Configuration?>()
            App.getDatabase().executeTransaction { databaseWrapper -> queryElementConfiguration(elementHolder, resendId, configuration, databaseWrapper) }

            // If either the element or its configuration is missing, only a warning with the id is
            // logged.
            if (elementHolder.get() == null || configuration.get() == null) {
                Logger.warning(ChangeSettingsHelper::class.java, "Debug push failed, can't find element with id: $resendId")
            } else {
                // Only configurationId and readModeConfigActive come from the element's
                // configuration; the other arguments are fixed.
                OrderLogic.getInstance().setElementState(elementHolder.get()!!, false, true, null, configuration.get()!!.configurationId, configuration.get()!!.readModeConfigActive, false)
            }
        }
    }

    /**
     * Queries element configuration and sets it to [AtomicReference] objects to be used outside
     * of the transaction context.
     *
     * @param elementHolder   the result element query
     * @param elementId       the id of the element
     * @param configuration   the result element configuration query
     * @param databaseWrapper the transaction database wrapper
     */
    private fun queryElementConfiguration(elementHolder: AtomicReference<Element?>, elementId: String, configuration: AtomicReference<Configuration?>, databaseWrapper: DatabaseWrapper) {
        // Matches only rows with this id and a contextKey of "0". querySingle gives null when no
        // row matches.
        elementHolder.set(SQLite.select()
                .from(Element::class.java)
                .where(Element_Table.id.eq(elementId))
                .and(Element_Table.contextKey.eq("0"))
                .querySingle(databaseWrapper))

        val element = elementHolder.get()
        if (element != null) {
            // The configuration is read with the same wrapper, so it comes from the same
            // transaction. It stays null when no element was found.
            configuration.set(element.getConfiguration(databaseWrapper))
        }
    }

    /**
     * Reset all timestamps, to cause an instant update call to APIs
     */
    private fun resetSyncTimestamps() {
        val sharedPrefs = SharedPrefs.getInstance()
        // Most timestamps are zeroed, but lastUpdateDate is set to the current time instead.
        sharedPrefs.lastUpdateTest.set(0L)
        sharedPrefs.lastUpdateDate.set(System.currentTimeMillis())

        // reset/clean up timestamps
        sharedPrefs.lastUploadedStatesDeletion.set(0L)
        sharedPrefs.plannedOfflineAvailableDownloadService.set(0L)
        sharedPrefs.lastFileDownloadCleanup.set(0L)
        sharedPrefs.lastCheckSelfDispo.set(0L)
        sharedPrefs.lastOldDataCleanup.set(0L)
        sharedPrefs.lastCheckTimeAndAuthToken.set(0L)
        sharedPrefs.lastMustGpsRunCheck.set(0L)
        sharedPrefs.lastGeofenceRunCheck.set(0L)

        // reset tasks
        sharedPrefs.tasksCheckTime.set(0L)
        sharedPrefs.dispositionCheckTime.set(0L)

        // ping & push check reset
        sharedPrefs.lastCheckLinkagesIfEmptyTime.set(0L)
        sharedPrefs.heartBeatTime.set(0L)
        sharedPrefs.lastPingCheck.set(0L)
        sharedPrefs.lastPollCyclicApiCheckTime.set(0L)
        sharedPrefs.lastGcmIdCheck.set(0L)
    }

    /**
     * Applies scan code (NFC or barcode)
     *
     * @param sharedPrefs the shared prefs
     * @param scanCode    the NFC setting
     */
    private fun applyScanCode(sharedPrefs: SharedPrefs, scanCode: String) {
        sharedPrefs.barcodeReaderType.set(CodeScanner.normalizeType(scanCode))
    }

    /**
     * Reset the server URL
     *
     * @param sharedPrefs the shared prefs
     * @param url         the URL to change to
     */
    private fun applyServerUrl(sharedPrefs: SharedPrefs, url: String?) {
        // The URL must match PatternsCompat.WEB_URL and contain one of the listed substrings
        // somewhere. For example, a URL whose host contains "test" passes. Anything else, null
        // included, leaves the stored base URL and APIs unchanged.
        if (url != null && PatternsCompat.WEB_URL.matcher(url).matches() &&
                (url.contains("dev01") || url.contains("dev02") || url.contains("dev03") || url.contains("live") || url.contains("test"))) {
            sharedPrefs.baseUrl.set(StringUtils.normalizeUrl(url))
            // The API factory and the identity API are reset only after the normalized URL has
            // been stored.
            ApiFactory.reset()
            IdentityLogic.getInstance(App.getInstance()).resetApi(App.getInstance())
        }
    }

    /**
     * Applies location mode (Android or play service)
     *
     * @param sharedPrefs the shared prefs
     * @param gpsType    the location setting
     */
    private fun applyLocationMode(sharedPrefs: SharedPrefs, gpsType: Int) {
        // Values other than 0 and 1 are ignored without a log entry. A restart of
        // HabblLocationManager follows only a successful switch.
        when (gpsType) {
            // Android location provider
            0 -> {
                sharedPrefs.gpsType.set(0)
                HabblLocationManager.restart()
            }
            1 -> // always check we support play service
                if (sharedPrefs.playServiceDevice.get()) {
                    sharedPrefs.gpsType.set(1)
                    HabblLocationManager.restart()
                }
        }
    }

    private fun applyMapType(sharedPrefs: SharedPrefs, value: String) {
        try {
            // fromName throws IllegalArgumentException for unknown names. It is caught and logged,
            // so the previous map type stays stored.
            sharedPrefs.mapType.put(MapType.fromName(value))
        } catch (e: IllegalArgumentException) {
            Logger.warning(ChangeSettingsHelper::class.java, "Illegal MayType argument: $value")
        }

    }

    /**
     * Applies order time if bigger gt 0
     *
     * @param sharedPrefs    the shared prefs
     * @param orderDeleteTime the new time
     */
    private fun applyPositiveSetting(sharedPrefs: SharedPrefs, orderDeleteTime: Int) {
        // Zero and negative values are dropped, so the setting cannot be cleared this way.
        if (orderDeleteTime > 0) {
            sharedPrefs.orderDeleteTime.set(orderDeleteTime)
        }
    }

    /**
     * Triggers a reload of available linkages, to insert a missing linkage
     */
    private fun syncLinkages() {
        // Linkages load on a new thread so the settings pass does not block. Any exception is
        // passed to RequestExceptionHandler instead of ending the thread silently.
        val thread = Thread(object : Runnable {
            override fun run() {
                try {
                    IdentityLogic.getInstance(App.getInstance()).loadLinkages(true, null)
                } catch (e: Exception) {
                    RequestExceptionHandler.handleException(javaClass, "Couldn't load linkages.", e)
                }
            }
        })
        thread.start()
    }
}
