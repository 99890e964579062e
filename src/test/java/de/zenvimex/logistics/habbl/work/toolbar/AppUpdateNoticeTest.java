/*
 * Follows the update notice from the server's version data to the store. startWithNewestVersion
 * sets version and dates at the BackendServer and processes a LOGIN_DATA_CHANGED push off the main
 * thread. It then starts ActMain and advances the main looper 10 s. The test taps the chip, picks
 * the update entry and follows the update dialog to the store intent. It then restarts three times
 * with different dates and compares the chip's colour with the themed semantic colours.
 */
package de.zenvimex.logistics.habbl.work.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.R;
import de.zenvimex.logistics.habbl.work.gcm.GcmPush;
import de.zenvimex.logistics.habbl.work.helper.Globals;

/**
 * A newer version on the server shows the update chip ten seconds after start; its dialog opens the store.
 * The chip is info, then warning after the server's warning date, error after its out date.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateNoticeTest extends ToolbarDevice {

    @Test
    public void newerVersionOnTheServerOffersTheStore() throws Exception {
        ActMain main = startWithNewestVersion(null, null);
        chip(main).performClick();
        Dialog messages = dialog();
        tapItem(messages, main.getString(R.string.appUpdateAvailable));

        Dialog update = dialog();
        assertTrue(((TextView) update.findViewById(R.id.dialogTitle)).getText().toString().endsWith("9.0.0"));
        tap(update, R.id.dialogPositiveButton);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent is a market: URI carrying the app's own package id.
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());

        // the user has allowed notifications and exempted the app from battery optimisation: the update is the chip's one message
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        main = startWithNewestVersion(null, null);
        // With neither date set the chip must have the info colour. The comparison is against the
        // value the theme attribute resolves to in this activity.
        assertEquals(Globals.resolveAttrData(main, R.attr.color_semantic_info_themed), chipColour(main));
        // One day in the past, so the date has already passed when the app looks at it. A passed
        // warning date alone gives warning; a passed out date as well gives error.
        Date yesterday = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        main = startWithNewestVersion(yesterday, null);
        assertEquals(Globals.resolveAttrData(main, R.attr.color_semantic_warning_themed), chipColour(main));
        main = startWithNewestVersion(yesterday, yesterday);
        assertEquals(Globals.resolveAttrData(main, R.attr.color_semantic_error_themed), chipColour(main));
    }

    /** The server offers 9.0.0 with these dates, its login data reach the app, which is then opened (and checks after 10 s). */
    private ActMain startWithNewestVersion(Date warningDate, Date outDate) throws Exception {
        // Either date may be null; the first calls pass null for both, which is the info case.
        server.store().setNewestVersion("9.0.0", warningDate, outDate);
        offMain(() -> {
            new GcmPush("{\"Action\":\"LOGIN_DATA_CHANGED\"}").processAction();
            return null;
        });
        ActMain main = startMain();
        // In Robolectric's paused looper mode, idleFor advances the main looper's clock by 10 s
        // and runs every task that becomes due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return main;
    }

    private static int chipColour(ActMain main) {
        // getDefaultColor gives the colour for the default state of the background's
        // ColorStateList.
        return chip(main).getChipBackgroundColor().getDefaultColor();
    }
}
