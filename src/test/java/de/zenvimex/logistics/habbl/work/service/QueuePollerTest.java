/*
 * Checks push polling: two pushes are queued for the device's principal, a setting change that
 * turns GpsSend off and an info text. The poller runs until the store has nothing pending, and
 * then the setting must be off and exactly one server notification must hold the info text's
 * content.
 */
package de.zenvimex.logistics.habbl.work.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.serverinfo.ServerNotification;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

/** Without Play services the queue poller fetches the device's pushes, handles and acknowledges each. */
@RunWith(RobolectricTestRunner.class)
public class QueuePollerTest extends ActivatedDevice {

    @Test
    public void queuedSettingPushIsPolledAppliedAndAcknowledged() throws Exception {
        // GpsSend starts true so that the push's "false" shows up as a change.
        SharedPrefs.getInstance().gpsSend.put(true);
        server.store().queuePush(principalId, "SET_SETTING", "GpsSend", "false");
        server.store().queuePush(principalId, "INFO_TEXT", "Depot closed", "Use gate 4 today");

        ServiceController<HabblQueuePoller> poller = Robolectric.buildService(HabblQueuePoller.class).create().startCommand(0, 1);
        try {
            await("the push acknowledged at the backend", () -> server.store().pendingPushes(principalId).isEmpty());
        } finally {
            // The poller is destroyed even if the wait fails, so it does not keep polling into
            // later tests.
            poller.destroy();
        }

        assertFalse(SharedPrefs.getInstance().gpsSend.get());
        AtomicReference<List<ServerNotification>> infos = new AtomicReference<>();
        App.getDatabase().executeTransaction(w -> infos.set(SQLite.select().from(ServerNotification.class).queryList(w)));
        // Only the info text becomes a notification; the setting push must not add one.
        assertEquals(1, infos.get().size());
        assertEquals("Use gate 4 today", infos.get().get(0).content);
    }
}
