/*
 * Registers a user with a phone number directly through the identity API, then signs in on the
 * device by the returned user identification. Each character goes into the focused cell of the
 * user-id CodeInputView, and the last one moves on to FrgLoginCName without a click. After the
 * name screen no new principal is created, but the existing one gains a second login. That login
 * is activated with the code from the store, ActMain starts, and the account keeps the user id.
 */
package de.zenvimex.logistics.habbl.work.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.habbl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Executors;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.api.ApiFactory;
import de.zenvimex.logistics.habbl.work.api.logic.IdentityLogic;
import de.zenvimex.logistics.habbl.work.enums.PrincipalState;
import de.zenvimex.logistics.habbl.work.helper.App;
import io.swagger.client.model.IdentityRegisterPrincipalUser;

/** Sign in by the user id of an existing user; the code goes to the user's phone, typed in it activates. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends LoginTestBase {

    @Test
    public void signInByUserIdActivatesTheExistingUser() throws Exception {
        IdentityRegisterPrincipalUser existing = new IdentityRegisterPrincipalUser();
        existing.setFirstname("Erika");
        existing.setLastname("Muster");
        existing.setPhoneNumber("+4915112345678");
        existing.setLoginType(1);
        existing.setDeviceType(0);
        // The API call runs on another thread while get() blocks for its result; a failure in the
        // call comes back as an ExecutionException.
        String userId = Executors.newSingleThreadExecutor()
                .submit(() -> ApiFactory.getIdentityApi(App.get()).registerPrincipalUser(existing)).get()
                .getUserIdentification();
        // The only principal in the store at this point is the one just registered; the size check
        // of 1 later shows that sign-in adds none.
        String principalId = server.store().principalIds().get(0);

        click(R.id.btnRegistrationMenuSignIn);
        assertTop(FrgLoginBSignIn.class);
        click(R.id.chipLoginBSignInUserId);
        // typed: each character moves on to the next cell, the last one goes on by itself
        CodeInputView code = view(R.id.civLoginBSignInUserId);
        for (char c : userId.toCharArray()) {
            ((EditText) code.findFocus()).setText(String.valueOf(c));
            idle();
        }

        assertTop(FrgLoginCName.class);
        // The login type is kept in the user data as the text USERID.
        assertEquals("USERID", HabblAccount.getInstance().loadUserData().loginType);
        type(R.id.etLoginCNameFirstName, "Erika");
        type(R.id.etLoginCNameLastName, "Muster");
        click(R.id.btnNext);

        assertTop(FrgLoginDFinish.class);
        await("registration", () -> principalId.equals(HabblAccount.getInstance().loadUserData().ownPrincipalId));
        assertEquals(1, server.store().principalIds().size());
        // Two logins on one principal: the one from the direct registration and the one this
        // sign-in adds, whose Activated flag is checked at index 1.
        assertEquals(2, server.store().logins(principalId).size());
        ((CodeInputView) view(R.id.civLoginDFinishActivationCode)).setText(server.store().activationCode(principalId));
        click(R.id.btnLoginDFinishSubmit);

        await("activation", () -> HabblAccount.getInstance().loadUserData().principalState == PrincipalState.Active);
        await("ActMain", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(server.store().logins(principalId).get(1).get("Activated").getAsBoolean());
        assertEquals(ActMain.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The stored user id must equal the identification returned when the user was registered.
        assertEquals(userId, HabblAccount.getInstance().loadUserData().userId);
        // the refresh the login starts in the background ends (it stores the account again)
        await("the refresh after the login", () -> !IdentityLogic.InitialRefreshTask.refreshing);
    }
}
