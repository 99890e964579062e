package de.zenvimex.logistics.habbl.work.gcm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

/** Job 75: a push with a delay waits for its alarm; when the alarm fires the receiver handles it. */
@RunWith(RobolectricTestRunner.class)
public class DelayedPushTest extends ActivatedDevice {

    @Test
    public void delayedPushIsHandledWhenItsAlarmFires() throws Exception {
        SharedPrefs.getInstance().gpsSend.put(true);
        RemoteMessage message = new RemoteMessage.Builder("habbl@fcm.googleapis.com").setMessageId("m-2")
                .addData("Content", "{\"Action\":\"SET_SETTING\",\"Key\":\"GpsSend\",\"Value\":\"false\","
                        + "\"AdditionalInfo\":{\"DelaySec\":60}}").build();
        long now = System.currentTimeMillis();

        Robolectric.buildService(FbMesService.class).create().get().onMessageReceived(message);
        idle();

        assertTrue("not yet handled", SharedPrefs.getInstance().gpsSend.get());
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertTrue("alarm in a minute", alarm.getTriggerAtMs() >= now + 59_000 && alarm.getTriggerAtMs() <= now + 70_000);

        alarm.operation.send();
        await("the delayed push handled", () -> !SharedPrefs.getInstance().gpsSend.get());
    }
}
