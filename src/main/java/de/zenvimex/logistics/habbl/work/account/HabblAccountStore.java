/*
 * Persists the account through Android's AccountManager, using one Account built from the
 * AccountStrings name and type. Each profile field is stored as a user-data string under the key
 * that loadUserData reads. The token is stored under the token-type key. setUserData adds the
 * account before writing fields, and resetAccount removes it after writing the blank profile.
 */
package de.zenvimex.logistics.habbl.work.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Build;
import android.os.Bundle;

import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

public class HabblAccountStore extends HabblAccount {
    private final AccountStrings strings;
    private AccountManager accountManager;
    private Account account;

    HabblAccountStore() {
        strings = AccountStrings.create();
        accountManager = AccountManager.get(App.getInstance());
        // The name and type are the same every time, so every instance refers to the same system
        // account.
        account = new Account(strings.getAccountName(), strings.getAccountType());
    }

    public boolean exists() {
        // True as soon as any account of this type is registered.
        return accountManager.getAccountsByType(strings.getAccountType()).length > 0;
    }

    public void setUserData(UserData userData) {
        // The account is added with an empty password and no extras. If it already exists,
        // addAccountExplicitly returns false and leaves it in place, so repeated calls do not
        // create duplicates.
        accountManager.addAccountExplicitly(account, "", null);
        super.setUserData(userData);
    }

    public void resetAccount() {
        super.resetAccount();
        // removeAccountExplicitly exists from API 22 onward. Older releases use the asynchronous
        // removeAccount with no callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
            accountManager.removeAccountExplicitly(account);
        else
            accountManager.removeAccount(account, null, null);
    }

    @Override
    public String getAuthToken2() {
        // getResult blocks until AccountManager answers, so this call belongs off the main thread.
        // On failure only a log line is written, and the cache stays null so the next call tries
        // again.
        if (cachedAuthToken == null) {
            try {
                Bundle bundle = AccountManager.get(App.getInstance()).getAuthToken(account, strings.getTokenTypeKey(), null, false, null, null).getResult();
                // String.valueOf turns a missing token into "null". That value is cached, so later
                // calls return null without asking AccountManager again until the cache is
                // cleared.
                cachedAuthToken = String.valueOf(bundle.get("authtoken"));
            } catch (Exception e) {
                Logger.info(getClass(), "getAuthToken");
            }
        }
        if ("null".equals(cachedAuthToken))
            return null;
        else
            return cachedAuthToken;
    }

    String getStoredValue(final String key) {
        String response = null;
        try {
            // A key that is not present becomes "". A RuntimeException leaves the value null. Both
            // cases reach the Language fallback below.
            response = accountManager.getUserData(account, key);
            if (response == null)
                response = "";
        } catch (RuntimeException e) {
            Logger.warningWithError(getClass(), "getNullsaveUserData RuntimeException", e);
        }
        if ((response == null || response.isEmpty()) && key.equals("Language")) {
            Logger.warning(getClass(), "langugae in user data is null, recover from sharedprefs");
            response = SharedPrefs.getDefault().language.get();
            if (response == null || response.isEmpty()) {
                response = LocaleManager.getDeviceLanguage();
                SharedPrefs.getDefault().language.set(response);
            }
        }
        return response;
    }

    public void setAuthToken(String loginToken) {
        // Updating the static cache lets getAuthToken2 return the new token without a lookup.
        cachedAuthToken = loginToken;
        accountManager.setAuthToken(account, strings.getTokenTypeKey(), loginToken);
    }

    /**
     * Each field is written on its own. A null principalState or theme skips the write, so the
     * previously stored value stays.
     */
    public void storeUserData(UserData userData) {
        super.storeUserData(userData);
        accountManager.setUserData(account, "FirstName", userData.firstName);
        accountManager.setUserData(account, "LastName", userData.lastName);
        accountManager.setUserData(account, "Language", userData.language);
        accountManager.setUserData(account, "PhoneNumber1", userData.phoneNumber);
        accountManager.setUserData(account, "PhonePrefix1", userData.phonePrefix);
        if (userData.principalState != null)
            accountManager.setUserData(account, "PrincipalState", userData.principalState.toString());
        accountManager.setUserData(account, "GcmId", userData.gcmId);
        accountManager.setUserData(account, "OwnPrincipalId", userData.ownPrincipalId);
        accountManager.setUserData(account, "LoginId", userData.loginId);
        accountManager.setUserData(account, "SmsActivationCode", userData.activationCode);
        accountManager.setUserData(account, "Email", userData.email);
        accountManager.setUserData(account, "UserId", userData.userId);
        accountManager.setUserData(account, "LoginType", userData.loginType);
        // Stored as decimal text, for example "3", and read back in loadUserData.
        accountManager.setUserData(account, "NotificationType", userData.notificationType + "");
        accountManager.setUserData(account, "NotificationTarget", userData.notificationTarget);
        if (userData.theme != null)
            accountManager.setUserData(account, "Theme", userData.theme.toString());
    }
}
