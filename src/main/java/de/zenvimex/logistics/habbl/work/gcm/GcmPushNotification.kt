/*
 * Shows the app's system notifications for order configurations. showOrderNotification saves the
 * configuration's element and posts a sticky OrderReceived event. It then builds a title and text
 * from the element and passes them to showNotification, which treats the processing step as a
 * progress value out of 11. A shared timestamp in the companion limits how often these
 * notifications appear. showNotification builds and posts the notification under the caller's id
 * on an importance-high channel. Its max and current values choose between a progress bar and an
 * alert with sound and vibration.
 */
package de.zenvimex.logistics.habbl.work.gcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.text.TextUtils

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.habbl.R
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.ActMain
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.events.ActionEnum
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.IntentHelper
import de.zenvimex.logistics.habbl.work.helper.Translator
import de.zenvimex.logistics.habbl.work.helper.log.Logger

import org.greenrobot.eventbus.EventBus

abstract class GcmPushNotification {

    companion object {

        /**
         * Time in milliseconds of the last order notification shown by the one-second throttle,
         * shared by all callers.
         */
        var lastNotificationTime: Long = 0

        /**
         * A null configuration or a configuration without an element does nothing. Any exception,
         * including an interrupted sleep, is printed and swallowed.
         */
        fun showOrderNotification(configuration: Configuration?, update: Boolean, step: Int) {
            try {
                if (configuration != null) {
                    val element = configuration.element
                    if (element != null) {
                        // The element is written before the event is posted, so subscribers that
                        // react to OrderReceived can already read it from the database.
                        App.database.executeTransaction { wrapper ->
                            saveElement(element, wrapper)
                        }
                        EventBus.getDefault().postSticky(ActionEnum.OrderReceived)
                        val translator = Translator()
                        var configurationStatus: Int? = null
                        // Step 11 is the final step here. Any earlier step adds "processing" to
                        // the title, while the final step adds "auto accepted" only when the
                        // configuration was auto-accepted and otherwise adds nothing.
                        if (step != 11) {
                            configurationStatus = R.string.processing
                        } else if (configuration.autoAccepted) {
                            configurationStatus = R.string.txt_auto_accepted
                        }
                        var title = App.instance.getString(if (update) R.string.txt_update_order else R.string.txt_new_order)
                        if (configurationStatus != null) {
                            title = "$title ( " + App.instance.getString(configurationStatus) + " ) "
                        }
                        val contentIntent = Intent(App.instance, ActMain::class.java)
                        // The extra's key tells ActMain whether this is a new or an updated
                        // configuration. The id is also always put under configurationid.
                        contentIntent.putExtra(if (update) "update_configuration" else "new_configuration", configuration.configurationId)
                        configuration.element?.elementId?.let {
                            contentIntent.putExtra("elementid", it)
                        }
                        contentIntent.putExtra("configurationid", configuration.configurationId)
                        contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        // TextUtils.join writes a null part as the text "null", which the next two
                        // steps clean up.
                        var contentText = TextUtils.join(" - ", arrayOf(translator.translate(element.resolveTitle(), configuration), translator.translate(element.resolveSubtitle(), configuration)))
                        // Strips a trailing separator, so "A - " becomes "A" when the subtitle
                        // part is empty.
                        contentText = contentText.replace("\\s-\\s$".toRegex(), "")
                        // Removes every occurrence of the text null, including occurrences inside
                        // longer words.
                        contentText = contentText.replace("null".toRegex(), "")
                        var contentExpandedText = configuration.infoText
                        contentExpandedText = contentExpandedText ?: ""
                        // At most one order notification per second is shown. The same
                        // appConfigurationHash id means each new one replaces the earlier
                        // notification for that configuration.
                        if (System.currentTimeMillis() - GcmPushNotification.lastNotificationTime >= 1000) {
                            GcmPushNotification.lastNotificationTime = System.currentTimeMillis()
                            showNotification("habblNotification", title, contentText, contentExpandedText, contentIntent,
                                    configuration.appConfigurationHash, null, 11, step)
                        } else {
                            // Within the second, intermediate steps are dropped. The final step
                            // still shows after sleeping the rest of the second: if the last
                            // notification was 400 ms ago, it sleeps 600 ms on the calling thread.
                            if (step == 11) {
                                Thread.sleep(1000 - (System.currentTimeMillis() - GcmPushNotification.lastNotificationTime))
                                showNotification("habblNotification", title, contentText, contentExpandedText,
                                        contentIntent, configuration.appConfigurationHash, null, 11, step)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        private fun saveElement(element: Element, database: DatabaseWrapper?) {
            element.save(database)
        }

        /**
         * Removes the notification that was posted under the same id passed to showNotification.
         */
        fun cancelNotification(notificationId: Int) {
            (App.instance
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                    .cancel(notificationId)
        }

        /**
         * @param maxPercentage maximum of the progress bar, -1 triggers a sound and vibration without a progress bar
         * @param percentage current progress, an update is silent while it differs from maxPercentage
         */
        fun showNotification(notificationChannel: String, title: String?, contentText: String?, contentExpandedText: String,
                             resultIntent: Intent, notificationId: Int, action: NotificationCompat.Action?, maxPercentage: Int, percentage: Int) {
            val context: Context = App.instance
            val notificationLogo: IntArray = Globals.getLogoResIds()
            val notificationBuilder: NotificationCompat.Builder
            val notificationManager = context
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // From Android O on, a notification needs a channel. The channel is created once per
            // name, which is used both as id and as visible name, and later calls reuse it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                var mChannel = notificationManager.getNotificationChannel(notificationChannel)
                if (mChannel == null) {
                    mChannel = NotificationChannel(notificationChannel, notificationChannel, NotificationManager.IMPORTANCE_HIGH)
                    notificationManager.createNotificationChannel(mChannel)
                }
                mChannel.importance = NotificationManager.IMPORTANCE_HIGH
                mChannel.description = ""
                mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                notificationBuilder = NotificationCompat.Builder(context, notificationChannel).setCategory(NotificationCompat.CATEGORY_MESSAGE).setSmallIcon(notificationLogo[1], NotificationCompat.BADGE_ICON_SMALL)
            } else {
                notificationBuilder = NotificationCompat.Builder(context)
            }

            notificationBuilder.setOngoing(true).setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            // -1 means a plain alert: the vibration pattern waits 0 ms, then gives four 100 ms
            // pulses separated by 300 ms pauses.
            if (maxPercentage == -1) {
                notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                notificationBuilder.setVibrate(longArrayOf(0, 100, 300, 100, 300, 100, 300, 100, 300))
            } else if (maxPercentage != percentage) {
                notificationBuilder.setProgress(maxPercentage, percentage, false).setDefaults(NotificationCompat.DEFAULT_ALL).setVibrate(longArrayOf(0))
            } else {
                // When the progress reaches its maximum, the bar is cleared and the same sound and
                // vibration as the alert are used to signal completion.
                notificationBuilder.setProgress(0, 0, false).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setVibrate(longArrayOf(0, 100, 300, 100, 300, 100, 300, 100, 300))
            }
            Logger.debug(GcmPushNotification::class.java, "update progress " + percentage + " | " + maxPercentage)
            notificationBuilder.setSmallIcon(notificationLogo[1])
            notificationBuilder.setContentTitle(title)
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.resources, notificationLogo[1]))
            notificationBuilder.setStyle(NotificationCompat.BigTextStyle()
                    .bigText(contentText + if (contentExpandedText.isEmpty()) "" else "\n$contentExpandedText"))
            notificationBuilder.setContentText(contentText)
            notificationBuilder.setAutoCancel(true)
            if (action != null) {
                notificationBuilder.addAction(action)
            }
            // notificationId also serves as the request code, so each notification id gets its own
            // PendingIntent with its own extras.
            val pIntent = PendingIntent.getActivity(context, notificationId, resultIntent, IntentHelper.withImmutableFlag(Intent.FLAG_ACTIVITY_NEW_TASK))
            notificationBuilder.setContentIntent(pIntent)
            notificationBuilder.setColor(ContextCompat.getColor(App.instance, Globals.resolveAttrResourceId(App.instance, R.attr.colorAccent)))
            // Posting again with an existing id updates that notification in place rather than
            // adding a new one.
            notificationManager.notify(notificationId, notificationBuilder.build())

        }
    }

}
