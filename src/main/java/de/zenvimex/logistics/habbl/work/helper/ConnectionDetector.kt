/*
 * Keeps one process-wide view of whether the backend is reachable by pinging it through
 * ApiFactory, and shows a dialog that suggests network settings to change. isConnectedToInternet
 * returns the last known flag at once and starts at most one background ping per 10 seconds, while
 * isConnected pings on the calling thread. Both paths end in pingServer, which sets the shared
 * connected flag, broadcasts ONLINE_STATE_CHANGED when the flag flips and stamps lastPingCheck.
 * Certificate errors also trigger an NTP check of the device clock, and its result is saved for
 * the toolbar time warning.
 */
package de.zenvimex.logistics.habbl.work.helper

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

import com.habbl.R

import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.api.ApiFactory
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.toolbar.HabblToolbarMessage

import io.swagger.client.ApiException

import java.io.IOException
import java.net.InetAddress
import java.util.Date
import java.util.UUID
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.apache.commons.net.ntp.NTPUDPClient

class ConnectionDetector private constructor() {

    /**
     * Starts true, so until the first ping finishes every caller sees the app as online.
     */
    private var connected = true
    /**
     * Set before a background ping is launched and cleared only after that ping's Deferred
     * completes; together with pendingCheck, it keeps background pings from overlapping.
     */
    private var checkRunning = false
    private var pendingCheck: Deferred<Unit>? = null
    private var pingJob: Job? = null

    private suspend fun checkConnection() {
        pendingCheck = GlobalScope.async {
            pingServer()
        }
        pendingCheck?.await()
        checkRunning = false
    }

    /**
     * Fetches network time with a 2 second timeout and stores its gap to the local clock in
     * milliseconds; an IOException, such as a timeout, is logged and leaves the stored value
     * unchanged.
     */
    private fun checkDeviceTime() {
        Logger.info(ConnectionDetector::class.java, "Device Time Probably wrong")
        try {
            val localTime = Globals.stripTimeZone(Date())
            val timeClient = NTPUDPClient()
            if (!timeClient.isOpen) {
                timeClient.open()
            }
            timeClient.setDefaultTimeout(2000)


            val inetAddress = InetAddress.getByName("time-a.nist.gov")
            val timeInfo = timeClient.getTime(inetAddress)

            // calculate time difference in milliseconds
            var timeDifference: Long = 0
            if (localTime != null) {
                val epochTimeMillis = localTime.time
                // Example: a clock 20 minutes ahead gives 1,200,000 ms, which is kept, while 10
                // minutes gives 600,000, which the check below resets to 0.
                timeDifference = Math.abs(timeInfo.message.transmitTimeStamp.time - epochTimeMillis)
                // differences below 15 min. are ignored
                if (timeDifference < TimeUnit.MINUTES.toMillis(15)) {
                    timeDifference = 0
                }
                if (timeDifference >= 0 || SharedPrefs.getInstance().timeDifference.get() > 0) {
                    // The alert check has to run on the UI thread, so it is posted to the
                    // foreground activity; when no activity is in front, it is skipped.
                    val foregroundActivity = App.instance.lifecycleHandler.currentActivity
                    foregroundActivity?.runOnUiThread {
                        HabblToolbarMessage.checkTimeAlert()
                    }
                }
            }
            // update difference anyway -> so refreshing the screen will show the warning immediately
            SharedPrefs.getInstance().timeDifference.set(timeDifference)
        } catch (ie: IOException) {
            Logger.warningWithError(ConnectionDetector::class.java, "checkDeviceTimeDifference", ie)
        }
    }

