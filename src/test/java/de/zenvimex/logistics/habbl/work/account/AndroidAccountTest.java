/*
 * Checks the Android account an activated device ends up with: exactly one account of the app's
 * type, under a fixed name. Its user data and cached token must match the inherited principalId
 * and authToken. The test then binds AuthenticatationService as the system would and turns its
 * binder into an IAccountAuthenticator. It calls addAccount and then getAuthToken twice through a
 * local response stub. The stub appends every result, or null for an error, to results, so the
 * list's indices follow the call order.
 */
package de.zenvimex.logistics.habbl.work.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.login.ActInitialisation;

/** The activated login is the Android account "HABBL APP"; its authenticator answers the system through the bound service. */
@RunWith(RobolectricTestRunner.class)
public class AndroidAccountTest extends ActivatedDevice {

    @Test
    public void activatedLoginIsTheAndroidAccountServedByTheAuthenticator() throws Exception {
        AccountManager accountManager = AccountManager.get(App.getInstance());
        Account[] accounts = accountManager.getAccountsByType("com.habbl");
        assertEquals(1, accounts.length);
        Account account = accounts[0];
        assertEquals("HABBL APP", account.name);
        assertEquals(principalId, accountManager.getUserData(account, "OwnPrincipalId"));
        assertEquals("Active", accountManager.getUserData(account, "PrincipalState"));
        // peekAuthToken only reads the token cached for that type and doesn't ask the
        // authenticator.
        assertEquals(authToken, accountManager.peekAuthToken(account, "authTokenType"));

        // the system binds the authenticator service and calls it through the binder
        shadowOf(App.getInstance()).grantPermissions("android.permission.ACCOUNT_MANAGER");
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
                Robolectric.buildService(AuthenticatationService.class).create().get()
                        .onBind(new Intent("android.accounts.AccountAuthenticator")));
        List<Bundle> results = new ArrayList<>();
        // The binder lives in the same process, so asInterface yields the local object and each
        // call has put its answer into results by the time it returns.
        IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
            @Override public void onResult(Bundle value) { results.add(value); }
            @Override public void onRequestContinued() { }
            @Override public void onError(int errorCode, String errorMessage) { results.add(null); }
        };

        // addAccount answers with an intent to ActInitialisation under KEY_INTENT, which must be
        // the first result.
        authenticator.addAccount(response, "com.habbl", "Full access", null, new Bundle());
        Intent addAccount = results.get(0).getParcelable(AccountManager.KEY_INTENT);
        assertEquals(ActInitialisation.class.getName(), addAccount.getComponent().getClassName());

        authenticator.getAuthToken(response, account, "Full access", new Bundle());
        assertEquals("HABBL APP", results.get(1).getString(AccountManager.KEY_ACCOUNT_NAME));
        assertEquals("com.habbl", results.get(1).getString(AccountManager.KEY_ACCOUNT_TYPE));
        // The token for the supported type is checked against a fixed value, not against
        // authToken.
        assertEquals("qqqqqqqq_NEW_ONE_qqqqqqqqqqqq", results.get(1).getString(AccountManager.KEY_AUTHTOKEN));

        // An unsupported type is answered through onResult with an error message in the bundle;
        // had onError been called, results.get(2) would be null and this line would throw.
        authenticator.getAuthToken(response, account, "other", new Bundle());
        assertEquals("invalid authTokenType", results.get(2).getString(AccountManager.KEY_ERROR_MESSAGE));
    }
}
