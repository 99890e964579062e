/*
 * Manages the single ongoing, minimum-importance notification with id 1356981 that shows the
 * location recording state. setRunning and refresh decide whether it is visible and call
 * updateNotification, which posts or cancels it; updateGpsStatus reposts it with a new title when
 * the status text changes, but only while it is marked shown. updateState stores a state code,
 * derives visibility from it and the playServiceDevice preference, then updates both. The title
 * comes from getStatusMessage, which also reloads gpsState from GpsUtil, and the expanded text
 * from buildContentText, which reads that stored state.
 */
package de.zenvimex.logistics.habbl.work.gps.provider

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import androidx.core.app.NotificationCompat
import com.habbl.R
import de.zenvimex.logistics.habbl.work.ActMain
import de.zenvimex.logistics.habbl.work.BuildConfig
import de.zenvimex.logistics.habbl.work.gps.geofence.GeoFenceHandler
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.IntentHelper
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.service.GpsUtil
import java.text.SimpleDateFormat
import java.util.Date

object ServiceNotification
{
	/** The object itself, as its Java and Kotlin callers read it. */
	@JvmField val instance: ServiceNotification = this
	@JvmStatic fun getInstance(): ServiceNotification = this

	// State code, where 2 means geofence and -1 no recording; null until first set, and written by
	// both updateState and getStatusMessage.
	private var gpsState: Int? = null
	// Whether the notification was last posted (true) or cancelled; updateGpsStatus reposts only
	// while this is true.
	private var notificationShown: Boolean = false
	// Last title posted by updateGpsStatus, used to skip unchanged updates.
	private var statusText: String = "initializing gps"
	// Last value given to setRunning, reused by refresh().
	private var running: Boolean = false

	// On API 26 and later, removes the channel under the old id and creates the current one only
	// once; its id must match the one the builder uses.
	private fun createChannel()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			val notificationManager = App.get().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

			val channelId = "Habbl_GPS_ID"
			val oldChannel = "HabblGPS"
			if (notificationManager.getNotificationChannel(oldChannel) != null)
			{
				notificationManager.deleteNotificationChannel(oldChannel)
			}

