/*
 * Service that the system binds to for account operations. onCreate builds one
 * AccountAuthenticator, and onBind returns that authenticator's binder.
 */
package de.zenvimex.logistics.habbl.work.account;

import android.accounts.AbstractAccountAuthenticator;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticatationService extends Service {

    private AccountAuthenticator authenticator = null;

    @Override
    public IBinder onBind(Intent intent) {
        AbstractAccountAuthenticator current = authenticator;
        IBinder ret = null;
        // ret stays null only while onCreate has not yet set the authenticator.
        if (current != null)
            ret = current.getIBinder();
        return ret;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        authenticator = new AccountAuthenticator(this);
    }

}