    private fun pingServer()  {
        var authToken = HabblAccount.getInstance().authToken2
        if (authToken == null || authToken.isEmpty()) {
            authToken = UUID.fromString("00000000-0000-0000-0000-000000000000").toString()
        }
        val previousConnection = connected
        var isConnected = false

        // A normal reply and an ApiException both count as connected, since in either case the
        // server answered; of the failures, only the ExecutionException message matches below also
        // count as connected, and any other failure leaves the flag false.
        try {
            ApiFactory.getInstance(App.instance).ping(authToken)
            isConnected = true
        } catch (e: ApiException) {
            isConnected = true
        } catch (e: ExecutionException) {
            val cause = e.cause
            // The TLS exception sits two levels deep in the cause chain; handshake and
            // unverified-peer failures check the clock but still count as offline.
            if (cause?.cause is SSLHandshakeException) {
                Logger.warningWithError(ConnectionDetector::class.java, "SSLHandshakeException: Chain validation failed", e)
                checkDeviceTime()
            } else if (e.cause?.cause is SSLPeerUnverifiedException) {
                Logger.warningWithError(ConnectionDetector::class.java, "VolleyError (SSLPeerUnverifiedException SCT)", e)
                checkDeviceTime()
            } else if (e.message?.contains("ExtCertPathValidatorException") == true) {
                Logger.warningWithError(ConnectionDetector::class.java, "ExtCertPathValidatorException", e)
                checkDeviceTime()
                isConnected = true
            } else if (e.message?.contains("Unacceptable certificate") == true) {
                Logger.warningWithError(ConnectionDetector::class.java, "Unacceptable certificate", e)
                checkDeviceTime()
                isConnected = true
            } else if (e.message?.contains("No authentication challenges found") == true) {
                isConnected = true
            }
        } catch (e: SSLPeerUnverifiedException) {
            Logger.error(ConnectionDetector::class.java, "VolleyError (SSLPeerUnverifiedException SCT)", e)
        } catch (e: Exception) {
            // other errors
        }
        connected = isConnected

        // broadcast if state changed
        Logger.debug(ConnectionDetector::class.java, "DETECT_CONNECTION isConnected: $connected, previousConnection: $previousConnection")
        // Broadcasts only on a change: going from online to a failed ping sends one intent, and a
        // second failed ping sends none.
        if (isConnected != previousConnection) {
            val intent = Intent("ONLINE_STATE_CHANGED")
            App.instance.sendBroadcast(intent)
        }
        // Stamped again after the ping, so the 10 second window in needsNewCheck counts from the
        // end of the last ping, not its start.
        SharedPrefs.getInstance().lastPingCheck.set(System.currentTimeMillis())
    }

    private fun needsNewCheck(): Boolean {
        // Example: a last check at 1,000,000 ms and a current time of 1,009,000 give 9,000, so no
        // check is due; at 1,010,000 one is due. A stored 0 always gives a large difference, and a
        // negative difference, after the clock moved back, also forces a check.
        val needNewRunDiff: Long = (System.currentTimeMillis() - SharedPrefs.getInstance().lastPingCheck.get())
        Logger.debug(ConnectionDetector::class.java, "DETECT_CONNECTION needNewRun: ${needNewRunDiff >= 10 * 1000L}, forced: ${SharedPrefs.getInstance().lastPingCheck.get() == 0L}")
        return needNewRunDiff >= 10 * 1000L || needNewRunDiff < 0
    }

    /**
     * Fetched once from the application context on first read and reused after that.
     */
    private var connectivityManager: ConnectivityManager? = null
        get() {
            if (field == null) {
                field = App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            }
            return field
        }

    /**
     * Returns the type of the active network, or -1 if it is not connected.
     */
    fun getNetworkType(): Int {
        val connectionManager = connectivityManager
        val activeNetworkInfo = connectionManager?.activeNetworkInfo
        // A network that is still connecting or is disconnecting also yields -1, since only the
        // CONNECTED state gets past this check.
        if (activeNetworkInfo == null || activeNetworkInfo.state != NetworkInfo.State.CONNECTED) {
            return -1
        }
        return activeNetworkInfo.type
    }

    fun getNetworkTypeName(): String {
        return connectivityManager?.activeNetworkInfo?.typeName ?: "null"
    }

