/*
 * Carries out diagnostic and information pushes from the server. Each handler takes a GcmPush and
 * reads its value or additional info. It then changes settings, shows a notification or starts
 * another app, or it writes a report into the cache directory and saves it as a StateUpload row
 * through queue. json() and the text() extension parse payloads leniently, turning bad JSON into
 * null and non-string values into their JSON text. Server information notifications get ids offset
 * by NOTIFICATION_ID_BASE, so removeNotification can cancel them by database id.
 */
package de.zenvimex.logistics.habbl.work.helper.debugpush

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import de.zenvimex.logistics.habbl.work.ActMain
import de.zenvimex.logistics.habbl.work.api.logic.IdentityLogic
import de.zenvimex.logistics.habbl.work.database.StateUpload
import de.zenvimex.logistics.habbl.work.gcm.GcmPush
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.DirectoryTreeHelper
import de.zenvimex.logistics.habbl.work.helper.FileUtils
import de.zenvimex.logistics.habbl.work.helper.IntentHelper
import de.zenvimex.logistics.habbl.work.helper.notification.NotificationHelper
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.helper.notification.Importance
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.serverinfo.ServerNotification
import java.io.File
import java.io.FileWriter
import java.util.Date

/**
 * Handles the pushes for server information and remote diagnostics: INFO_TEXT, DEBUG_INFO,
 * SWITCH_LOG_LEVEL, FILE_REQUEST and FIRE_INTENT. Files for the backend are queued as StateUpload
 * rows; the upload service sends them.
 */
class DebugPushInfo {

    private fun json(text: String?): JsonObject? = try {
        // Empty text and text that is not a JSON object both give null, so callers fall back to
        // handling the value as plain text.
        val element = if (text.isNullOrEmpty()) null else JsonParser.parseString(text)
        if (element != null && element.isJsonObject) element.asJsonObject else null
    } catch (e: Exception) {
        null
    }

    private fun JsonObject.text(name: String): String? {
        val value = get(name) ?: return null
        // Numbers and booleans come back as their text and objects and arrays as JSON, so
        // "ServerInfoType": 3 and "3" parse the same way.
        return if (value.isJsonPrimitive) value.asString else value.toString()
    }

    /**
     * INFO_TEXT: stores the message as a ServerNotification (shown in the tasks list) and shows a
     * notification. The value is JSON with Title, Content, ServerInfoType and ShowAsPopup, or the
     * plain text of the message.
     */
    fun handleServerNotification(push: GcmPush) {
        val notification = ServerNotification()
        val payload = json(push.value)
        if (payload != null) {
            notification.title = payload.text("Title")
            notification.content = payload.text("Content")
            // A missing or non-numeric type becomes 0. ShowAsPopup counts as true only for the
            // text "true", in any letter case.
            notification.serverInfoType = payload.text("ServerInfoType")?.toIntOrNull() ?: 0
            notification.showAsPopup = payload.text("ShowAsPopup")?.toBoolean() ?: false
        } else {
            notification.content = push.value
            notification.serverInfoType = 0
            notification.showAsPopup = false
        }
        if (notification.title.isNullOrEmpty()) notification.title = push.key
        val now = Date()
        notification.creationDate = now
        notification.modificationDate = now
        // notification.id is read after this save. It serves as the PendingIntent request code
        // and, offset by NOTIFICATION_ID_BASE, as the notification id, so each message gets its
        // own notification.
        App.getDatabase().executeTransaction { notification.save(it) }

        val context = App.getInstance()
        val intent = Intent(context, ActMain::class.java)
        val pendingIntent = PendingIntent.getActivity(
            context, notification.id.toInt(), intent,
            IntentHelper.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        // Example: row 5 is shown under id 40005, and removeNotification(5) maps to that same id.
        NotificationHelper(notificationId(notification.id.toInt()), "Info", "Server information", Importance.DEFAULT)
            .showNotification(notification.title ?: "", notification.content ?: "", pendingIntent)
    }

    /** DEBUG_INFO: writes device, app and settings data to a text file and queues it for upload. */
    fun uploadDebugInfo(push: GcmPush) {
        val context = App.getInstance()
        val prefs = SharedPrefs.getInstance()
        val versionName = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            ""
        }
        // The timestamp in the name keeps reports from overwriting each other in the cache
        // directory.
        val file = File(context.cacheDir, "DebugInfo-" + System.currentTimeMillis() + ".txt")
        try {
            FileWriter(file).use { writer ->
                writer.append("Date: ").append(Date().toString()).append('\n')
                writer.append("App version: ").append(versionName).append('\n')
                writer.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n')
                writer.append("Android: ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT.toString()).append(")\n")
                writer.append("Language: ").append(LocaleManager.getLocale().toLanguageTag()).append('\n')
                writer.append("Base URL: ").append(prefs.baseUrl.get()).append('\n')
                writer.append("Play services device: ").append(prefs.playServiceDevice.get().toString()).append('\n')
                writer.append("GPS send: ").append(prefs.gpsSend.get().toString()).append('\n')
                writer.append("GPS type: ").append(prefs.gpsType.get().toString()).append('\n')
                writer.append("Scanner: ").append(prefs.barcodeReaderType.get()).append('\n')
                writer.append("Log level: ").append(prefs.logLevel.get().toString()).append('\n')
                writer.append("Free storage: ").append(formatBytes(context.filesDir.freeSpace)).append('\n')
            }
        } catch (e: Exception) {
            Logger.warningWithError(DebugPushInfo::class.java, "Couldn't write debug info", e)
            // Nothing is queued when writing fails, so no upload row points to a partial or
            // missing file.
            return
        }
        queue(StateUpload.fromDebugPush(push, file))
    }

