/*
 * Checks that developer settings stay hidden until the developerSettings pref is on, and that
 * their rows then change prefs. The first openFromDrawer opens plain settings, and the test checks
 * that both the drawer item and the settings row are hidden. After the pref is set, the second
 * openFromDrawer starts the main screen again, and its visibility check now requires the developer
 * entry to show.
 */
package de.zenvimex.logistics.habbl.work.prefs.redesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.habbl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

/** With the developer pref the drawer offers developer settings; their rows change the prefs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDeveloperTest extends SettingsScreens {

    @Test
    public void developerEntryOnlyWithThePrefAndItsRowsChangePrefs() {
        SharedPrefs prefs = SharedPrefs.getDefault();
        openFromDrawer(R.id.drawer_item_settings);
        assertFalse(((NavigationView) main.findViewById(R.id.navigation)).getMenu().findItem(R.id.developer_settings).isVisible());
        // the settings list has no row for them either, not even an empty one
        assertEquals(View.GONE, main.findViewById(R.id.itemDeveloper).getVisibility());

        prefs.developerSettings.put(true);
        // Starts false, so the single tap below is expected to set it true.
        prefs.uploadSignatureBase64.put(false);
        openFromDrawer(R.id.developer_settings);
        assertTop(FrgSettingsDeveloper.class);

        tap(row(R.string.spUploadSignatureBase64));
        assertTrue(prefs.uploadSignatureBase64.get());

        tap(row(R.string.scanner_type));
        choose("Memor 20");
        // The chosen label is stored as it is and shown as the row's subtitle.
        assertEquals("Memor 20", prefs.barcodeReaderType.get());
        assertEquals("Memor 20", ((TextView) row(R.string.scanner_type).findViewById(R.id.settingSubtitle)).getText().toString());
    }
}
