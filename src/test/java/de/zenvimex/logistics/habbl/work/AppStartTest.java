/*
 * Runs without ActivatedDevice's setup, so the test first asserts that the account singleton reads
 * NotActivated. It then follows the launch through ActMain into ActInitialisation and checks that
 * screen's two menu buttons.
 */
package de.zenvimex.logistics.habbl.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.database.HabblDataBase;
import de.zenvimex.logistics.habbl.work.enums.PrincipalState;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.login.ActInitialisation;

/** The app starts from the launcher, and a device that is not activated is sent to the login. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherSendsADeviceThatIsNotActivatedToTheLoginChooser() {
        Application app = RuntimeEnvironment.getApplication();
        // Fails unless the application Robolectric built is App.
        assertTrue(app instanceof App);
        // Opening a writable database early makes a broken database setup fail here rather than
        // inside an activity.
        assertNotNull(FlowManager.getDatabase(HabblDataBase.class).getWritableDatabase());

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ActMain.class.getName(), launcher.getComponent().getClassName());
        ActMain main = Robolectric.buildActivity(ActMain.class, launcher).setup().get();
        // Runs what ActMain posted to the main looper before its started activities are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PrincipalState.NotActivated, HabblAccount.getInstance().loadUserData().principalState);
        // getNextStartedActivity removes the intent it returns; it would be null, and the next
        // line would throw, if ActMain started nothing.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActInitialisation.class.getName(), next.getComponent().getClassName());

        ActInitialisation login = Robolectric.buildActivity(ActInitialisation.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected labels are English, so the test assumes the default resources resolve to
        // English.
        assertEquals("Sign in", ((TextView) login.findViewById(com.habbl.R.id.btnRegistrationMenuSignIn)).getText().toString());
        assertEquals("Sign up", ((TextView) login.findViewById(com.habbl.R.id.btnRegistrationMenuSignUp)).getText().toString());
    }
}
