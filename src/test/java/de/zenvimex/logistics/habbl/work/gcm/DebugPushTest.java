/*
 * Tests two remote diagnostics actions queued in the server's store for this device. pollQueue
 * runs QueueLogic.processQueue off the main thread to fetch them. One test then runs the upload
 * service and expects a DebugInfo file at the backend under the request id; the other expects the
 * log level and its end time in SharedPrefs.
 */
package de.zenvimex.logistics.habbl.work.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.api.logic.QueueLogic;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.service.HabblUploadService;

/** Remote diagnostics pushes upload the device's debug info and switch its log level. */
@RunWith(RobolectricTestRunner.class)
public class DebugPushTest extends ActivatedDevice {

    private void pollQueue() throws Exception {
        // offMain takes a callable, so the lambda returns null after processQueue finishes.
        offMain(() -> {
            new QueueLogic().processQueue();
            return null;
        });
    }

    @Test
    public void debugInfoPushUploadsTheDebugInfoFile() throws Exception {
        server.store().queuePush(principalId, "DEBUG_INFO", "debug-req-1", "");
        pollQueue();

        // The upload is driven by creating HabblUploadService and calling startCommand with flags
        // 0 and start id 1.
        Robolectric.buildService(HabblUploadService.class).create().startCommand(0, 1);
        await("the debug info at the backend", () -> !server.store().fileNames("debug-req-1").isEmpty());
        // The first file name stored under debug-req-1 must start with "DebugInfo-".
        assertTrue(server.store().fileNames("debug-req-1").get(0).startsWith("DebugInfo-"));
    }

    @Test
    public void switchLogLevelPushSetsTheLevelForADay() throws Exception {
        server.store().queuePush(principalId, "SWITCH_LOG_LEVEL", "", "DEBUG");
        // now is taken before polling, so the end time must fall between 24 and 25 hours after it:
        // with now 0 the end lies from 86,400,000 up to 89,999,999 ms, and the extra hour absorbs
        // the time spent polling.
        long now = System.currentTimeMillis();
        pollQueue();

        assertEquals(Logger.LogLevel.DEBUG, SharedPrefs.getInstance().logLevel.get());
        long end = SharedPrefs.getInstance().logLevelEndDate.get();
        assertTrue(end >= now + 24 * 3600_000L && end < now + 25 * 3600_000L);
    }
}
