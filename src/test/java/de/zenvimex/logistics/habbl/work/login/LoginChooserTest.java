/*
 * From the chooser, taps sign in and presses back twice. The first back returns to
 * FrgLoginAChoose; the second leaves the chooser on top and the activity not finishing.
 */
package de.zenvimex.logistics.habbl.work.login;

import static org.junit.Assert.assertFalse;

import com.habbl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login chooser leads to sign in, back returns to it, and back on the chooser does not leave the app. */
@RunWith(RobolectricTestRunner.class)
public class LoginChooserTest extends LoginTestBase {

    @Test
    public void signInOpensAndBackStopsAtTheChooser() throws Exception {
        click(R.id.btnRegistrationMenuSignIn);
        assertTop(FrgLoginBSignIn.class);

        login.onBackPressed();
        idle();
        assertTop(FrgLoginAChoose.class);

        login.onBackPressed();
        idle();
        assertTop(FrgLoginAChoose.class);
        assertFalse(login.isFinishing());
    }
}
