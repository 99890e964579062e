/*
 * Compares the installed versionName with the server's newest version and stores the result, with
 * a timestamp, in SharedPrefs. checkForUpdates then asks the toolbar to refresh its update chip
 * from that flag.
 */
package de.zenvimex.logistics.habbl.work.updatenotifier

import android.content.Context
import android.content.pm.PackageManager
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.toolbar.HabblToolbarMessage

/**
 * Tells whether a newer version of the app is offered. The newest version comes from the login data
 * of the server (SharedPrefs.newestVersion); the result is kept in SharedPrefs.isUpdateAvailable,
 * which the toolbar shows as info, warning or error chip.
 */
object Notifier {

    private fun installedVersion(context: Context): String = try {
        // A missing versionName or package gives "", which parses as version 0, so any offered
        // version counts as newer.
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    /** Compares dotted version numbers part by part, e.g. "2.4.1" < "2.10.0". */
    private fun isOlder(installed: String, newest: String): Boolean {
        // Non-numeric parts count as 0: "2.4.1-beta" gives [2, 4, 1, 0].
        val a = installed.split('.', '-', ' ').map { it.toIntOrNull() ?: 0 }
        val b = newest.split('.', '-', ' ').map { it.toIntOrNull() ?: 0 }
        // Missing parts count as 0, so "2.4" and "2.4.0" are equal and no update is reported.
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x < y
        }
        return false
    }

    /** True when the installed version is older than the newest one the server offers. */
    @JvmStatic
    fun isOldVersion(context: Context): Boolean {
        val newest = SharedPrefs.getInstance().newestVersion.get()
        // While no newest version is known, no update is reported.
        if (newest.isNullOrEmpty()) return false
        return isOlder(installedVersion(context), newest)
    }

    /** Stores whether an update is offered and lets the toolbar show it. */
    @JvmStatic
    fun checkForUpdates() {
        // Without an App instance nothing is stored and the toolbar is not told.
        val app = App.getInstance() ?: return
        val prefs = SharedPrefs.getInstance()
        val available = isOldVersion(app)
        prefs.isUpdateAvailable.set(available)
        prefs.lastUpdateTest.set(System.currentTimeMillis())
        Logger.debug(Notifier::class.java, "Update available: $available")
        HabblToolbarMessage.getInstance().refreshUpdateStatus()
    }
}
