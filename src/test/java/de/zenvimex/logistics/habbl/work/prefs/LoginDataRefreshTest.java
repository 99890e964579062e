/*
 * Checks that a LOGIN_DATA_CHANGED push makes the app fetch its login data and store the backend's
 * answer. The test fills the fake server's store with a newest version, two future dates and a
 * theme, and queues the push. It then processes the queue off the main thread and reads the
 * preferences and the account.
 */
package de.zenvimex.logistics.habbl.work.prefs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.api.logic.QueueLogic;
import de.zenvimex.logistics.habbl.work.enums.Theme;

/** A LOGIN_DATA_CHANGED push makes the app load its login data and keep what the backend says. */
@RunWith(RobolectricTestRunner.class)
public class LoginDataRefreshTest extends ActivatedDevice {

    @Test
    public void loginDataChangedPushStoresVersionDatesAndTheme() throws Exception {
        // Warning date one day ahead and out date seven days ahead, since 86,400,000 ms is one
        // day.
        Date warning = new Date(System.currentTimeMillis() + 86_400_000L);
        Date out = new Date(System.currentTimeMillis() + 7 * 86_400_000L);
        server.store().setNewestVersion("9.1.0", warning, out);
        server.store().setTheme(principalId, Theme.gel.toString());
        server.store().queuePush(principalId, "LOGIN_DATA_CHANGED", null, null);

        // processQueue runs through offMain, and the lambda returns null only because the helper
        // takes a value-returning lambda.
        offMain(() -> {
            new QueueLogic().processQueue();
            return null;
        });

        SharedPrefs prefs = SharedPrefs.getDefault();
        assertEquals("9.1.0", prefs.newestVersion.get());
        // Compared in whole seconds, so milliseconds lost on the way through the backend or the
        // prefs do not fail the test; for example, 5123 ms and 5000 ms both give 5.
        assertEquals(warning.getTime() / 1000, prefs.versionWarningDateDate.get() / 1000);
        assertEquals(out.getTime() / 1000, prefs.versionOutDateDate.get() / 1000);
        assertEquals(Theme.gel, HabblAccount.getInstance().loadUserData().theme);
        // the device's version went along with the request
        assertEquals("2.4.1-web", server.store().logins(principalId).get(0).get("AppVersion").getAsString());
    }
}
