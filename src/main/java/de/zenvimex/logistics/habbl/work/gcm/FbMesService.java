/*
 * Receives Firebase Cloud Messaging callbacks for new registration tokens and incoming messages.
 * Each message is checked by message id against stored FireBaseMessage rows and recorded if new;
 * its "Content" data entry is then parsed into a GcmPush. A push without additional info first has
 * one matching stored push deleted and then runs processAction on a new thread, while the others
 * go to DelayedGcmPushLogic. A new token is written into the account's user data for active
 * principals and triggers a state upload.
 */
package de.zenvimex.logistics.habbl.work.gcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.account.UserData;
import de.zenvimex.logistics.habbl.work.api.logic.IdentityLogic;
import de.zenvimex.logistics.habbl.work.database.FireBaseMessage;
import de.zenvimex.logistics.habbl.work.database.FireBaseMessage_Table;
import de.zenvimex.logistics.habbl.work.enums.PrincipalState;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

import java.util.concurrent.atomic.AtomicReference;

public class FbMesService extends FirebaseMessagingService
{

	@Override
	public void onNewToken(String token)
	{
		Logger.debug(getClass(), "Refreshed token: " + token);
		updateServiceToken(token);
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage)
	{
		Logger.debug(getClass(), "onMessageReceived - START: " + remoteMessage.getFrom());

		// Store the message unless it was already received
		AtomicReference<FireBaseMessage> oldMessage = new AtomicReference<>();
		// The lambda cannot assign a local variable, so the query result is passed out through the
		// AtomicReference.
		App.getDatabase().executeTransaction(wrapper -> oldMessage.set(SQLite.select()
				.from(FireBaseMessage.class)
				.where(FireBaseMessage_Table.messageIdProperty.eq(remoteMessage.getMessageId()))
				.querySingle()));

		// A duplicate only skips the insert; the payload handling below still runs for it.
		if (oldMessage.get() != null)
		{
			Logger.warning(getClass(), "onMessageReceived - Duplicate: " + remoteMessage.getMessageId() + " Content: " + remoteMessage.getData()
					.toString());
		}
		else
		{
			Logger.info(getClass(), "onMessageReceived - Insert: " + remoteMessage.getMessageId() + " Content: " + remoteMessage.getData()
					.toString());

			FireBaseMessage fireBaseMessage = new FireBaseMessage();
			fireBaseMessage.messageId = remoteMessage.getMessageId();
			fireBaseMessage.data = remoteMessage.getData().toString();
			fireBaseMessage.sentTime = remoteMessage.getSentTime();

			// The row keeps the id, the stringified data map and the send time, so later
			// deliveries of the same id are seen as duplicates.
			App.getDatabase().executeTransaction(fireBaseMessage::insert);
		}

		// Check if message contains a data payload.
		if (remoteMessage.getData().size() > 0)
		{
			// get returns null when the data map has no "Content" entry, and that null is passed
			// to the constructor.
			GcmPush gcmPush = new GcmPush(remoteMessage.getData().get("Content"));
			// The additional info decides the path: without it the push runs now, with it the push
			// is handed to the delayed scheduler.
			if (gcmPush.additionalInfo == null)
			{
				try
				{
					// Before processing, one stored push with the same key and action and no
					// additional info is looked up and, if found, passed to delete(wrapper) in a
					// transaction.
					App.getDatabase().executeTransaction(wrapper -> {
                        GcmPush savedPush = SQLite.select()
                                .from(GcmPush.class)
                                .where(GcmPush_Table.KEY.eq(gcmPush.key))
                                .and(GcmPush_Table.ACTION.eq(gcmPush.action))
                                .and(GcmPush_Table.ADDITIONAL_INFO.isNull())
                                .querySingle(wrapper);

                        if (savedPush != null)
                        {
                            savedPush.delete(wrapper);
                        }
                    });

					// processAction runs on its own thread, so this method returns without
					// waiting. The catch below covers only the transaction and the thread start,
					// not exceptions thrown inside run().
					Runnable task = new Runnable()
					{
						public void run()
						{
							// Inside the anonymous Runnable, getClass() is the anonymous class, so
							// these log entries carry a different class tag than the service's.
							Logger.debug(getClass(), "onMessageReceived gcmPush.work() - START: " + remoteMessage.getFrom());
							gcmPush.processAction();
							Logger.debug(getClass(), "onMessageReceived gcmPush.work() - END: " + remoteMessage.getFrom());
						}
					};
					new Thread(task).start();
				}
				catch (Exception exception)
				{
					Logger.warningWithError(getClass(), "onMessageReceived gcmPush.work()", exception);
				}
			}
			else
			{
				DelayedGcmPushLogic.INSTANCE.schedule(gcmPush);
			}
		}

		// Check if message contains a notification payload.
		if (remoteMessage.getNotification() != null)
		{
			// The notification payload is only logged, not acted on.
			Logger.debug(getClass(), "onMessageReceived Message Notification Body: " + remoteMessage.getNotification()
					.getBody());
		}
		Logger.debug(getClass(), "onMessageReceived - END: " + remoteMessage.getFrom());
	}

	/**
	 * Does nothing unless the stored principal is Active. A non-null token is saved as gcmId and
	 * marks the device as having Play services; a null token stores the marker instead and clears
	 * that flag.
	 */
	private void updateServiceToken(String token)
	{
		UserData userData = HabblAccount.getInstance()
				.loadUserData();

		if (userData.principalState == PrincipalState.Active)
		{
			if (token != null)
			{
				userData.gcmId = token;
				SharedPrefs.getDefault()
						.setPlayServiceDevice(true);
			}
			else
			{
				// The fixed marker string stands in for a missing token in the stored user data.
				userData.gcmId = "SERVICE_NOT_AVAILABLE";
				SharedPrefs.getDefault().setPlayServiceDevice(false);
			}
			// The user data is stored before the state upload is queued.
			HabblAccount.getInstance()
					.storeUserData(userData);


			if (userData.principalState == PrincipalState.Active)
				IdentityLogic.getInstance(App.getInstance()).queueStateUpload();
		}
	}
}
