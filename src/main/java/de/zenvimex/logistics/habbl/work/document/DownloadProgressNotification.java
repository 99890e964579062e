/*
 * Shows an ongoing, low-importance status-bar notification with a progress bar for one file
 * download and keeps it in step with that download's progress events. The constructor subscribes
 * to DownloadLogic straight away, keyed by the URL hash. setNotificationVisible(true) then builds
 * the notification through one of three builders chosen by API level, keeps that builder and the
 * shared RemoteViews layout in fields, and posts it. Each later progress event edits that
 * RemoteViews and re-posts a rebuild from the stored builder under the id fileUrlHash.hashCode().
 * setNotificationVisible(false) cancels the notification by that same id.
 */
package de.zenvimex.logistics.habbl.work.document;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.database.FileDownload;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.IntentHelper;
import de.zenvimex.logistics.habbl.work.service.ServiceStartReceiver;

import notificationfactories.NotificationBuilderFactory;
import notificationfactories.NotificationStyleFactory;

import channelfactories.NotificationChannelFactory;

public class DownloadProgressNotification {
	private NotificationManager       notificationManager;
	private RemoteViews               remoteViews;
	private NotificationCompat.Builder compatBuilder;
	private Notification.Builder      modernBuilder;
	/**
	 * Logo drawable ids from Globals; index 1 is the small icon, so the array must hold at least
	 * two entries.
	 */
	int[] iconResources;
	/**
	 * Identifies this download: it is matched against FileDownload.key for progress events and
	 * added to the cancel intent, and its hashCode is the notification id.
	 */
	private String                    fileUrlHash;

	/**
	 * Subscribes at once, but updateProgress ignores events until setNotificationVisible(true) has
	 * created remoteViews and a builder.
	 */
	public DownloadProgressNotification(String objectUrl) {
		notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		this.fileUrlHash = objectUrl;
		subscribeToProgress(objectUrl);
	}

	/**
	 * @return a cancel PendingIntent for the Notification
	 */
	private PendingIntent createCancelIntent() {
		Intent cancelIntent = new Intent(App.getInstance(), ServiceStartReceiver.class);
		cancelIntent.setAction(App.getInstance().getString(R.string.intent_habbl_cancel_download));
		if (!TextUtils.isEmpty(fileUrlHash)) {
			cancelIntent.putExtra("FILE_URL_HASH", fileUrlHash);
			// Setting the type makes cancel intents for different downloads unequal under
			// Intent.filterEquals, which ignores extras, so the shared request code 22 still gives
			// each download its own PendingIntent.
			cancelIntent.setType(fileUrlHash);
		}
		// FLAG_CANCEL_CURRENT replaces an earlier PendingIntent for an equal intent, so showing
		// the same download's notification again gets a fresh one.
		return PendingIntent.getBroadcast(App.getInstance(), 22, cancelIntent,
				IntentHelper.withImmutableFlag(PendingIntent.FLAG_CANCEL_CURRENT));
	}

	/**
	 * @param context   context needed to create layouts, etc
	 * @param title     title of the notification
	 *
	 * @return a Notification that is downloading a file
	 */
	@SuppressWarnings({"deprecation"})
	private Notification createNotification(Context context, String title) {
		// Replaces the manager from the constructor with one from the passed context; remoteViews
		// is recreated on each call, which drops earlier progress text and bar state.
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_download_progress);

		iconResources = Globals.getLogoResIds();

		Notification notification;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			// The channel is created only when absent, so later calls reuse it.
			if (notificationManager != null && notificationManager.getNotificationChannel("Habbl_Download_ID") == null) {
				int importance = NotificationManager.IMPORTANCE_MIN;
				NotificationChannel notificationChannel = NotificationChannelFactory.create("Habbl_Download_ID", "HabblDownload", importance);
				// Configure the notification channel.
				notificationChannel.setShowBadge(false);
				notificationChannel.setImportance(importance);
				notificationChannel.setDescription("Indicates that Habbl is downloading a file");
				notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);

