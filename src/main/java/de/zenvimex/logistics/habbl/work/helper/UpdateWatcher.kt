/*
 * Compares the installed version code with the last one recorded in SharedPrefs and records the
 * new one; it also finishes a queued data transfer from the older app. checkForUpdates writes only
 * when the two codes differ, and reset makes the next call count as a first start.
 */
package de.zenvimex.logistics.habbl.work.helper

import android.content.pm.PackageManager
import de.zenvimex.logistics.habbl.work.database.StateUpload
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs

/**
 * Watches the installed version of the app. The last version code that ran is kept in
 * SharedPrefs.versionCode (-2 = none yet), so the first start after an install or an update can be
 * told apart from an ordinary start.
 */
class UpdateWatcher {

    private fun installedVersionCode(): Int = try {
        val app = App.getInstance()
        @Suppress("DEPRECATION")
        app.packageManager.getPackageInfo(app.packageName, 0).versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        -1
    }

    /**
     * Stores the installed version code. After an update the flag of a pending app update is
     * cleared, as the installed version is now the one the server offered or newer; the toolbar
     * notice is then decided again by the next update check.
     */
    fun checkForUpdates() {
        val prefs = SharedPrefs.getInstance()
        val stored = prefs.versionCode.get()
        val installed = installedVersionCode()
        if (stored != installed) {
            // -2 is the unset value, so a fresh install leaves the update-available flag as it is.
            if (stored == -2) {
                Logger.info(UpdateWatcher::class.java, "First start of version $installed")
            } else {
                Logger.info(UpdateWatcher::class.java, "Updated from version $stored to $installed")
                prefs.isUpdateAvailable.set(false)
            }
            prefs.versionCode.set(installed)
        }
    }

    /** Forgets the stored version, so the next check counts as the first start. */
    fun reset() {
        SharedPrefs.getInstance().versionCode.reset()
    }

    /**
     * Handles the queued transfer of the data of the older app (upload type 7): the transfer is
     * done once the account of this app is set up, so the row is removed and the transfer dialog
     * is not offered again.
     */
    fun processStateUpload(stateUpload: StateUpload) {
        Logger.info(UpdateWatcher::class.java, "Data transfer from the older app done")
        SharedPrefs.getInstance().showDataTransferOldAppDialog.set(false)
        // The row is deleted inside a database transaction, after the dialog flag has already been
        // cleared.
        App.getDatabase().executeTransaction { stateUpload.delete(it) }
    }
}
