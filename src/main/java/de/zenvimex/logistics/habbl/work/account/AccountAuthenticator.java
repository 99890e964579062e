/*
 * Plugs the app into Android's account framework: the system reaches addAccount and getAuthToken
 * through the binder that AuthenticatationService hands out. Each answer is a Bundle that either
 * carries a result or carries an Intent for the framework to launch so the user can supply input.
 * Token types, extra keys and labels all come from the AccountStrings object built in the
 * constructor, so the requesting side and this side use the same strings. getAuthToken first
 * checks the requested type, then looks in AccountManager's token cache, and sends the user to a
 * screen only when no token is found. Confirm, edit and update operations return null.
 */
package de.zenvimex.logistics.habbl.work.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.login.ActInitialisation;

public class AccountAuthenticator extends AbstractAccountAuthenticator {

    private final Context context;
    private final AccountStrings strings;

    AccountAuthenticator(Context context) {
        super(context);

        this.context = context;
        this.strings = AccountStrings.create();
    }

    /**
     * No account is created here. The KEY_INTENT bundle tells AccountManager to start
     * ActInitialisation, and the response object passed in the extras lets that activity report
     * the finished account back to the caller. SINGLE_TOP and CLEAR_TOP bring an existing instance
     * to the front instead of stacking a new one.
     */
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {

        Logger.debug(getClass(), "> addAccount");
        final Intent intent = new Intent(context, ActInitialisation.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(strings.getAccountType(), accountType);
        intent.putExtra(strings.getTokenTypeKey(), authTokenType);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        final Bundle bundle = new Bundle();

        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {

        Logger.debug(getClass(), "> getAuthToken");
        // Only the read-only and full-access types from AccountStrings are served. Any other type,
        // for example "authTokenType", gets back a bundle holding only KEY_ERROR_MESSAGE.
        // authTokenType must not be null, because equals is called on it.
        if (!authTokenType.equals(strings.getReadOnlyTokenType()) && !authTokenType.equals(strings.getFullAccessTokenType())) {
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");
            return result;
        }

        AccountManager accountManager = AccountManager.get(context);
        // peekAuthToken only reads the token AccountManager has cached for this account and type.
        // It does not call back into this authenticator, so getAuthToken cannot recurse through
        // it.
        String authToken = accountManager.peekAuthToken(account, authTokenType);
        Logger.debug(getClass(), "> peekAuthToken returned - " + authToken);

        // authToken can be null
        if (TextUtils.isEmpty(authToken) && accountManager.getPassword(account) != null) {
            try {
                Logger.debug(getClass(), "> re-authenticating with the existing password");
                authToken = "qqqqqqqq_NEW_ONE_qqqqqqqqqqqq";
            } catch (Exception e) {
                Logger.warningWithError(getClass(), e.getMessage(), e);
            }
        }

        // A non-empty token completes the request at once, and the caller receives the account
        // name, account type and token.
        if (!TextUtils.isEmpty(authToken)) {
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
            return result;
        }

        // With no token, the caller gets an Intent for ActMain instead. It carries the response
        // plus the account and token details, so the activity can collect credentials and finish
        // the pending request.
        final Intent intent = new Intent(context, ActMain.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        intent.putExtra(strings.getAccountType(), account.type);
        intent.putExtra(strings.getTokenTypeKey(), authTokenType);
        intent.putExtra(strings.getAccountName(), account.name);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    /**
     * The two known types map to their fixed labels. Any other value, for example "X", yields "X
     * (Label)", and null yields "null (Label)".
     */
    public String getAuthTokenLabel(String authTokenType) {
        if (strings.getFullAccessTokenType().equals(authTokenType))
            return strings.getFullAccessLabel();
        else if (strings.getReadOnlyTokenType().equals(authTokenType))
            return strings.getReadOnlyLabel();
        else
            return authTokenType + " (Label)";
    }

    /**
     * Every feature is reported as unsupported, so account queries that require features leave
     * this account out.
     */
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        final Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        return null;
    }
}
