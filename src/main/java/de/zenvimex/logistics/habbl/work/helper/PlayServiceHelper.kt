/*
 * Checks whether Google Play services are usable on the device and keeps the push token stored in
 * the user data up to date. checkPlayServices saves its result in shared preferences. When the
 * services are missing, it stores a placeholder token and shows a snackbar; when the user can fix
 * the problem, it shows Google's resolution dialog. fetchGcmToken asks Firebase Messaging for the
 * token asynchronously, and storeGcmId saves it and queues an identity state upload only when it
 * differs from the stored value. getCyclicGcmIdTask runs that fetch on a background coroutine when
 * a connection exists and records the time of the check.
 */
package de.zenvimex.logistics.habbl.work.helper

import android.app.Activity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.messaging.FirebaseMessaging
import com.habbl.R
import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.api.logic.IdentityLogic
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Helper class that retrieves the GCM-ID from Google.
 */
object PlayServiceHelper {

    /*
     * Fetch the GcmId from the Task and store it in the user data
     * if it changed.
     */
    private fun storeGcmId(task: Task<*>) {
        // A failed task and an empty token both fall back to "SERVICE_NOT_AVAILABLE", so a failed
        // fetch stores the same value as a device without Play services.
        val gcmId = task.takeIf { task.isSuccessful }?.result as String?
        val token = if (gcmId?.isNotEmpty() == true){
            gcmId
        }else{
            "SERVICE_NOT_AVAILABLE"
        }

        val userData = HabblAccount.getInstance().loadUserData()
        // Returning early skips the storage write and the upload when the token has not changed.
        if (userData.gcmId == token) {
            return
        }
        userData.gcmId = token
        HabblAccount.getInstance().storeUserData(userData)
        IdentityLogic.getInstance(App.getInstance()).queueStateUpload()
    }

    private fun showPlayServicesSnackbar(activity: Activity) {
        val snackbar = Snackbar.make(
            activity.findViewById(
                R.id.flInitialisationContainer
            ), R.string.work_without_google_framework, Snackbar.LENGTH_LONG
        )
        val sbView = snackbar.view
        // The snackbar background takes the colorPrimary of the activity's theme.
        sbView.setBackgroundColor(Globals.resolveAttrData(activity, R.attr.colorPrimary))
        snackbar.show()
    }

    /**
     * Requests the GCM token from Google and stores it once the getToken operation completes.
     */
    fun fetchGcmToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener{ storeGcmId(it) }
    }

    /**
     * Checks Google Play Services, returning if it is available or not.
     */
    fun isAvailable(activity: Activity): Boolean = checkPlayServices(activity)

    fun checkPlayServices(activity: Activity): Boolean {
        val sharedPrefs = SharedPrefs.getDefault()
        var state = true
        try {
            // If the availability check throws, this stays ConnectionResult.SUCCESS, and the
            // device is then treated as available.
            var playServicesAvailability = ConnectionResult.SUCCESS
            val googleAPI = GoogleApiAvailability.getInstance()
            try {
                playServicesAvailability = googleAPI.isGooglePlayServicesAvailable(activity)
            } catch (e: Exception) {
                Logger.warningWithError(
                    PlayServiceHelper::class.java, "googleAPI.isGooglePlayServicesAvailable",
                    e
                )
            }

            when (playServicesAvailability) {
                ConnectionResult.SUCCESS -> {
                    sharedPrefs.setPlayServiceDevice(true)
                }

                ConnectionResult.SERVICE_MISSING, ConnectionResult.SERVICE_INVALID -> {
                    sharedPrefs.setPlayServiceDevice(false)
                    val userData = HabblAccount.getInstance().loadUserData()
                    if (userData != null) {
                        userData.gcmId = "SERVICE_NOT_AVAILABLE"
                        HabblAccount.getInstance().storeUserData(userData)
                    }
                    showPlayServicesSnackbar(activity)
                    state = false
                }

                else -> {
                    // A user-resolvable error still counts as available and returns true. The
                    // error dialog, created with request code 9000, is shown only if one is
                    // returned.
                    if (googleAPI.isUserResolvableError(playServicesAvailability)) {
                        sharedPrefs.setPlayServiceDevice(true)
                        val dialog =
                            googleAPI.getErrorDialog(
                                activity, playServicesAvailability,
                                9000
                            )
                        dialog?.show()
                        state = true
                    } else {
                        sharedPrefs.setPlayServiceDevice(false)
                        state = false
                    }
                }
            }
        } catch (e: Exception) {
            // Any other exception marks the device as having no Play services and returns false.
            sharedPrefs.setPlayServiceDevice(false)
            state = false
        }
        return state
    }

    /**
     * Starts a coroutine that fetches the GCM-ID if a connection is available.
     */
    fun getCyclicGcmIdTask(): Job = CoroutineScope(Dispatchers.Default).launch {
        // When there is no connection, nothing is fetched and lastGcmIdCheck keeps its old value.
        if (ConnectionDetector.getInstance().isConnected()) {
            fetchGcmToken()
            // The time is stored right after the fetch is started, not when the token arrives.
            SharedPrefs.getDefault().lastGcmIdCheck.set(System.currentTimeMillis())
        }
    }


}
