package de.zenvimex.logistics.habbl.work.helper.notification

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.habbl.R
import de.zenvimex.logistics.habbl.work.ActMain
import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.IntentHelper
import de.zenvimex.logistics.habbl.work.helper.log.Logger

/**
 * Shows notifications in its own channel. The channel is created on first use if it doesn't exist yet.
 */
class NotificationHelper(private val notificationId: Int, private val notificationChannel: String, private val notificationChannelDescription: String, private val importance: Importance) {

  /**
   * Stays null until the first showNotification call, which is what triggers setupNotification.
   */
  private var notificationManager: NotificationManager? = null
  private var notificationBuilder: Notification.Builder? = null
  private var compatNotificationBuilder: NotificationCompat.Builder? = null

  private fun setupNotification(context: Context, intent: PendingIntent?) {
    // A missing intent is replaced by one that opens ActMain, so a tap on the notification always
    // leads somewhere.
    @Suppress("NAME_SHADOWING")
    val intent = intent
      ?: PendingIntent.getActivity(context, 0, Intent(context, ActMain::class.java), IntentHelper.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT))

    notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // On O and above this holds a NotificationManager importance, below O a NotificationCompat
    // priority. The meaning depends on the branch taken.
    val platformImportance: Int
    val showBadge: Boolean
    // priority of the builder below N when it differs from platformImportance (unspecified only)
    var compatImportance: Int? = null
    when {
      // Only HIGH turns the badge on, in both branches.
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
        when (importance) {
          Importance.UNSPECIFIED -> {
            platformImportance = NotificationManager.IMPORTANCE_UNSPECIFIED
            showBadge = false
          }

          Importance.NONE -> {
            platformImportance = NotificationManager.IMPORTANCE_NONE
            showBadge = false
          }

          Importance.MIN -> {
            platformImportance = NotificationManager.IMPORTANCE_MIN
            showBadge = false
          }

          Importance.LOW -> {
            platformImportance = NotificationManager.IMPORTANCE_LOW
            showBadge = false
          }

          Importance.DEFAULT -> {
            platformImportance = NotificationManager.IMPORTANCE_DEFAULT
            showBadge = false
          }

          Importance.HIGH -> {
            platformImportance = NotificationManager.IMPORTANCE_HIGH
            showBadge = true
          }
          else -> {
            // Covers any Importance value not listed above. The value is passed on unchanged to
            // the channel.
            platformImportance = -1
            showBadge = false
          }
        }
      }
      else -> {
        // Below O, NONE falls back to default priority rather than suppressing the notification.
        when (importance) {
          Importance.UNSPECIFIED -> {
            platformImportance = NotificationCompat.PRIORITY_LOW
            showBadge = false
            // Below N an unspecified importance gives default priority.
            compatImportance = NotificationCompat.PRIORITY_DEFAULT
          }

          Importance.NONE, Importance.DEFAULT -> {
            platformImportance = NotificationCompat.PRIORITY_DEFAULT
            showBadge = false
          }
          Importance.MIN -> {
            platformImportance = NotificationCompat.PRIORITY_MIN
            showBadge = false
          }
          Importance.HIGH -> {
            platformImportance = NotificationCompat.PRIORITY_HIGH
            showBadge = true
          }
          else -> {
            // LOW and any unlisted value end up here.
            platformImportance = NotificationCompat.PRIORITY_LOW
            showBadge = false
          }
        }
      }
    }
    // Index 1 is used as the small icon in every builder, so this array needs at least two
    // entries.
    val logoResIds = Globals.getLogoResIds()

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // A channel's importance and badge setting are fixed once it is created. An existing channel
      // with this id keeps its old settings even if this instance was constructed with different
      // ones.
      if (notificationManager?.getNotificationChannel(notificationChannel) == null) {
        // The channel id doubles as the user-visible channel name. notificationChannelDescription
        // is only set as the description.
        val channel = NotificationChannel(notificationChannel, notificationChannel, platformImportance)
        channel.setShowBadge(showBadge)
        channel.importance = platformImportance
        channel.description = notificationChannelDescription
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

        notificationManager?.createNotificationChannel(channel)
      }
      notificationBuilder = Notification.Builder(context, notificationChannel)
        .setVisibility(Notification.VISIBILITY_PUBLIC)
        .setCategory(Notification.CATEGORY_REMINDER)
        .setOnlyAlertOnce(true)
        .setOngoing(false)
        .setAutoCancel(true)
        .setContentIntent(intent)
        .setSmallIcon(logoResIds[1], 1)
        .setShowWhen(true)
        .setNumber(0)
        .setWhen(System.currentTimeMillis())
      // The built notification is discarded. showNotification builds again after setting the title
      // and text.
      notificationBuilder?.build()
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      compatNotificationBuilder = NotificationCompat.Builder(context, notificationChannel)
        .setVisibility(Notification.VISIBILITY_PUBLIC)
        .setCategory(Notification.CATEGORY_REMINDER)
        .setContentIntent(intent)
        .setOngoing(true)
        .setOnlyAlertOnce(false)
        .setAutoCancel(true)
        .setPriority(platformImportance)
        .setSmallIcon(logoResIds[1], 1)
        .setShowWhen(true)
        .setWhen(System.currentTimeMillis())
      // The result is discarded here as well. Only the stored builder is kept.
      compatNotificationBuilder?.build()
    } else {
      compatNotificationBuilder = NotificationCompat.Builder(context, notificationChannel)
        .setVisibility(Notification.VISIBILITY_PUBLIC)
        .setContentIntent(intent)
        .setOngoing(true)
        .setOnlyAlertOnce(false)
        .setAutoCancel(true)
        .setPriority(compatImportance ?: platformImportance)
        .setSmallIcon(logoResIds[1], 1)
        .setShowWhen(true)
        .setWhen(System.currentTimeMillis())
      compatNotificationBuilder?.build()
    }
  }

  /**
   * Shows a notification using the supplied title, message and a pendingIntent to start the activity.
   *
   * @param title   the title of the notification
   * @param message the message of the notification
   * @param intent  the intent to start if the user clicks on the notification. Can be null.
   */
  fun showNotification(title: String?, message: String?, intent: PendingIntent?) {
    // Setup runs only once per instance. An intent passed on later calls is ignored, because the
    // builder keeps the first content intent.
    if (notificationManager == null) {
      setupNotification(App.getInstance(), intent)
    }

    val notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (notificationBuilder == null) {
        setupNotification(App.getInstance(), intent)
      }

      // The builder is reused, so title, text and time overwrite those from the previous call.
      notificationBuilder?.apply {
        setContentTitle(title)
        setContentText(message)
        setWhen(System.currentTimeMillis())
      }?.build()
    } else {
      // Below O setup fills compatNotificationBuilder, which the block below reads.
      if (compatNotificationBuilder == null) {
        setupNotification(App.getInstance(), intent)
      }

      compatNotificationBuilder?.apply {
        setContentTitle(title)
        setContentText(message)
        setWhen(System.currentTimeMillis())
      }?.build()
    }

    // With a null notification nothing is posted. The same notificationId replaces any
    // notification this instance posted before.
    if (notification!=null){
      notificationManager?.notify(notificationId, notification)
    }
  }

  companion object{
    /**
     * Checks if the necessary permission for notifications has been granted by the user.
     *
     * @param context the context to use
     * @return true, if the permission has been granted. Else false
     */
    fun hasNotificationPermission(context: Context): Boolean{
      // Anything other than an explicit denial counts as granted.
      return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_DENIED
    }

    /**
     * Shows a dialog that explains the notification permission to the user.
     * If the user confirms the dialog, the notification permission will be requested or the settings opened,
     * both with the request code 33.
     *
     * @param context the context which (optionally) implements HabblActivity
     */
    @Suppress("DEPRECATION")
    fun showNotificationPermissionDialog(context: Context) {
      // Contexts that are not a HabblActivity get no dialog and no request.
      if (context is HabblActivity) {
        SimpleAlertDialogBuilder(context, context.appBarLayout, context.getString(R.string.txt_notification_permission), context.getString(R.string.txt_notification_permission_long)
        ).setPositiveButtonDefaultColor(android.R.string.ok) {
          // When the rationale should be shown, the system can still display its permission
          // prompt. Otherwise the user is sent to the app's notification settings.
          if (context.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 33)
          } else {
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)

            try {
              // Reuses request code 33, so the result arrives under the same code as the
              // permission request.
              context.startActivityForResult(intent, 33)
            } catch (e: ActivityNotFoundException) {
              Logger.error(NotificationHelper.Companion::class.java, "Couldn't start activity for result", e)
            }
          }
        }.setNegativeButtonDefaultColor(android.R.string.cancel) {}
      }
    }

    /**
     * Checks, if the notifications are enabled in this app. If any channel is blocked, the notifications are considered disabled.
     *
     * @return true, if notifications are enabled. Else false.
     */
    fun areNotificationsEnabled(): Boolean {
      val notificationManager = NotificationManagerCompat.from(App.getInstance())
      // Once app-level notifications are off, channels are not checked.
      return if (notificationManager.areNotificationsEnabled()) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          val channels = notificationManager.notificationChannels
          // One channel set to IMPORTANCE_NONE is enough to report notifications as disabled, even
          // if other channels are still active.
          val disabledChannel = channels.find { it.importance == NotificationManager.IMPORTANCE_NONE }
          disabledChannel == null
        } else true
      } else false
    }
  }
}
