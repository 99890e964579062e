/*
 * Signs up by e-mail as far as FrgLoginCName. A one-letter first name keeps that screen and sets
 * the nameNeedsTwoCharacters error on the first-name field. A first name with a trailing space
 * then moves on to FrgLoginDFinish and is stored without the space.
 */
package de.zenvimex.logistics.habbl.work.login;

import static org.junit.Assert.assertEquals;

import com.google.android.material.textfield.TextInputLayout;
import com.habbl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.account.HabblAccount;

/** A name of one letter is refused; two letters or more go on to the registration. */
@RunWith(RobolectricTestRunner.class)
public class NameTest extends LoginTestBase {

    @Test
    public void aOneLetterNameIsRefusedAndAFullNameIsStoredTrimmed() throws Exception {
        click(R.id.btnRegistrationMenuSignUp);
        click(R.id.chipLoginBSignUpEmail);
        type(R.id.etLoginBSignUpUidEmail, "driver@example.org");
        click(R.id.btnNext);
        assertTop(FrgLoginCName.class);

        type(R.id.etLoginCNameFirstName, "E");
        type(R.id.etLoginCNameLastName, "Muster");
        click(R.id.btnNext);
        assertTop(FrgLoginCName.class);
        assertEquals(login.getString(R.string.nameNeedsTwoCharacters),
                String.valueOf(((TextInputLayout) view(R.id.tilLoginCNameFirstName)).getError()));

        type(R.id.etLoginCNameFirstName, "Erika ");
        click(R.id.btnNext);
        assertTop(FrgLoginDFinish.class);
        assertEquals("Erika", HabblAccount.getInstance().loadUserData().firstName);
        assertEquals("Muster", HabblAccount.getInstance().loadUserData().lastName);
    }
}
