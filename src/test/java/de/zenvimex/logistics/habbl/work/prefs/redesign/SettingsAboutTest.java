/*
 * Opens the About screen through the drawer and the app-settings row, and checks what each of its
 * rows shows or opens. Rows that lead to external pages or to the scanner are checked by the
 * intent they start. Rows that lead to another settings screen are checked by the fragment on top,
 * and back navigation returns to About before the next row is tapped.
 */
package de.zenvimex.logistics.habbl.work.prefs.redesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.habbl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner;
import de.zenvimex.logistics.habbl.work.scanner.Scantype;

/** About shows the server and the version, opens the legal pages, the settings scanner, the copyrights and the imprint. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAboutTest extends SettingsScreens {

    @Test
    public void aboutRowsShowAndOpenWhatTheySay() {
        openFromDrawer(R.id.drawer_item_settings);
        tap(main.findViewById(R.id.itemAppSettings));
        tap(row(R.string.about));
        assertTop(FrgSettingsAbout.class);

        assertEquals(server.url(), caption(R.string.api_url));
        // The version caption joins its parts with " - ".
        assertEquals("2.4.1 - 783 - 56 - web", caption(R.string.txt_app_version));

        tap(row(R.string.tvPrivacy));
        // The privacy row fires ACTION_VIEW with the URL from R.string.url_privacy.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse(main.getString(R.string.url_privacy)), page.getData());

        tap(row(R.string.api_url));
        // The server row starts the code scanner, with the settings scan type passed as the enum's
        // name under the "scantype" extra.
        Intent scanner = shadowOf(main).getNextStartedActivity();
        assertEquals(ActCodeScanner.class.getName(), scanner.getComponent().getClassName());
        assertEquals(Scantype.SETTINGS.name(), scanner.getStringExtra("scantype"));

        tap(row(R.string.txt_third_party_copyrights));
        assertTop(FrgSettingsCopyright.class);
        String copyrights = ((TextView) top().requireView().findViewById(R.id.tvText)).getText().toString();
        assertTrue(copyrights, copyrights.contains("com.squareup.retrofit2:retrofit 2.9.0 - The Apache Software License, Version 2.0"));
        // Going back returns to About, so its rows can be found again for the imprint tap.
        main.onBackPressed();
        idle();

        tap(row(R.string.txt_imprint));
        assertTop(FrgSettingsImprint.class);
    }

    /**
     * Reads the second caption of the row titled by titleRes, that is, the value shown under the
     * title.
     */
    private String caption(int titleRes) {
        return ((TextView) row(titleRes).findViewById(R.id.tvSecondCaption)).getText().toString();
    }
}
