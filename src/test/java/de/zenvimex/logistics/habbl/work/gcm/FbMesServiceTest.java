/*
 * Runs the Firebase messaging service under Robolectric in two ways. One test delivers the same
 * push twice and checks three things: the setting change the push carries is applied, the app's
 * internal broadcast arrives, and only one FireBaseMessage row is stored. The other test hands the
 * service a new token, runs the upload service, and waits until the backend's login record for the
 * principal carries that token. Both tests rely on the server, principalId and await that
 * ActivatedDevice provides.
 */
package de.zenvimex.logistics.habbl.work.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.firebase.messaging.RemoteMessage;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.database.FireBaseMessage;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.service.HabblUploadService;

/** A Firebase push is stored once and acted on; a new token reaches the backend as the login's push id. */
@RunWith(RobolectricTestRunner.class)
public class FbMesServiceTest extends ActivatedDevice {

    @Test
    public void pushIsStoredOnceAndHandled() throws Exception {
        // Starting from true makes the push's "false" a visible change, so a push that does
        // nothing fails the await.
        SharedPrefs.getInstance().gpsSend.put(true);
        // Both deliveries below use this one message with id m-1, so the count of 1 at the end
        // shows that the second delivery adds no row.
        RemoteMessage message = new RemoteMessage.Builder("habbl@fcm.googleapis.com").setMessageId("m-1")
                .addData("Content", "{\"Action\":\"SET_SETTING\",\"Key\":\"GpsSend\",\"Value\":\"false\"}").build();
        FbMesService service = Robolectric.buildService(FbMesService.class).create().get();
        AtomicBoolean broadcast = new AtomicBoolean();
        // The receiver is registered before the pushes so that the broadcast closing the worker's
        // processing cannot be missed.
        App.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.set(true);
            }
        }, new IntentFilter("com.habbl.intent.BROADCAST"), Context.RECEIVER_NOT_EXPORTED);

        service.onMessageReceived(message);
        // The identical message is delivered a second time.
        service.onMessageReceived(message);

        // the push's worker thread ends with the app's broadcast
        await("the setting applied", () -> !SharedPrefs.getInstance().gpsSend.get() && broadcast.get());
        AtomicLong stored = new AtomicLong();
        // The count runs inside a database transaction, and the AtomicLong carries the result out
        // of the lambda.
        App.getDatabase().executeTransaction(wrapper -> stored.set(SQLite.selectCountOf().from(FireBaseMessage.class).count(wrapper)));
        assertEquals(1, stored.get());
    }

    @Test
    public void newTokenIsSentAsPushId() throws Exception {
        Robolectric.buildService(FbMesService.class).create().get().onNewToken("fcm-token-1");

        // onNewToken marks the device in the default preferences before any upload has happened.
        assertTrue(SharedPrefs.getDefault().playServiceDevice.getValue());
        // The upload service has to run for the login carrying the token to reach the backend, so
        // the await below would time out without this call.
        Robolectric.buildService(HabblUploadService.class).create().startCommand(0, 1);
        await("the token at the backend",
                () -> server.store().logins(principalId).get(0).toString().contains("\"AndroidGcmId\":\"fcm-token-1\""));
    }
}
