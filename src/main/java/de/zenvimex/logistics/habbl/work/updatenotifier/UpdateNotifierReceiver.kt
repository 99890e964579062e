/*
 * On MY_PACKAGE_REPLACED, runs UpdateWatcher's check and then Notifier's, so the stored update
 * flag reflects the newly installed version. Other actions are ignored.
 */
package de.zenvimex.logistics.habbl.work.updatenotifier

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import de.zenvimex.logistics.habbl.work.helper.UpdateWatcher

/**
 * Runs the update checks when the app was replaced by a new version (MY_PACKAGE_REPLACED).
 */
class UpdateNotifierReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_MY_PACKAGE_REPLACED == intent.action) {
            UpdateWatcher().checkForUpdates()
            Notifier.checkForUpdates()
        }
    }
}