    /**
     * SWITCH_LOG_LEVEL: the value is the level (name such as "DEBUG", or its number); the additional
     * info may give the minutes it stays active ("Minutes"), otherwise one day.
     */
    fun handleLogLevelPush(push: GcmPush) {
        val value = push.value ?: return
        // A number is matched against the enum ordinals first, and otherwise the text is matched
        // by name, ignoring case. A number outside the ordinals also reaches the name check,
        // matches nothing and is rejected.
        val level = value.toIntOrNull()?.let { number -> Logger.LogLevel.values().firstOrNull { it.ordinal == number } }
            ?: Logger.LogLevel.values().firstOrNull { it.name.equals(value, ignoreCase = true) }
        if (level == null) {
            Logger.warning(DebugPushInfo::class.java, "Unknown log level $value")
            return
        }
        // Without a valid Minutes entry the level lasts 1440 minutes. With Minutes 30, the end
        // date lies 1,800,000 ms after now.
        val minutes = json(push.additionalInfo)?.text("Minutes")?.toLongOrNull() ?: (24 * 60L)
        SharedPrefs.getInstance().logLevel.set(level)
        SharedPrefs.getInstance().logLevelEndDate.set(System.currentTimeMillis() + minutes * 60 * 1000)
    }

    /** FILE_REQUEST DIRECTORY_TREE: writes the tree of the app's files and queues it for upload. */
    fun uploadDirectoryTree(push: GcmPush) {
        val context = App.getInstance()
        val file = File(context.cacheDir, "DirectoryTree-" + System.currentTimeMillis() + ".txt")
        // The tree starts at the parent of filesDir, so sibling directories of filesDir are listed
        // as well; filesDir itself is the fallback.
        DirectoryTreeHelper(file, context.filesDir.parentFile ?: context.filesDir).writeTreeToFile()
        queue(StateUpload.fromDebugPush(push, file))
    }

    /** FILE_REQUEST CURRENT / DATABASE / a file name: queues the requested file for upload. */
    fun uploadFile(push: GcmPush) {
        val upload = StateUpload.fromFileRequest(push)
        // A null result is dropped silently and nothing is queued.
        if (upload != null) queue(upload)
    }

    /** FIRE_INTENT: starts the app whose package the value names. */
    fun handleLaunchAppPush(push: GcmPush) {
        val context = App.getInstance()
        val packageName = push.value ?: return
        // Android returns null here when no app with that package offers a launch activity to this
        // app.
        val intent = context.packageManager.getLaunchIntentForPackage(packageName)
        if (intent == null) {
            Logger.warning(DebugPushInfo::class.java, "No app to launch for $packageName")
            return
        }
        // NEW_TASK is needed because the start comes from the application context, not from an
        // activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun queue(upload: StateUpload) {
        // Each row is saved in its own transaction.
        App.getDatabase().executeTransaction { upload.save(it) }
    }

    /** Reloads the account data, linkages and login data after the database was rebuilt. */
    class RefreshTask : AsyncTask<Void, Void, Void>() {
        @Deprecated("AsyncTask")
        override fun doInBackground(vararg params: Void?): Void? {
            // Only hands over to IdentityLogic.InitialRefreshTask; the task returns no result.
            IdentityLogic.InitialRefreshTask().start()
            return null
        }
    }

    companion object {
        private const val NOTIFICATION_ID_BASE = 40000

        private fun notificationId(id: Int) = NOTIFICATION_ID_BASE + id

        /** A byte count as text, e.g. 1536 -> "1.5 KB". */
        @JvmStatic
        fun formatBytes(bytes: Long): String {
            if (bytes < 1024) return "$bytes B"
            val units = arrayOf("KB", "MB", "GB", "TB")
            // Example: 1536 / 1024 gives 1.5 KB, while 5,368,709,120 is divided twice more and
            // gives 5.0 GB. TB is the last unit, so larger values stay in TB.
            var value = bytes / 1024.0
            var unit = 0
            while (value >= 1024 && unit < units.size - 1) {
                value /= 1024
                unit++
            }
            // The locale decides the separator, so German output reads "1,5 KB".
            return String.format(LocaleManager.getLocale(), "%.1f %s", value, units[unit])
        }

        /** Removes the notification of the server information with this id. */
        @JvmStatic
        fun removeNotification(id: Int) {
            val manager = App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.cancel(notificationId(id))
        }

        /** A debug push delivered as intent (extra "push" with the push JSON) is processed like a push. */
        @JvmStatic
        fun startDebugIntent(intent: Intent) {
            val json = intent.getStringExtra("push") ?: return
            // The push is processed on a new thread, so the caller is not blocked while it runs.
            Thread { GcmPush(json).processAction() }.start()
        }
    }
}
