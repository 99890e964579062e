/*
 * Stores a 20-minute clock offset in SharedPrefs before ActMain starts. It then follows the chip's
 * time-difference entry to its alert and checks that the alert's positive button opens the system
 * date settings.
 */
package de.zenvimex.logistics.habbl.work.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.google.android.material.chip.Chip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.R;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

/** The toolbar's status chip counts the device's problems; each opens its remedy from the chip's list. */
@RunWith(RobolectricTestRunner.class)
public class ToolbarChipTest extends ToolbarDevice {

    @Test
    public void clockAlertFromTheChipOpensTheDateSettings() {
        // the device clock is 20 minutes off the server's
        SharedPrefs.getInstance().timeDifference.set(TimeUnit.MINUTES.toMillis(20));
        // The offset is stored before startMain, so it is already in place when the screen builds
        // its chip.
        ActMain main = startMain();

        Chip chip = chip(main);
        assertEquals(View.VISIBLE, chip.getVisibility());
        chip.performClick();
        Dialog messages = dialog();
        tapItem(messages, main.getString(R.string.time_difference));

        Dialog alert = dialog();
        assertEquals(main.getString(R.string.check_time), ((android.widget.TextView) alert.findViewById(R.id.dialogMessage)).getText().toString());
        tap(alert, R.id.dialogPositiveButton);
        // getNextStartedActivity, not the for-result variant, because this alert starts the
        // settings with a plain startActivity.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_DATE_SETTINGS, settings.getAction());
    }
}
