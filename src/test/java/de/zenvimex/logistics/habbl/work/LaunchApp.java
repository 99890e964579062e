/*
 * Runs the app's start path inside Robolectric against a local backend server and follows each
 * activity the launcher hands over to, until one starts nothing further. The base URL preference
 * and ApiFactory are set before any activity is built, so the app talks to that server from its
 * first request. The last activity's decor view is printed as an indented tree and drawn to a PNG
 * through ScreenCheck.writePicture. The server is stopped in the finally block even when a step
 * throws.
 */
package de.zenvimex.logistics.habbl.work;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.habbl.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import de.zenvimex.logistics.habbl.work.api.ApiFactory;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

/**
 * The app's start under Robolectric, its host here: the Application from the manifest, then the launcher
 * activity (and whatever it hands over to), against the backend stand-in on a loopback port. Prints the
 * view tree of the screen that shows and writes target/screenshots/launch.png.
 * Run: mvn -B test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class LaunchApp {

    /**
     * Lets the class run as a plain Java program: JUnit runs the Robolectric test, failure traces
     * go to standard error, and the exit code is 0 on success and 1 otherwise.
     */
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(LaunchApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // With 0 passed, the server's real address is read back from server.url() and not assumed.
        BackendServer server = BackendServer.start(0);
        try {
            SharedPrefs.getInstance().baseUrl.set(server.url());
            ApiFactory.initialize();
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity front = null;
            // Each pass builds the activity the intent names and runs it through setup. It then
            // drains the main looper so queued work such as a startActivity call runs, and takes
            // the next started intent. A null intent ends the chain, leaving front on the last
            // screen.
            while (intent != null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("LaunchApp: starting " + type.getName());
                front = Robolectric.buildActivity(type, intent).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(front).getNextStartedActivity();
            }
            View root = front.getWindow().getDecorView();
            dump(root, 0);
            File out = new File("target/screenshots/launch.png");
            ScreenCheck.writePicture(root, out);
            System.out.println("LaunchApp: " + front.getClass().getSimpleName() + " shown, wrote " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Prints only visible views, two spaces of indent per level, with the resource entry name and
     * any non-empty text; an invisible or gone view hides its whole subtree.
     */
    private static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1);
            }
        }
    }
}
