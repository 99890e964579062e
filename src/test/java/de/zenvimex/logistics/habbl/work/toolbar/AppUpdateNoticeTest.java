package de.zenvimex.logistics.habbl.work.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.R;
import de.zenvimex.logistics.habbl.work.gcm.GcmPush;

/** Job 68: a newer version on the server shows the update chip ten seconds after start; its dialog opens the store. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateNoticeTest extends ToolbarDevice {

    @Test
    public void newerVersionOnTheServerOffersTheStore() throws Exception {
        server.store().setNewestVersion("9.0.0", null, null);
        offMain(() -> {
            new GcmPush("{\"Action\":\"LOGIN_DATA_CHANGED\"}").processAction();
            return null;
        });
        ActMain main = startMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        chip(main).performClick();
        Dialog messages = dialog();
        tapItem(messages, main.getString(R.string.appUpdateAvailable));

        Dialog update = dialog();
        assertTrue(((TextView) update.findViewById(R.id.dialogTitle)).getText().toString().endsWith("9.0.0"));
        tap(update, R.id.dialogPositiveButton);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
    }
}
