/*
 * Covers two sign-up paths from the chooser. By phone, a prefix and a number typed into separate
 * fields lead to FrgLoginCName. They are stored with login type PHONE and formatted as one number
 * with a leading plus. By e-mail, an address without an @ keeps FrgLoginBSignUp, sets the
 * no_valid_email error on its field and stores no e-mail.
 */
package de.zenvimex.logistics.habbl.work.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.habbl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.account.UserData;

/** Sign up by phone number goes on to the name; an address that is no e-mail is refused. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends LoginTestBase {

    @Test
    public void signUpByPhoneStoresTheNumberAndAsksForTheName() throws Exception {
        click(R.id.btnRegistrationMenuSignUp);
        assertTop(FrgLoginBSignUp.class);
        // No chip is clicked here; the prefix and phone fields are used as FrgLoginBSignUp first
        // shows them.
        type(R.id.etLoginBSignUpPrefix, "49");
        type(R.id.etLoginBSignUpPhoneNumber, "1701234567");
        click(R.id.btnNext);

        assertTop(FrgLoginCName.class);
        UserData user = HabblAccount.getInstance().loadUserData();
        assertEquals("PHONE", user.loginType);
        // Worked through: prefix 49 and the typed digits give "+49" followed by those digits.
        assertEquals("+491701234567", user.getFormattedPhoneNumber());
    }

    @Test
    public void anAddressThatIsNoEmailIsRefused() throws Exception {
        click(R.id.btnRegistrationMenuSignUp);
        click(R.id.chipLoginBSignUpEmail);
        type(R.id.etLoginBSignUpUidEmail, "driver.example.org");
        click(R.id.btnNext);

        assertTop(FrgLoginBSignUp.class);
        assertEquals(login.getString(R.string.no_valid_email),
                String.valueOf(((TextInputLayout) view(R.id.tilLoginBSignUpUidEmail)).getError()));
        // TextUtils.isEmpty is true for null and for an empty string, so either counts as no
        // e-mail stored.
        assertTrue(TextUtils.isEmpty(HabblAccount.getInstance().loadUserData().email));
    }
}