				notificationManager.createNotificationChannel(notificationChannel);
			}
			notification = buildApi26Notification(context, title);

		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			notification = buildApi24Notification(context, title);

		} else {
			notification = buildLegacyNotification(context, title);
		}

		return notification;
	}

	/**
	 * @param context   context needed to create layouts, etc
	 * @param title     title of the notification
	 *
	 * @return a Notification that is downloading a file
	 */
	@SuppressWarnings({"deprecation"})
	private Notification buildApi24Notification(Context context, String title) {
		Notification notification;
		compatBuilder = new NotificationCompat.Builder(context, "Habbl_Download_ID")
				.setContentTitle(title)
				.setVisibility(Notification.VISIBILITY_SECRET)
				.setCategory(NotificationCompat.CATEGORY_PROGRESS)
				.setOngoing(true)
				.setOnlyAlertOnce(true)
				.setAutoCancel(false)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setSmallIcon(iconResources[1], 1)
				.setShowWhen(true)
				.setStyle(new NotificationCompat.DecoratedCustomViewStyle())
				.setCustomContentView(remoteViews)
				.setWhen(System.currentTimeMillis());

		notification = compatBuilder.build();
		return notification;
	}

	/**
	 * @param context   context needed to create layouts, etc
	 * @param title     title of the notification
	 *
	 * @return a Notification that is downloading a file
	 */
	@SuppressWarnings({"deprecation", "SameReturnValue"})
	private Notification buildApi26Notification(Context context, String title) {
		Notification notification;
		// modernBuilder is set only on API 26 and newer, and updateProgress relies on this when it
		// picks a builder to rebuild.
		modernBuilder = NotificationBuilderFactory.create(context, "Habbl_Download_ID")
				.setContentTitle(title)
				.setVisibility(Notification.VISIBILITY_SECRET)
				.setCategory(NotificationCompat.CATEGORY_PROGRESS)
				.setOnlyAlertOnce(true)
				.setOngoing(true)
				.setAutoCancel(false)
				.setSmallIcon(iconResources[1], 1)
				.setShowWhen(true)
				.setNumber(0)
				.setStyle(NotificationStyleFactory.create())
				.setCustomContentView(remoteViews)
				.setWhen(System.currentTimeMillis());

		notification = modernBuilder.build();
		return notification;
	}

	/**
	 * @param context   context needed to create layouts, etc
	 * @param title     title of the notification
	 *
	 * @return a Notification that is downloading a file
	 */
	@SuppressWarnings("deprecation")
	private Notification buildLegacyNotification(Context context, String title) {
		Notification notification;
		compatBuilder = new NotificationCompat.Builder(context, "Habbl_Download_ID")
				.setContentTitle(title)
				.setOngoing(true)
				.setOnlyAlertOnce(true)
				.setAutoCancel(false)
				.setSmallIcon(iconResources[1], 1)
				.setShowWhen(true)
				.setStyle(new NotificationCompat.DecoratedCustomViewStyle())
				.setCustomContentView(remoteViews)
				.setWhen(System.currentTimeMillis());

		notification = compatBuilder.build();
		return notification;
	}

	/**
	 * Updates the displayed progress in the Progressbar of the downloading notification
	 */
	@SuppressWarnings("deprecation")
	private void updateProgress(int progress) {
		// Both are null until the notification has been shown, so earlier progress events are
		// dropped.
		if (notificationManager != null && remoteViews != null) {
			// Non-negative progress shows a percentage and a determinate bar out of 100, e.g. 42
			// gives "42%" and a bar at 42; a negative value, such as the -1 sent when showing,
			// leaves the text as it is and switches the bar to indeterminate.
			if (progress >= 0) {
				remoteViews.setTextViewText(R.id.tvNotificationDownloadProgress, progress + "%");
				remoteViews.setProgressBar(R.id.pbNotificationDownloadProgress, 100, progress, false);
			} else {
				remoteViews.setProgressBar(R.id.pbNotificationDownloadProgress, 100, 0, true);
			}
			// Rebuilding from the stored builder picks up the edited RemoteViews, and posting
			// under the same id replaces the notification in place.
			if (modernBuilder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				notificationManager.notify(fileUrlHash.hashCode(), modernBuilder.build());

			} else if (compatBuilder != null) {
				notificationManager.notify(fileUrlHash.hashCode(), compatBuilder.build());

			}
		}
	}

	/**
	 * the method to subscribe to the DownloadLogic
	 *
	 * @param hash the FileUrl hash to identify it
	 */
	private void subscribeToProgress(String hash) {
		DownloadLogic.DownloadProgressSubscription subscription = new DownloadLogic.DownloadProgressSubscription() {
			@Override
			public void onProgress(FileDownload fileDownload, int progress) {
				if (hash != null) {
					// Only events whose key equals this download's hash update this notification.
					if (hash.equals(fileDownload.key)) {
						updateProgress(progress);
					}
				}
			}
		};

		// Registered under the hash and this class name.
		DownloadLogic.getInstance().addSubscription(hash, subscription, getClass().getName());
	}

	/**
	 * shows/dismisses the notification with the download progress
	 *
	 * @param visible is the Notification showing the download progress
	 */
	@SuppressWarnings({"SameParameterValue"})
	public void setNotificationVisible(boolean visible) {
		if (visible) {
			// Show the notification
			Notification notification = createNotification(App.getInstance(), App.getInstance().getString(R.string.txt_downloading));
			// The title and cancel button are set after the first build, on the RemoteViews the
			// builder keeps; updateProgress(-1) below rebuilds and re-posts, so they appear
			// together with an indeterminate bar.
			if (remoteViews != null) {
				remoteViews.setTextViewText(R.id.tvNotificationDownloadTitle, App.getInstance().getString(R.string.txt_downloading));
				remoteViews.setOnClickPendingIntent(R.id.ivNotificationDownloadCancel, createCancelIntent());
			}
			if (notificationManager != null) {
				notificationManager.notify(fileUrlHash.hashCode(), notification);
			}
			updateProgress(-1);
		} else {
			// dismiss the notification
			if (notificationManager != null) {
				// Cancels by the same hash-based id, so objectUrl must be non-null both for
				// showing and for dismissing.
				notificationManager.cancel(fileUrlHash.hashCode());
			}
		}
	}
}
