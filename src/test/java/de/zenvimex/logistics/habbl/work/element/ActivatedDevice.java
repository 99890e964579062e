package de.zenvimex.logistics.habbl.work.element;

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
import de.zenvimex.logistics.habbl.work.api.logic.QueueLogic;
import de.zenvimex.logistics.habbl.work.enums.PrincipalState;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import io.swagger.client.api.IdentityApi;
import io.swagger.client.model.IdentityRegisterPrincipalUser;
import io.swagger.client.model.IdentityRegisterPrincipalUserResult;

/**
 * Shared setup: the backend stand-in, and a device registered and activated against it through the app's
 * API client, its login stored through the app's account classes as RegisterPrincipalTask and
 * ActivateUserTask store it.
 */
public abstract class ActivatedDevice {

    protected BackendServer server;
    protected String principalId;

    /** A one-element order as the backend sends it: the root (a workflow) with one text element. */
    protected static final String ORDER_JSON = "{\"Id\":\"app-1\",\"DefaultLanguage\":\"en\",\"Element\":{\"Id\":\"root-1\","
            + "\"Payload\":{\"Title\":{\"en\":\"Tour Hamburg\"}},\"SubElements\":[{\"Id\":\"el-1\",\"ElementType\":20,"
            + "\"Payload\":{\"Title\":{\"en\":\"Check the load\"}}}]}}";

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
        userData.firstName = "Erika";
        userData.lastName = "Muster";
        userData.ownPrincipalId = registered.getPrincipalId();
        userData.loginId = registered.getLoginId();
        userData.userId = registered.getUserIdentification();
        userData.principalState = PrincipalState.Active;
        HabblAccount.getInstance().storeUserData(userData);
        HabblAccount.getInstance().setAuthToken(registered.getAuthToken());
        principalId = registered.getPrincipalId();
    }

    @After
    public void stopServer() {
        // The account singleton outlives the test's application: back to a device that is not activated.
        HabblAccount.getInstance().resetAccount();
        server.stop();
    }

    /** Puts an order on the stand-in and lets the app take its push from the queue, as the app's poll does. */
    protected String receiveOrder() throws Exception {
        String orderId = server.store().putOrder(principalId, ORDER_JSON);
        offMain(() -> {
            new QueueLogic().processQueue();
            return null;
        });
        return orderId;
    }

    /** The app calls the blocking client from worker threads, never the main thread. */
    protected static <T> T offMain(Callable<T> call) throws Exception {
        try {
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(50);
    }
}
