/*
 * Checks the background worker's start chain: the app's broadcast makes the system start the
 * worker, the worker is run by hand, and each service it asked for is collected. The upload
 * service, queue poller and download service must be among them, and a heartbeat alarm must be
 * scheduled.
 */
package de.zenvimex.logistics.habbl.work.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.habbl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashSet;
import java.util.Set;

import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

/** The app's broadcast wakes the background worker, which starts the services it should and re-arms its heartbeat. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkerTest extends ActivatedDevice {

    @Test
    public void broadcastRunsWorkerThatStartsServicesAndArmsHeartbeat() {
        // The device is marked as having no Play services, the case in which the queue poller is
        // expected among the started services.
        SharedPrefs.getDefault().setPlayServiceDevice(false);
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app.getString(R.string.intent_habbl_broadcast)));
        idle();

        // The broadcast's only effect checked here is the worker's start request; Robolectric
        // records it without running it, so the worker is built from that intent.
        Intent worker = shadowOf(app).getNextStartedService();
        assertEquals(HabblBackgroundWorker.class.getName(), worker.getComponent().getClassName());
        Robolectric.buildService(HabblBackgroundWorker.class, worker).create().startCommand(0, 1);

        Set<String> started = new HashSet<>();
        // Drains every recorded start into a set, so the order of the starts and any repeats do
        // not matter.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(HabblUploadService.class.getName()));
        assertTrue(started.toString(), started.contains(HabblQueuePoller.class.getName()));
        assertTrue(started.toString(), started.contains(HabblDownloadService.class.getName()));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Only the existence of a scheduled alarm is checked, not when it fires.
        assertNotNull("heartbeat alarm", alarms.getNextScheduledAlarm());
    }
}
