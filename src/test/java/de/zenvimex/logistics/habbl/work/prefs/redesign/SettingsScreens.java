/*
 * Provides shared steps for the settings tests: start the main screen, pick a drawer entry, then
 * find and tap rows of the fragment on top. openFromDrawer must run first, because it sets the
 * main field that every other helper reads. Rows are found by title text through a recursive
 * search for ListItemSettings views, and choices are read from the latest dialog's list. A missing
 * row or choice raises an AssertionError naming the text.
 */
package de.zenvimex.logistics.habbl.work.prefs.redesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.habbl.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;

/** The settings screens as a user reaches them: the drawer of the main screen, then the rows. */
abstract class SettingsScreens extends ActivatedDevice {

    /**
     * Set by openFromDrawer and null until then.
     */
    protected ActMain main;

    /** Starts the main screen and picks a drawer entry (the drawer closes, the screen follows). */
    protected void openFromDrawer(int itemId) {
        main = startMain();
        NavigationView drawer = main.findViewById(R.id.navigation);
        // Fails early when the entry is hidden, for example developer settings without their pref.
        assertTrue(drawer.getMenu().findItem(itemId).isVisible());
        pause();
        drawer.getMenu().performIdentifierAction(itemId, 0);
        // Pausing before and after the action lets the drawer and the new fragment settle before
        // callers read the top fragment.
        pause();
    }

    protected Fragment top() {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        // Takes the last fragment in the manager's list as the one shown; with no fragments,
        // get(-1) throws.
        return fragments.get(fragments.size() - 1);
    }

    protected void assertTop(Class<? extends Fragment> type) {
        assertEquals(type, top().getClass());
    }

    protected void tap(View view) {
        // Asserting a listener first makes a tap on a view without one fail clearly instead of
        // doing nothing.
        assertTrue(view.hasOnClickListeners());
        pause();
        view.performClick();
        idle();
    }

    /** The row of the shown settings list whose title reads the given text. */
    protected View row(String title) {
        View found = find(top().requireView(), title);
        if (found == null) {
            throw new AssertionError("no row titled " + title);
        }
        return found;
    }

    /** Picks the entry of the open choice dialog that reads the given text. */
    protected void choose(String text) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialogList);
        // The shadow's populateItems lays out the list's rows from its adapter, so getChildCount
        // below sees them.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tvSingleChoiceText);
            // Rows without a single-choice label are skipped, and the first row whose label equals
            // the text is tapped.
            if (label != null && text.contentEquals(label.getText())) {
                tap(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no choice " + text);
    }

    protected View row(int titleRes) {
        return row(main.getString(titleRes));
    }

    private static View find(View view, String title) {
        // A settings row is matched by its own title only and its children are not searched, so
        // the first matching row in tree order wins.
        if (view instanceof ListItemSettings) {
            TextView titleView = view.findViewById(R.id.tvSettingsTitle);
            return title.contentEquals(titleView.getText()) ? view : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
