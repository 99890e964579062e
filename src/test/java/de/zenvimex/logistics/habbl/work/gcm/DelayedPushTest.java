/*
 * Tests delayed pushes handed straight to FbMesService. A SET_SETTING push carrying DelaySec must
 * not change GpsSend at once but schedule an AlarmManager alarm, and firing that alarm's
 * PendingIntent applies it. The second test cancels every alarm to stand for a reboot, sends
 * BOOT_COMPLETED and expects an alarm for the waiting push again, identified by the action in
 * intent_habbl_delayed_push.
 */
package de.zenvimex.logistics.habbl.work.gcm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.habbl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

/** A push with a delay waits for its alarm; when the alarm fires the receiver handles it. */
@RunWith(RobolectricTestRunner.class)
public class DelayedPushTest extends ActivatedDevice {

    @Test
    public void delayedPushIsHandledWhenItsAlarmFires() throws Exception {
        // gpsSend starts true so that the push's "false" value can be seen to take effect.
        SharedPrefs.getInstance().gpsSend.put(true);
        RemoteMessage message = new RemoteMessage.Builder("habbl@fcm.googleapis.com").setMessageId("m-2")
                .addData("Content", "{\"Action\":\"SET_SETTING\",\"Key\":\"GpsSend\",\"Value\":\"false\","
                        + "\"AdditionalInfo\":{\"DelaySec\":60}}").build();
        // now is taken before the push: DelaySec 60 puts the trigger near now + 60,000 ms, and the
        // window from 59,000 to 70,000 allows for timing slack.
        long now = System.currentTimeMillis();

        Robolectric.buildService(FbMesService.class).create().get().onMessageReceived(message);
        idle();

        // Still true after idle shows the push was held instead of applied.
        assertTrue("not yet handled", SharedPrefs.getInstance().gpsSend.get());
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        // getNextScheduledAlarm takes the push's alarm to be the next one scheduled.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertTrue("alarm in a minute", alarm.getTriggerAtMs() >= now + 59_000 && alarm.getTriggerAtMs() <= now + 70_000);

        // send fires the PendingIntent as the alarm would; the handling is not finished when it
        // returns, hence the await.
        alarm.operation.send();
        await("the delayed push handled", () -> !SharedPrefs.getInstance().gpsSend.get());
    }

    @Test
    public void waitingPushIsReArmedAfterReboot() {
        RemoteMessage message = new RemoteMessage.Builder("habbl@fcm.googleapis.com").setMessageId("m-3")
                .addData("Content", "{\"Action\":\"SET_SETTING\",\"Key\":\"GpsSend\",\"Value\":\"false\","
                        + "\"AdditionalInfo\":{\"DelaySec\":600}}").build();
        Robolectric.buildService(FbMesService.class).create().get().onMessageReceived(message);
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
        ShadowAlarmManager alarms = shadowOf(alarmManager);
        // a reboot clears every alarm
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Cancelling through each alarm's operation empties the shadow's list, which the next
            // line checks.
            alarmManager.cancel(alarm.operation);
        }
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // idle runs the receivers of the boot broadcast before the alarms are read.
        idle();

        boolean pushAlarm = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Alarms without an operation are skipped; the intent saved in the PendingIntent's
            // shadow must carry the delayed push action, and |= keeps the flag true once any alarm
            // matches.
            pushAlarm |= alarm.operation != null && app.getString(R.string.intent_habbl_delayed_push)
                    .equals(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        assertTrue("delayed push alarm after boot", pushAlarm);
    }
}