			if (notificationManager.getNotificationChannel(channelId) == null)
			{
				val name: CharSequence = "Habbl_GPS"
				val description = "indicates that Habbl is running"
				val importance = NotificationManager.IMPORTANCE_MIN
				val mChannel = NotificationChannel(channelId, name, importance)
				mChannel.setShowBadge(false)
				mChannel.importance = importance
				mChannel.description = description
				mChannel.lockscreenVisibility = Notification.VISIBILITY_SECRET
				notificationManager.createNotificationChannel(mChannel)
			}
		}
	}

	private fun createBuilder(): NotificationCompat.Builder
	{
		// Both the title and the expanded text describe this last location.
		val lastLocation = HabblLocationManager.instance.lastLocation

		val intent = Intent(App.get(), ActMain::class.java)
		// Request code 0 with FLAG_UPDATE_CURRENT passed through IntentHelper.withImmutableFlag,
		// so every build reuses the same PendingIntent for ActMain.
		val pendingIntent = PendingIntent.getActivity(App.get(),
				0, intent,
				IntentHelper.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT))
		// getStatusMessage runs before buildContentText in this chain and reloads gpsState, so the
		// expanded text reflects the current state.
		val builder = NotificationCompat.Builder(
				App.get(),
				"Habbl_GPS_ID"
		).setContentTitle(getStatusMessage(lastLocation))
			.setVisibility(NotificationCompat.VISIBILITY_SECRET)
			.setCategory(Notification.CATEGORY_SERVICE)
			.setContentIntent(pendingIntent)
			.setOngoing(true)
			.setOnlyAlertOnce(true)
			.setAutoCancel(false)
			.setSmallIcon(R.drawable.ic_globe, 1)
			.setShowWhen(true)
			.setWhen(System.currentTimeMillis())
			.setStyle(NotificationCompat.BigTextStyle().bigText(buildContentText(lastLocation)))
			.setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)

		// Debug builds also show the text in the collapsed notification.
		if (BuildConfig.DEBUG_MODE)
		{
			builder.setContentText(buildContentText(lastLocation))
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			builder.setPriority(NotificationManager.IMPORTANCE_MIN)
		}

		return builder
	}

	private fun buildContentText(location: Location?): String
	{
		// Prefers the current activity as context and falls back to the application.
		var context: Context? = App.get().lifecycleHandler?.currentActivity
		if (context == null)
		{
			context = App.get()
		}
		// state 2: geofence mode, state -1: no location recording
		var result = if (gpsState == 2)
		{
			"Geofence" + " - " + context?.getString(R.string.txt_recording_in_background)
		}
		else if (gpsState != -1)
		{
			"GPS" + " - " + context?.getString(R.string.txt_recording_in_background)
		}
		else
		{
			null
		}

		// State -1 yields an empty text in release builds; debug builds append accuracy, the
		// active geofence handler's class name and the current time.
		result = result ?: ""
		if (BuildConfig.DEBUG_MODE)
		{
			var text = "Debug: ${location?.accuracy} m - Handler: " +
					GeoFenceHandler.activeHandler::class.java.simpleName
			val date = Date(System.currentTimeMillis())
			val dateFormat = SimpleDateFormat("HH:mm:ss")
			text += " - " + dateFormat.format(date)
			result += "\n$text"
		}

		return result
	}

	private fun getStatusMessage(location: Location?): String
	{
		// Side effect: the stored state is refreshed on every status lookup.
		gpsState = GpsUtil.getGpsSendState()

		var context: Context? = App.get().lifecycleHandler?.currentActivity
		if (context == null)
		{
			context = App.get()
		}

		// Example: for a state other than 2 or -1 with a location available, accuracy within
		// accuracyThreshold but above maxAcceptableAccuracy gives inaccurate_gps, and a missing
		// location or accuracy above the threshold gives searching_gps.
		val id = if (context != null)
		{
			if (gpsState == 2)
			{
				R.string.geofence_active
			}
			else if (gpsState == -1)
			{
				R.string.habbl_is_running
			}
			else if (HabblLocationManager.instance.isLocationAvailable())
			{
				if (location != null && location.accuracy <= HabblLocationManager.instance.accuracyThreshold)
				{
					if (location.accuracy <= HabblLocationManager.instance.maxAcceptableAccuracy)
					{
						R.string.good_gps
					}
					else
					{
						R.string.inaccurate_gps
					}
				}
				else
				{
					R.string.searching_gps
				}
			}
			else
			{
				R.string.gps_off
			}
		}
		else
		{
			null
		}

		// With no context the id is null, and toString() then yields the text "null".
		return id?.let { context?.getString(it) }.toString()
	}

	private fun updateNotification(show: Boolean)
	{
		val nManager = App.get().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
		// the notification may have been removed while it should still be shown
		var shouldUpdate = false
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			try
			{
				// On API 23 and later, checks whether a notification with this id is missing from
				// the active ones; an error there only logs a warning and leaves shouldUpdate
				// false.
				if (nManager.activeNotifications.filter {
							it.id == 1356981
						}.isEmpty())
				{
					shouldUpdate = true
				}
			}
			catch (exception: Exception)
			{
				Logger.warningWithError(
						ServiceNotification::class.java,
						"Couldn't get active notifications",
						exception
				)
			}
		}

		// Returns when visibility is unchanged, unless it should be shown but is missing. Example:
		// notificationShown true, show true, notification gone, so it is posted again.
		if (notificationShown == show && !(shouldUpdate && show))
		{
			return
		}

		notificationShown = show

		if (show)
		{
			nManager.notify(1356981, getNotification())
		}
		else
		{
			nManager.cancel(1356981)
		}
	}

	// Makes sure the channel exists before the notification is built.
	fun getNotification(): Notification
	{
		createChannel()

		return createBuilder().build()
	}

	fun updateGpsStatus(location: Location?)
	{
		Logger.debug(
				ServiceNotification::class.java,
				"setGpsStatus ${location?.accuracy}"
		)
		val s = getStatusMessage(location)
		// Debug builds repost on every call so accuracy and time refresh; release builds repost
		// only when the title changes.
		if (s != statusText || BuildConfig.DEBUG_MODE)
		{
			statusText = s
			val notificationBuilder = createBuilder()
			notificationBuilder.setContentTitle(statusText)
			if (notificationShown)
			{
				val nManager = App.get().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
				nManager.notify(1356981, notificationBuilder.build())
			}
		}
	}

	fun setRunning(running: Boolean)
	{
		this.running = running
		// Shown only while running and while the app reports that notifications should be shown.
		updateNotification(running && App.get().shouldShowNotification())
	}

	fun updateState(state: Int)
	{
		gpsState = state
		// Hidden only for state -1 on devices with playServiceDevice set; any other state shows
		// it.
		val showNotification =
				state != -1 || !SharedPrefs.getDefault().playServiceDevice.get()

		Logger.debug(
				ServiceNotification::class.java,
				"Notification update show $showNotification"
		)

		setRunning(showNotification)
		// Runs after visibility is settled, so the title refresh only reposts when the
		// notification is marked shown.
		updateGpsStatus(HabblLocationManager.instance.freshLocation)
	}

	fun refresh()
	{
		// Re-evaluates visibility with the stored running flag, so a change in
		// shouldShowNotification takes effect.
		setRunning(running)
	}
}
