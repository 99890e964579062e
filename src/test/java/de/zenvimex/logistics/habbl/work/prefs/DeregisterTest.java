/*
 * Drives deregistration end to end and checks everything it clears. The test first seeds state
 * that deregistration must remove: a received order with its configuration row, a file in the
 * pictures directory, and a non-default vibrate-on-scan preference. It then opens settings from
 * the main screen's drawer, taps the deregister row and confirms the dialog. Finally it waits for
 * the next activity start before inspecting the database, the account, the file system and the
 * preferences.
 */
package de.zenvimex.logistics.habbl.work.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.habbl.R;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.enums.PrincipalState;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.FileUtils;
import de.zenvimex.logistics.habbl.work.login.ActInitialisation;
import de.zenvimex.logistics.habbl.work.prefs.redesign.FrgSettingsMain;

/** Settings → deregister → logout wipes the orders, the account and the files and restarts at the login. */
@RunWith(RobolectricTestRunner.class)
public class DeregisterTest extends ActivatedDevice {

    @Test
    public void deregisterWipesTheDeviceAndRestartsAtTheLogin() throws Exception {
        receiveOrder();
        // Precondition: exactly one Configuration row exists after the order arrives, so the later
        // count of zero shows that the wipe removed it, not that none was written.
        assertEquals(1, SQLite.select().from(Configuration.class).queryList().size());
        File picture = new File(FileUtils.getPicturesDirectory(), "photo.jpg");
        assertTrue(picture.createNewFile());
        // Set away from the value asserted at the end, so the final assertTrue shows the
        // preference was reset.
        SharedPrefs.getInstance().vibrateOnScan.set(false);

        ActMain main = startMain();
        ((NavigationView) main.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.drawer_item_settings, 0);
        // Lets the drawer action show the settings fragment before the fragment list is read.
        pause();
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list is taken as the one on screen.
        assertEquals(FrgSettingsMain.class, fragments.get(fragments.size() - 1).getClass());
        main.findViewById(R.id.itemDeregister).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();

        // The restart happens asynchronously, so the test waits until an activity start is
        // recorded; getNextStartedActivity then takes that intent off the shadow's queue.
        await("restart", () -> shadowOf(App.getInstance()).peekNextStartedActivity() != null);
        Intent restart = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(ActInitialisation.class.getName(), restart.getComponent().getClassName());
        assertEquals(0, SQLite.select().from(Configuration.class).queryList().size());
        // The account is back in its not-activated state, and the next line checks that its own
        // principal id is empty.
        assertEquals(PrincipalState.NotActivated, HabblAccount.getInstance().loadUserData().principalState);
        assertEquals("", HabblAccount.getInstance().loadUserData().ownPrincipalId);
        assertFalse(picture.exists());
        assertTrue(SharedPrefs.getInstance().vibrateOnScan.get());
    }
}
