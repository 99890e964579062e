/*
 * Goes from the drawer through settings and the profile to the language screen, picks German, and
 * checks that the choice lands in the account, the preferences, the JVM default locale and the
 * application's configuration. Changing the language alters process-wide state. The field
 * therefore captures the default locale when the test instance is built, and the @After method
 * restores it together with the language preference, so later tests do not run in German.
 */
package de.zenvimex.logistics.habbl.work.prefs.language;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.habbl.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Locale;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

/** Settings → profile → language → German: the account keeps "de", the app's locale is German. */
@RunWith(RobolectricTestRunner.class)
public class ChangeLanguageTest extends ActivatedDevice {

    /**
     * Read when the test instance is built, before the test changes the default locale.
     */
    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void backToTheDeviceLanguage() {
        SharedPrefs.getInstance().language.reset();
        Locale.setDefault(deviceLocale);
    }

    @Test
    public void pickedLanguageIsStoredAndSetAsLocale() throws Exception {
        ActMain main = startMain();
        ((NavigationView) main.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.drawer_item_settings, 0);
        pause();
        main.findViewById(R.id.itemProfile).performClick();
        idle();
        ViewGroup rows = main.findViewById(R.id.detailList);
        // The profile rows have no fixed ids, so each child of the detail list is searched for the
        // language label, and the row containing it is clicked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            rows.getChildAt(i).findViewsWithText(found, main.getString(R.string.txt_language), View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) rows.getChildAt(i).performClick();
        }
        // The language row starts a separate activity, so its intent is taken from the shadow and
        // the activity is built from it by hand.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActChangeLanguage.class.getName(), next.getComponent().getClassName());

        ActChangeLanguage languages = Robolectric.buildActivity(ActChangeLanguage.class, next).setup().get();
        RecyclerView list = languages.findViewById(R.id.rvLanguageListView);
        // German's adapter position is its index in the language map's key order, so the list and
        // the map must share that order.
        int german = new ArrayList<>(LanguagesAdapter.Companion.getLanguageCodes().keySet()).indexOf("de");
        // Scrolling first makes the holder at that position exist;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list.scrollToPosition(german);
        idle();
        pause();
        list.findViewHolderForAdapterPosition(german).itemView.findViewById(R.id.layoutRoot).performClick();
        idle();

        assertEquals("de", HabblAccount.getInstance().loadUserData().language);
        assertEquals("de", SharedPrefs.getInstance().language.get());
        assertEquals("de", Locale.getDefault().getLanguage());
        assertEquals("de", main.getApplicationContext().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
