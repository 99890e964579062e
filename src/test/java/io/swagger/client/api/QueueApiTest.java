/*
 * Runs the generated IdentityApi and QueueApi against a BackendServer started fresh for each test,
 * sharing one ApiInvoker over a Volley queue. activatedToken registers a user and activates it
 * with the code read from the server's store, giving a token that queue calls accept. The queue
 * test stores one push, reads it, acknowledges it and reads again. The other test shows that an
 * unknown token surfaces as an ApiException carrying the HTTP status.
 */
package io.swagger.client.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.volley.toolbox.Volley;
import com.habbl.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.model.IdentityRegisterPrincipalUser;
import io.swagger.client.model.IdentityRegisterPrincipalUserResult;
import io.swagger.client.model.QueueResult;

/** The generated client against the backend stand-in: the push queue that devices without Play services poll. */
@RunWith(RobolectricTestRunner.class)
public class QueueApiTest {

    private BackendServer server;
    private ApiInvoker invoker;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port; url() then reports the one chosen.
        server = BackendServer.start(0);
        invoker = new ApiInvoker(Volley.newRequestQueue(RuntimeEnvironment.getApplication()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The app calls the blocking client from its services' worker threads, never the main thread. */
    private static <T> T offMain(Callable<T> call) throws Exception {
        try {
            // get() blocks the test until the call has finished on the worker thread.
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (ExecutionException e) {
            // Rethrows the call's own exception, so tests catch ApiException instead of
            // ExecutionException.
            throw (Exception) e.getCause();
        }
    }

    private String activatedToken() throws Exception {
        IdentityApi identity = new IdentityApi(invoker);
        identity.setBasePath(server.url());
        IdentityRegisterPrincipalUser user = new IdentityRegisterPrincipalUser();
        user.setFirstname("Erika");
        user.setLastname("Muster");
        user.setPhoneNumber("+4915112345678");
        user.setLoginType(1);
        user.setDeviceType(0);
        IdentityRegisterPrincipalUserResult result = offMain(() -> identity.registerPrincipalUser(user));
        offMain(() -> {
            // The activation code is read straight from the server's store, since no message
            // carrying it reaches the test.
            identity.activatePrincipal(result.getAuthToken(), server.store().activationCode(result.getAuthToken()));
            return null;
        });
        return result.getAuthToken();
    }

    @Test
    public void queuedPushArrivesParsedAndIsGoneOnceAcknowledged() throws Exception {
        String token = activatedToken();
        // The push goes to the principal behind the token, whose queue that token reads.
        server.store().queuePush(server.store().principalIdOfToken(token), "NEW_CONFIGURATION", "42", "order 42");
        QueueApi queue = new QueueApi(invoker);
        queue.setBasePath(server.url());

        // 50 is the amount parameter; one element is expected because only one push was queued.
        QueueResult result = offMain(() -> queue.getQueueElements(token, 50));
        assertEquals(1, result.getElements().size());
        assertEquals("GlobalAndroidPush", result.getElements().get(0).getType());
        assertNotNull(result.getElements().get(0).getPayload());

        offMain(() -> {
            // Acknowledging an amount of 1 removes the element just read, so the next read must
            // come back empty.
            queue.ackQueueElements(token, 1);
            return null;
        });
        assertTrue(offMain(() -> queue.getQueueElements(token, 50)).getElements().isEmpty());
    }

    @Test
    public void unknownTokenIsRefusedAsApiException() throws Exception {
        QueueApi queue = new QueueApi(invoker);
        queue.setBasePath(server.url());
        try {
            offMain(() -> queue.getQueueElements("no-such-token", 50));
            // fail throws an AssertionError, which the catch below does not take, so a call that
            // succeeds fails the test.
            fail("expected ApiException");
        } catch (ApiException e) {
            // The unknown token is refused with 401, which the client reports as the exception's
            // code.
            assertEquals(401, e.getCode());
        }
    }
}
