/*
 * Works the chip's power-save and notification entries through ToolbarDevice's helpers. Each entry
 * opens a dialog whose positive button starts a settings activity for result; the shadow activity
 * captures it and the test checks its action and data. The first test then marks the app exempt in
 * the shadow PowerManager and sends the power-save broadcast, after which the entry must be gone
 * from the list.
 */
package de.zenvimex.logistics.habbl.work.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.R;

/** The chip asks the OS to exempt the app from battery optimisation and to allow notifications. */
@RunWith(RobolectricTestRunner.class)
public class PowerSaveRequestTest extends ToolbarDevice {

    @Test
    public void powerSaveEntryRequestsTheExemptionUntilGranted() {
        ActMain main = startMain();
        // The exemption request requires the REQUEST_IGNORE_BATTERY_OPTIMIZATIONS permission, so
        // the shadow application is given it before the entry is used.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);

        chip(main).performClick();
        tapItem(dialog(), main.getString(R.string.powerSaveMode));
        Dialog ask = dialog();
        tap(ask, R.id.dialogPositiveButton);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.intent.getAction());
        // The request names the package in the package: scheme, the form
        // ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS takes.
        assertEquals("package:" + main.getPackageName(), request.intent.getDataString());

        // the user allows it: the power-save entry leaves the chip's list
        PowerManager power = (PowerManager) main.getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIgnoringBatteryOptimizations(main.getPackageName(), true);
        // The broadcast is sent after the shadow's state changed, so whatever the app reads on
        // receiving it already shows the exemption.
        main.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        idle();
        chip(main).performClick();
        assertFalse(itemTexts(dialog()).contains(main.getString(R.string.powerSaveMode)));
    }

    @Test
    public void notificationEntryOpensTheNotificationSettings() {
        // No notification permission is granted in this test, so the chip offers the
        // missing-permission entry.
        ActMain main = startMain();

        chip(main).performClick();
        tapItem(dialog(), main.getString(R.string.txt_missing_notification_permission));
        tap(dialog(), R.id.dialogPositiveButton);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, request.intent.getAction());
        // Here the package goes in EXTRA_APP_PACKAGE, not in the data URI as for the battery
        // request.
        assertEquals(main.getPackageName(), request.intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
