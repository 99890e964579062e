/*
 * Opens the app settings from the drawer and checks that tapping its rows writes to
 * SharedPrefs.getDefault() and updates what the rows show. Rows are found by their title string
 * through row, and choices by their label through choose. The first test toggles the scan
 * vibration switch and picks the large picture quality. The second picks the original size.
 */
package de.zenvimex.logistics.habbl.work.prefs.redesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.habbl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.cam.PictureQuality;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

/** The app settings change their preferences: a switch row and a choice row. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAppTest extends SettingsScreens {

    @Test
    public void switchAndChoiceRowsChangeTheirPreferences() {
        SharedPrefs prefs = SharedPrefs.getDefault();
        // The preference is set to true first, so a single tap of the switch has a known result of
        // false.
        prefs.vibrateOnScan.put(true);
        openFromDrawer(R.id.drawer_item_settings);
        tap(main.findViewById(R.id.itemAppSettings));
        assertTop(FrgSettingsApp.class);

        tap(row(R.string.txt_enable_scan_vibration));
        assertFalse(prefs.vibrateOnScan.get());

        tap(row(R.string.txt_picture_quality));
        choose(main.getString(R.string.txt_picture_quality_large));
        // The stored value is cast to int to compare it with the PictureQuality constant.
        assertEquals(PictureQuality.LARGE, (int) prefs.cameraPictureQuality.get());
        // The row's subtitle must show the label of the stored choice, not only the preference.
        TextView shown = row(R.string.txt_picture_quality).findViewById(R.id.settingSubtitle);
        assertEquals(main.getString(R.string.txt_picture_quality_large), shown.getText().toString());
    }

    /** The picture quality offers the original size too: picked, it stores 100 and the row shows it. */
    @Test
    public void originalPictureQualityCanBePicked() {
        openFromDrawer(R.id.drawer_item_settings);
        tap(main.findViewById(R.id.itemAppSettings));

        tap(row(R.string.txt_picture_quality));
        choose(main.getString(R.string.txt_picture_quality_original));
        assertEquals(PictureQuality.ORIGINAL, (int) SharedPrefs.getDefault().cameraPictureQuality.get());
        TextView shown = row(R.string.txt_picture_quality).findViewById(R.id.settingSubtitle);
        assertEquals(main.getString(R.string.txt_picture_quality_original), shown.getText().toString());
    }
}
