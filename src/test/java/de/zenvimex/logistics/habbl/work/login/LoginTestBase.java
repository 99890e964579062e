/*
 * Each login test starts a BackendServer, stores its URL as the base URL and calls
 * ApiFactory.initialize. It then launches ActMain with the launcher intent and follows the intent
 * ActMain starts into ActInitialisation, until FrgLoginAChoose is on top. Everything after that
 * drives the login activity through the paused main looper. Clicks wait out the click listeners'
 * one-second window, typed text is set directly, the top fragment is read from the fragment
 * manager, and background results are polled for by await. The server is stopped after every test.
 */
package de.zenvimex.logistics.habbl.work.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.habbl.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.api.ApiFactory;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

/** Login tests: the backend stand-in on loopback, the app started from the launcher up to the login chooser. */
public abstract class LoginTestBase {

    protected BackendServer server;
    protected ActInitialisation login;

    @Before
    public void startAtLoginChooser() throws Exception {
        // a fresh install: no account left from an earlier test in this JVM
        HabblAccount.getInstance().resetAccount();
        Application app = RuntimeEnvironment.getApplication();
        server = BackendServer.start(0);
        // The base URL is set to the new server before ApiFactory.initialize is called.
        SharedPrefs.getInstance().baseUrl.set(server.url());
        ApiFactory.initialize();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs the activity through create, start, resume and visible before get() returns
        // it.
        ActMain main = Robolectric.buildActivity(ActMain.class, launcher).setup().get();
        // the login check answers from a worker thread
        await("the login screen started", () -> shadowOf(main).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent that the await only peeked at; the check
        // below fails if ActMain started anything but ActInitialisation first.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActInitialisation.class.getName(), next.getComponent().getClassName());
        // The login activity is built from that exact intent, so any extras ActMain put on it
        // reach the login.
        login = Robolectric.buildActivity(ActInitialisation.class, next).setup().get();
        idle();
        assertTop(FrgLoginAChoose.class);
    }

    @After
    public void stopServer() {
        // Each @Before starts a new server, so each test stops its own.
        server.stop();
    }

    protected static void idle() {
        // Runs the tasks already due on the main looper; tasks posted with a delay stay queued
        // until the looper clock passes them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment shown on top in the login's container. */
    protected Fragment top() {
        List<Fragment> fragments = login.getSupportFragmentManager().getFragments();
        // The last entry of getFragments is taken as the one on top; with no fragments, get(-1)
        // throws IndexOutOfBoundsException.
        return fragments.get(fragments.size() - 1);
    }

    protected void assertTop(Class<? extends Fragment> type) {
        assertEquals(type, top().getClass());
    }

    protected <T extends View> T view(int id) {
        return login.findViewById(id);
    }

    protected void click(int id) {
        // The failure message gives the view's resource entry name, so a disabled button fails
        // here and is never clicked to no effect.
        assertTrue("not clickable: " + login.getResources().getResourceEntryName(id), view(id).isEnabled());
        // a user's taps are more than a second apart (the app's click listeners drop quicker ones)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view(id).performClick();
        idle();
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
        // setText calls the text watchers at once; idle then runs anything they posted.
        idle();
    }

    /** Idles the main looper until the condition holds (background tasks post their results there). */
    protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20 seconds of wall-clock time. The condition is checked before any
        // sleep, so one that already holds returns at once.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The 20 ms sleep lets worker threads progress before idle runs the results they
            // posted to the main looper.
            Thread.sleep(20);
            idle();
        }
    }
}