    companion object {

        private val instance = ConnectionDetector()

        fun getInstance(): ConnectionDetector {
            return instance
        }

        /**
         * The strings come from the foreground activity, while the dialog is built on the passed
         * activity and its app bar; when no activity is in the foreground, nothing is shown.
         */
        fun showNoInternetDialog(activity: HabblActivity) {

            /** Build dialog options based on network and airplane mode status. */
            val dialogOptions = buildDialogOptions(activity)

            /** Retrieves activity to display the dialog. */
            val activityCurrent = App.instance.lifecycleHandler.currentActivity

            // make sure activity is not null
            activityCurrent?.let {  // activity not null

                val appBar = activity.appBarLayout

                /** the default text mentioning no connectivity. */
                val text = activityCurrent.getString(R.string.noInternetConnection)

                val builder = SimpleAlertDialogBuilder(activity, appBar, text)

                /** converting dialog items from integers to strings. */
                val items = dialogOptions.map { option: Pair<Int, Int> ->
                    activityCurrent.getString(option.second)
                }.toTypedArray()

                builder.setSingleChoiceItems(items) { }
                        .setNegativeButtonDefaultColor { }
            }
        }

        /** Build a list of dialog items given the activity. */
        private fun buildDialogOptions(activity: HabblActivity): Array<Pair<Int, Int>> {
            // Each pair holds an index (0 airplane, 1 Wi-Fi, 2 mobile data) and a string resource.
            // With airplane mode on, Wi-Fi on gives only the airplane option, and Wi-Fi off adds
            // the Wi-Fi option. With airplane mode off, Wi-Fi on gives nothing when isSimReady is
            // true and the mobile data option otherwise, while Wi-Fi off gives the Wi-Fi option,
            // plus mobile data when isSimReady is false.
            return when {
                isAirplaneModeOn(activity) -> when {
                    isWifiOn(activity) -> arrayOf(Pair(0, R.string.turn_airplane_off))
                    else -> arrayOf(Pair(0, R.string.turn_airplane_off), Pair(1, R.string.turn_wifi_on))
                }
                else -> when {
                    isWifiOn(activity) -> when {
                        isSimReady(activity) -> arrayOf()
                        else -> arrayOf(Pair(2, R.string.turn_mobile_data_on))
                    }
                    else -> when {
                        isSimReady(activity) -> arrayOf(Pair(1, R.string.turn_wifi_on))
                        else -> arrayOf(Pair(1, R.string.turn_wifi_on), Pair(2, R.string.turn_mobile_data_on))
                    }
                }
            }
        }

        /**
         * Is Airplane Mode on?
         */
        private fun isAirplaneModeOn(activity: HabblActivity): Boolean {
            @Suppress("DEPRECATION")
            return Settings.System.getInt(activity.contentResolver, Settings.System.AIRPLANE_MODE_ON, 0) != 0
        }

        /**
         * True if no SIM is ready, otherwise whether the "cell" setting is enabled.
         */
        private fun isSimReady(activity: HabblActivity): Boolean {
            val telMgr = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // From Android O on, slot 0 is checked first and slot 1 is used when slot 0 is not
            // ready; for example, an empty slot 0 with a ready SIM in slot 1 uses the state of
            // slot 1.
            val simState: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val simStateAtZero = telMgr.getSimState(0)
                if(simStateAtZero != TelephonyManager.SIM_STATE_READY) {
                    telMgr.getSimState(1)
                } else {
                    simStateAtZero
                }
            } else {
                telMgr.simState
            }
            return when (simState) {
                TelephonyManager.SIM_STATE_READY -> {
                    // only true if mobile network enabled.
                    Settings.System.getInt(activity.contentResolver, "cell", 0) != 0
                }
                else -> true
            }
        }

        /**
         * Is Wifi on?
         */
        private fun isWifiOn(activity: HabblActivity): Boolean {
            @Suppress("DEPRECATION")
            return Settings.System.getInt(activity.contentResolver, Settings.System.WIFI_ON, 0) == 1
        }
    }

    /**
     * Returns the last known connection state and starts a new background check if needed.
     */
    fun isConnectedToInternet(): Boolean {
        // All three checks must pass. Because lastPingCheck is stamped right away, further calls
        // in the next 10 seconds return the old flag without starting another ping. The call that
        // starts a ping also returns the old value.
        if (needsNewCheck() && (pendingCheck == null || pendingCheck?.isCompleted == true) && !checkRunning) {
            checkRunning = true
            SharedPrefs.getInstance().lastPingCheck.set(System.currentTimeMillis())
            pingJob = GlobalScope.launch {
                checkConnection()
            }
        }
        return connected
    }

    /*
     * Force update ping.
     */
    fun isConnected(): Boolean {
        // Waits for pingServer on the calling thread, and ignores the 10 second window,
        // checkRunning and pendingCheck.
        pingServer()
        return connected
    }
}
