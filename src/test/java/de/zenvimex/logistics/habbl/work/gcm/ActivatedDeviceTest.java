package de.zenvimex.logistics.habbl.work.gcm;

import static org.junit.Assert.assertTrue;

import com.habbl.backend.BackendServer;

import org.junit.After;
import org.junit.Before;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.account.UserData;
import de.zenvimex.logistics.habbl.work.api.ApiFactory;
import de.zenvimex.logistics.habbl.work.enums.PrincipalState;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import io.swagger.client.api.IdentityApi;
import io.swagger.client.model.IdentityRegisterPrincipalUser;
import io.swagger.client.model.IdentityRegisterPrincipalUserResult;

/** A device registered and activated against the backend stand-in, stored as the login tasks store it. */
public abstract class ActivatedDeviceTest {

    protected BackendServer server;
    protected String principalId;

    @Before
    public void activateDevice() throws Exception {
        server = BackendServer.start(0);
        SharedPrefs.getInstance().baseUrl.set(server.url());
        ApiFactory.initialize();
        IdentityApi identity = ApiFactory.getIdentityApi(App.get());
        IdentityRegisterPrincipalUser user = new IdentityRegisterPrincipalUser();
        user.setFirstname("Erika");
        user.setLastname("Muster");
        user.setPhoneNumber("+4915112345678");
        user.setLoginType(1);
        user.setDeviceType(0);
        IdentityRegisterPrincipalUserResult registered = offMain(() -> identity.registerPrincipalUser(user));
        offMain(() -> {
            identity.activatePrincipal(registered.getAuthToken(), server.store().activationCode(registered.getAuthToken()));
            return null;
        });
        UserData userData = HabblAccount.getInstance().getUserData();
        userData.ownPrincipalId = registered.getPrincipalId();
        userData.loginId = registered.getLoginId();
        userData.principalState = PrincipalState.Active;
        HabblAccount.getInstance().storeUserData(userData);
        HabblAccount.getInstance().setAuthToken(registered.getAuthToken());
        principalId = registered.getPrincipalId();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The app calls the blocking client from its services' worker threads, never the main thread. */
    protected static <T> T offMain(Callable<T> call) throws Exception {
        try {
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
