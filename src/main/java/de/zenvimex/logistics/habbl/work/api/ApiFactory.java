/*
 * Builds the request invoker for the generated backend clients, either shared or fresh. create
 * reads the base URL from the settings, strips its trailing slashes and takes the current auth
 * token. The shared instance is kept until reset, so changed settings reach get* callers only
 * after reset or initialize. Each invoker builds one client per API on first use and points it at
 * its own base path, while ping builds a new test client every time.
 */
package de.zenvimex.logistics.habbl.work.api;

import android.content.Context;

import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.api.IdentityApi;
import io.swagger.client.api.OrderApi;
import io.swagger.client.api.QueueApi;
import io.swagger.client.api.TestApi;
import io.swagger.client.model.OrderWebIntentStateRequestOptions;
import io.swagger.client.model.OrderWebIntentStateResponse;
import io.swagger.client.model.PingResult;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * The app's invoker for the backend: it sends over the app's Volley queue to the base URL of the
 * settings (SharedPrefs baseUrl) with the account's auth token as default authToken header, and
 * creates the APIs on itself with that base URL.
 *
 * get* hand out the shared instance, built on first use or by initialize() and dropped by reset()
 * (after the base URL or account changed); create* build a new one from the current settings.
 */
public class ApiFactory extends ApiInvoker {
    /**
     * Guarded by the class lock through the synchronized static methods.
     */
    private static ApiFactory instance;

    private final String basePath;
    private IdentityApi identityApi;
    private OrderApi orderApi;
    private QueueApi queueApi;

    private ApiFactory(String basePath, String authToken) {
        super(App.getInstance().getRequestQueue());
        this.basePath = basePath;
        // A missing or empty token adds no header, so calls made before login go out without one.
        if (authToken != null && !authToken.isEmpty()) {
            addHeader("authToken", authToken);
        }
    }

    /**
     * The base URL without its trailing slashes, as the API paths start with one.
     */
    public static ApiFactory create(Context context) {
        String baseUrl = SharedPrefs.getDefault().baseUrl.getValue();
        // Strips every trailing slash, so "a/b//" becomes "a/b"; a null URL stays null.
        while (baseUrl != null && baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
        return new ApiFactory(baseUrl, HabblAccount.getInstance().getAuthToken2());
    }

    public static synchronized void initialize() {
        // Replaces any existing instance, picking up the current base URL and token.
        instance = create(null);
    }

    public static synchronized void reset() {
        instance = null;
    }

    public static synchronized ApiFactory getInstance(Context context) {
        // The first build happens under the class lock, so concurrent first callers share one
        // instance.
        if (instance == null) {
            instance = create(context);
        }
        return instance;
    }

    public static IdentityApi getIdentityApi(Context context) {
        return getInstance(context).identityApi();
    }

    public static IdentityApi createIdentityApi(Context context) {
        // Builds a new invoker on every call, so this client uses the current settings even when
        // the shared one is out of date.
        return create(context).identityApi();
    }

    public static OrderApi getOrderApi(Context context) {
        return getInstance(context).orderApi();
    }

    public static OrderApi createOrderApi(Context context) {
        return create(context).orderApi();
    }

    public static QueueApi getQueueApi(Context context) {
        return getInstance(context).queueApi();
    }

    /**
     * Synchronized on the invoker so two threads can't each create a client; later calls return
     * the same client.
     */
    private synchronized IdentityApi identityApi() {
        if (identityApi == null) {
            identityApi = new IdentityApi(this);
            identityApi.setBasePath(basePath);
        }
        return identityApi;
    }

    private synchronized OrderApi orderApi() {
        if (orderApi == null) {
            orderApi = new OrderApi(this);
            orderApi.setBasePath(basePath);
        }
        return orderApi;
    }

    private synchronized QueueApi queueApi() {
        if (queueApi == null) {
            queueApi = new QueueApi(this);
            queueApi.setBasePath(basePath);
        }
        return queueApi;
    }

    /**
     * Pings the server (GET /json/v1/test/ping); the answer carries the server's time.
     */
    public PingResult ping(String authToken) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
        // Unlike the other clients, this one is not cached; each ping builds its own.
        TestApi testApi = new TestApi(this);
        testApi.setBasePath(basePath);
        return testApi.ping(authToken);
    }

    public OrderWebIntentStateResponse orderWebIntentState(String authToken, String category, OrderWebIntentStateRequestOptions options) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
        // Goes through the cached order client, so it uses this invoker's base path and header.
        return orderApi().orderWebIntentState(authToken, category, options);
    }
}
