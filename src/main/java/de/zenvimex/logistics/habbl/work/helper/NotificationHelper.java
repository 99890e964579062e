/*
 * Posts notifications under one fixed id and channel id. The first showNotification call lazily
 * runs createNotification, which fetches the NotificationManager and builds a reusable builder
 * chosen by API level. On Android O and above this is a platform Notification.Builder bound to a
 * channel that is created only if missing. Below O it is a NotificationCompat.Builder whose
 * priority is derived from the Importance. Later calls only change the title, text and time on the
 * kept builder and notify again with the same id, replacing the previous notification. The content
 * intent is fixed when the builder is first made, so later pendingIntent arguments are ignored.
 */
package de.zenvimex.logistics.habbl.work.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import de.zenvimex.logistics.habbl.work.ActMain;

public class NotificationHelper {
    /**
     * Used only below API 26; stays null on newer devices.
     */
    private NotificationCompat.Builder compatBuilder;
    private String channelDescription;
    private String channelId;
    private int notificationId;
    /**
     * Also serves as the marker that lazy setup has run.
     */
    private NotificationManager notificationManager;
    /**
     * Used only on API 26 and above.
     */
    private Notification.Builder notificationBuilder;
    private Importance importance;

    /**
     * Only stores settings; no system service is touched until the first showNotification.
     */
    public NotificationHelper(int notificationId, String channelId, String channelDescription, Importance importance) {
        this.notificationId = notificationId;
        this.channelId = channelId;
        this.channelDescription = channelDescription;
        this.importance = importance;
    }

    private void createNotification(Context context, PendingIntent pendingIntent) {
        boolean showBadge;
        int defaultFlags;
        // Priority used by the builder below API 24
        int legacyPriority = -1;
        if (pendingIntent == null) {
            // Without an intent, tapping opens ActMain.
            pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, ActMain.class), IntentHelper.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        }
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On API 24 and above, defaultFlags holds NotificationManager importance values:
        // UNSPECIFIED -1000, NONE 0, MIN 1, LOW 2, DEFAULT 3, HIGH 4. Only HIGH turns badges on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            switch (importance) {
                case UNSPECIFIED:
                    showBadge = false;
                    defaultFlags = -1000;
                    break;
                case NONE:
                    showBadge = false;
                    defaultFlags = 0;
                    break;
                case MIN:
                    showBadge = false;
                    defaultFlags = 1;
                    break;
                case LOW:
                    showBadge = false;
                    defaultFlags = 2;
                    break;
                case DEFAULT:
                    showBadge = false;
                    defaultFlags = 3;
                    break;
                case HIGH:
                    showBadge = true;
                    defaultFlags = 4;
                    break;
                default:
                    showBadge = false;
                    defaultFlags = -1;
                    break;
            }
        } else {
            // Below API 24 only legacyPriority reaches a builder. LOW has no case and keeps the
            // initial -1, while NONE and DEFAULT both get 0.
            switch (importance) {
                case UNSPECIFIED:
                    legacyPriority = 0;
                    showBadge = false;
                    defaultFlags = -1;
                    break;
                case NONE:
                case DEFAULT:
                    legacyPriority = 0;
                    showBadge = false;
                    defaultFlags = 0;
                    break;
                case MIN:
                    showBadge = false;
                    legacyPriority = -2;
                    defaultFlags = -2;
                    break;
                case HIGH:
                    legacyPriority = 1;
                    showBadge = true;
                    defaultFlags = 1;
                    break;
                default:
                    showBadge = false;
                    defaultFlags = -1;
                    break;
            }
        }
        // The small icon is index 1, so the array needs at least two entries.
        int[] icons = Globals.getLogoResIds();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // An existing channel with this id is left as is, so importance, badge and description
            // only apply when the id is first created. The channel name is the id itself.
            if (!(this.notificationManager == null || this.notificationManager.getNotificationChannel(this.channelId) != null)) {
                NotificationChannel notificationChannel = new NotificationChannel(this.channelId, this.channelId, defaultFlags);
                notificationChannel.setShowBadge(showBadge);
                notificationChannel.setImportance(defaultFlags);
                notificationChannel.setDescription(this.channelDescription);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                this.notificationManager.createNotificationChannel(notificationChannel);
            }
            this.notificationBuilder = new Notification.Builder(context, this.channelId)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setCategory(NotificationCompat.CATEGORY_REMINDER)
                    .setOnlyAlertOnce(true)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(icons[1], 1)
                    .setShowWhen(true)
                    .setNumber(0)
                    .setWhen(System.currentTimeMillis());
            this.notificationBuilder.build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.compatBuilder = new NotificationCompat.Builder(context, this.channelId)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setCategory(NotificationCompat.CATEGORY_REMINDER)
                    .setContentIntent(pendingIntent)
                    .setOnlyAlertOnce(true)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setPriority(Math.max(NotificationCompat.PRIORITY_MIN, Math.min(NotificationCompat.PRIORITY_MAX, defaultFlags - 3)))
                    .setSmallIcon(icons[1], 1)
                    .setShowWhen(true)
                    .setWhen(System.currentTimeMillis());
            this.compatBuilder.build();
        } else {
            this.compatBuilder = new NotificationCompat.Builder(context, this.channelId)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setContentIntent(pendingIntent)
                    .setOnlyAlertOnce(true)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setPriority(legacyPriority)
                    .setSmallIcon(icons[1], 1)
                    .setShowWhen(true)
                    .setWhen(System.currentTimeMillis());
            this.compatBuilder.build();
        }
    }

    public void showNotification(String title, String msg, PendingIntent pendingIntent) {
        Notification notification;
        if (this.notificationManager == null) {
            // The first call sets up both the manager and the builder for the running API level.
            createNotification(App.getContext(), pendingIntent);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The builder check covers the case where the manager exists but the builder does not.
            if (this.notificationBuilder == null) {
                createNotification(App.getContext(), pendingIntent);
            }
            this.notificationBuilder.setContentTitle(title);
            this.notificationBuilder.setContentText(msg);
            this.notificationBuilder.setWhen(System.currentTimeMillis());
            notification = this.notificationBuilder.build();
        } else {
            if (this.compatBuilder == null) {
                createNotification(App.getContext(), pendingIntent);
            }
            this.compatBuilder.setContentTitle(title);
            this.compatBuilder.setContentText(msg);
            this.compatBuilder.setWhen(System.currentTimeMillis());
            notification = this.compatBuilder.build();
        }
        // Reusing the same notificationId means each call replaces the one shown before.
        this.notificationManager.notify(this.notificationId, notification);
    }

    /**
     * Picks the channel importance on API 24 and above, or the priority on older levels; only HIGH
     * shows a badge.
     */
    public enum Importance {
        UNSPECIFIED,
        NONE,
        MIN,
        LOW,
        DEFAULT,
        HIGH
    }
}
