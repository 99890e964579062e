/*
 * Runs the login check for ActMain on its lifecycle scope and publishes the result through
 * loginState. The background step checks for updates, marks the stored user as NotActivated when
 * there is no auth token, and then reads the principal state. An active user gets the locale
 * applied, a broadcast sent and hasCheckedLogin set. Any other state clears hasCheckedLogin and
 * restarts the app at ActInitialisation as a fresh task. The running flag prevents overlapping
 * checks.
 */
package de.zenvimex.logistics.habbl.work.login

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.habbl.R
import de.zenvimex.logistics.habbl.work.ActMain
import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.enums.PrincipalState
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.UpdateWatcher
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.kotlinextension.executeAsyncTask
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs

object CheckAccountTask {
    /**
     * Shared by all callers because this is a singleton; it is set in onPreExecute and cleared at
     * the end of the background block.
     */
    var running = false
    /**
     * Starts as false; observers see true only after a check finds an active principal.
     */
    val loginState = MutableLiveData(false)

    fun checkLogin(actMain: ActMain) {
        // A second call while a check is running returns without queuing another check.
        if (running) {
            return
        }

        actMain.lifecycleScope.executeAsyncTask(
            onPreExecute = {
                running = true
            },
            doInBackground = {
                UpdateWatcher().checkForUpdates()
                if (HabblAccount.getInstance().getAuthToken2().isNullOrEmpty()) {
                    try {
                        // If loading or storing the user data fails, the error is only logged and
                        // the check goes on with whatever state is stored.
                        val userData = HabblAccount.getInstance().loadUserData()
                        userData?.principalState = PrincipalState.NotActivated
                        HabblAccount.getInstance().storeUserData(userData)
                    } catch (exception: Exception) {
                        Logger.debug(actMain.javaClass, exception.toString())
                    }
                }

                Logger.info(actMain.javaClass, "startCheckLogin")
                val isActive = HabblAccount.getInstance().loadUserData().principalState == PrincipalState.Active

                Logger.debug(ActMain::class.java, "onPostExecute $isActive")
                if (isActive) {
                    val currentTime = System.currentTimeMillis()
                    val lastEventTime: Long = SharedPrefs.getInstance().lastCheckTimeAndAuthToken.get()
                    // three minutes
                    if ((currentTime - lastEventTime) >= 180000L) {
                        SharedPrefs.getInstance().lastCheckTimeAndAuthToken.set(0)
                    }

                    LocaleManager.setLocale(actMain, LocaleManager.getLocale(), true)

                    // The broadcast action comes from a string resource, and the intent carries no
                    // extras.
                    val intent = Intent(App.get().getString(R.string.intent_habbl_broadcast))
                    actMain.applicationContext.sendBroadcast(intent)

                    SharedPrefs.getInstance().hasCheckedLogin.set(true)
                    // doInBackground runs off the main thread, so the state is posted to it.
                    loginState.postValue(true)
                } else {
                    SharedPrefs.getInstance().hasCheckedLogin.set(false)
                    loginState.postValue(false)

                    // NEW_TASK plus CLEAR_TASK replaces the whole task, so ActMain does not stay
                    // underneath the initialisation screen.
                    val notificationIntent = Intent(App.get(), ActInitialisation::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    try {
                        notificationIntent.setPackage(App.get().packageName)
                        actMain.startActivity(notificationIntent)
                    } catch (exception: ActivityNotFoundException) {
                        Logger.error(CheckAccountTask::class.java, "Couldn't start activity", exception)
                    }
                    // The fade transition runs even when starting the activity failed.
                    actMain.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                }

                running = false
            },
            onPostExecute = {}
        )
    }
}
