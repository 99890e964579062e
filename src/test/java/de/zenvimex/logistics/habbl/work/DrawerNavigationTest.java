/*
 * Starts the main activity on an already activated device and runs through every drawer entry in
 * turn. After each one it checks that the content frame holds the matching fragment and that the
 * drawer marks that entry as checked. Each round opens the drawer and fires the menu item's action
 * directly instead of tapping it. It then moves the main looper's clock past the drawer's closing,
 * so the deferred fragment swap has run. The start entry comes last, so the walk ends back on the
 * dashboard.
 */
package de.zenvimex.logistics.habbl.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.habbl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import de.zenvimex.logistics.habbl.work.chat.FrgChatConversations;
import de.zenvimex.logistics.habbl.work.dispo.FrgDispo;
import de.zenvimex.logistics.habbl.work.element.FrgConfigurations;
import de.zenvimex.logistics.habbl.work.linkage.FrgLinkageList;
import de.zenvimex.logistics.habbl.work.news.FrgTasks;
import de.zenvimex.logistics.habbl.work.prefs.redesign.FrgSettingsMain;

/** Each entry of the navigation drawer opens its screen, and home brings the dashboard back. */
@RunWith(RobolectricTestRunner.class)
public class DrawerNavigationTest extends ActivatedDevice {

    @Test
    public void eachDrawerEntryOpensItsScreen() {
        ActMain main = startMain();
        NavigationView drawer = main.findViewById(R.id.navigation);
        // Pairs of menu item id and the fragment class that id must put into the content frame.
        Object[][] entries = {
                {R.id.drawer_item_orders, FrgConfigurations.class},
                {R.id.drawer_item_tasks, FrgTasks.class},
                {R.id.drawer_item_linkage, FrgLinkageList.class},
                {R.id.drawer_item_dispo, FrgDispo.class},
                {R.id.drawer_item_chat, FrgChatConversations.class},
                {R.id.drawer_item_settings, FrgSettingsMain.class},
                {R.id.drawer_item_start, FrgHome.class},
        };
        for (Object[] entry : entries) {
            main.toggleDrawer();
            idle();
            // performIdentifierAction returns true only when the menu found an item with that id
            // and its action was handled, so a missing or unhandled entry fails here.
            assertTrue(drawer.getMenu().performIdentifierAction((Integer) entry[0], 0));
            // the screen is swapped once the drawer has closed (250 ms)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            assertEquals(entry[1], shown.getClass());
            // The unboxing cast picks assertEquals' primitive overload, so the checked item's id
            // is compared by value with the entry's id.
            assertEquals((int) (Integer) entry[0], drawer.getCheckedItem().getItemId());
        }
    }
}
