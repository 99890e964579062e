/*
 * Signs up by e-mail through the name screen to FrgLoginDFinish, then checks both sides. The
 * server store holds one principal containing the e-mail and first name, and one login that is not
 * yet activated; the account holds the same principal id. The activation code is read from the
 * store, set in the CodeInputView and submitted. Afterwards the account is Active, the login is
 * activated at the server, and ActInitialisation starts ActMain and finishes.
 */
package de.zenvimex.logistics.habbl.work.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.habbl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.api.logic.IdentityLogic;
import de.zenvimex.logistics.habbl.work.enums.PrincipalState;

/** Sign up by e-mail, the device user is registered at the backend, the mailed code activates it, ActMain opens. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndActivateTest extends LoginTestBase {

    @Test
    public void signUpByEmailRegistersAndTheMailedCodeActivates() throws Exception {
        click(R.id.btnRegistrationMenuSignUp);
        assertTop(FrgLoginBSignUp.class);
        click(R.id.chipLoginBSignUpEmail);
        type(R.id.etLoginBSignUpUidEmail, "driver@example.org");
        click(R.id.btnNext);

        assertTop(FrgLoginCName.class);
        type(R.id.etLoginCNameFirstName, "Erika");
        type(R.id.etLoginCNameLastName, "Muster");
        click(R.id.btnNext);

        assertTop(FrgLoginDFinish.class);
        // Registration completes off the main thread, so the store and the account are awaited in
        // one condition; get(0) below also needs the list non-empty.
        await("registration", () -> !server.store().principalIds().isEmpty()
                && !HabblAccount.getInstance().loadUserData().ownPrincipalId.isEmpty());
        String principalId = server.store().principalIds().get(0);
        assertEquals(principalId, HabblAccount.getInstance().loadUserData().ownPrincipalId);
        JsonObject principal = server.store().principal(principalId);
        assertTrue(principal.toString(), principal.toString().contains("driver@example.org"));
        assertTrue(principal.toString(), principal.toString().contains("Erika"));
        List<JsonObject> logins = server.store().logins(principalId);
        // Exactly one login exists, so get(0) is the one this sign-up created, and its Activated
        // flag is read again after submitting.
        assertEquals(1, logins.size());
        assertEquals(4, logins.get(0).get("LoginType").getAsInt());
        assertEquals(false, logins.get(0).get("Activated").getAsBoolean());

        String code = server.store().activationCode("driver@example.org");
        assertNotNull(code);
        CodeInputView codeInput = view(R.id.civLoginDFinishActivationCode);
        // The code is set on the CodeInputView in one call, while SignInTest types a code cell by
        // cell.
        codeInput.setText(code);
        click(R.id.btnLoginDFinishSubmit);

        await("activation", () -> HabblAccount.getInstance().loadUserData().principalState == PrincipalState.Active);
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity below
        // still returns it.
        await("ActMain", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(server.store().logins(principalId).get(0).get("Activated").getAsBoolean());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ActMain.class.getName(), next.getComponent().getClassName());
        // isFinishing shows that the login activity closed itself after starting ActMain.
        assertTrue(login.isFinishing());
        // the login's background refresh ends before the next test resets the account
        await("refresh", () -> !IdentityLogic.InitialRefreshTask.refreshing);
    }
}
