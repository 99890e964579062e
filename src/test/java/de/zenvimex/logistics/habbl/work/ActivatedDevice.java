/*
 * Gives Robolectric tests a device that is registered and activated against a local BackendServer.
 * Before each test, activateDevice clears the account, starts the server and points the app's base
 * URL and API clients at it. It then registers and activates a principal through IdentityApi off
 * the main thread and stores the login in the account singleton, while principalId and authToken
 * keep the answer for subclasses. Tests then use receiveOrder, startMain and row or tapElement,
 * and drive progress with idle, pause, await and runStartedServices. After each test, stopServer
 * waits until the app's background work and the main looper are idle, clears the account and stops
 * the server.
 */
package de.zenvimex.logistics.habbl.work;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.habbl.R;

import com.habbl.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.account.UserData;
import de.zenvimex.logistics.habbl.work.api.ApiFactory;
import de.zenvimex.logistics.habbl.work.api.logic.IdentityLogic;
import de.zenvimex.logistics.habbl.work.api.logic.QueueLogic;
import de.zenvimex.logistics.habbl.work.element.ElementBaseViewHolder;
import de.zenvimex.logistics.habbl.work.element.FrgElement;
import de.zenvimex.logistics.habbl.work.enums.PrincipalState;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.service.HabblBulkSendTaskService;
import de.zenvimex.logistics.habbl.work.service.HabblUploadService;
import io.swagger.client.api.IdentityApi;
import io.swagger.client.model.IdentityRegisterPrincipalUser;
import io.swagger.client.model.IdentityRegisterPrincipalUserResult;

/**
 * Shared setup of the tests of an activated device: the backend stand-in on loopback, and a device registered and
 * activated against it through the app's API client, its login stored through the app's account classes as
 * RegisterPrincipalTask and ActivateUserTask store it.
 */
public abstract class ActivatedDevice {

    /**
     * A new server for each test, started in activateDevice and stopped in stopServer.
     */
    protected BackendServer server;
    /**
     * Copied from the registration answer; receiveOrder files orders under this principal.
     */
    protected String principalId;
    protected String authToken;

    /** A one-element order as the backend sends it: the root (a workflow) with one text element. */
    protected static final String ORDER_JSON = "{\"Id\":\"app-1\",\"DefaultLanguage\":\"en\",\"Element\":{\"Id\":\"root-1\","
            + "\"Payload\":{\"Title\":{\"en\":\"Tour Hamburg\"}},\"SubElements\":[{\"Id\":\"el-1\",\"ElementType\":20,"
            + "\"Payload\":{\"Title\":{\"en\":\"Check the load\"}}}]}}";

    @Before
    public void activateDevice() throws Exception {
        // Cleared before anything else so the user data loaded below holds nothing from an earlier
        // test.
        HabblAccount.getInstance().resetAccount();
        server = BackendServer.start(0);
        // The URL is read back from the started server and stored before the clients are built, so
        // they point at this test's server.
        SharedPrefs.getInstance().baseUrl.set(server.url());
        ApiFactory.initialize();
        // as the app does when the base URL changes: the singleton's client still points at an earlier test's server
        IdentityLogic.getInstance(App.getInstance()).resetApi(App.getInstance());
        IdentityApi identity = ApiFactory.getIdentityApi(App.get());
        IdentityRegisterPrincipalUser user = new IdentityRegisterPrincipalUser();
        user.setFirstname("Erika");
        user.setLastname("Muster");
        user.setPhoneNumber("+4915112345678");
        user.setLoginType(1);
        user.setDeviceType(0);
        // Both calls go through offMain; the registration answer supplies the token, and the
        // activation code is read from the server's store by that token.
        IdentityRegisterPrincipalUserResult registered = offMain(() -> identity.registerPrincipalUser(user));
        offMain(() -> {
            identity.activatePrincipal(registered.getAuthToken(), server.store().activationCode(registered.getAuthToken()));
            return null;
        });
        UserData userData = HabblAccount.getInstance().loadUserData();
        userData.firstName = "Erika";
        userData.lastName = "Muster";
        userData.ownPrincipalId = registered.getPrincipalId();
        userData.loginId = registered.getLoginId();
        userData.userId = registered.getUserIdentification();
        // Active is what lets startMain reach the main screen; AppStartTest shows a NotActivated
        // device being sent to the login instead.
        userData.principalState = PrincipalState.Active;
        HabblAccount.getInstance().storeUserData(userData);
        // The auth token is stored apart from the user data, through its own setter.
        HabblAccount.getInstance().setAuthToken(registered.getAuthToken());
        principalId = registered.getPrincipalId();
        authToken = registered.getAuthToken();
    }

    @After
    public void stopServer() throws InterruptedException {
        // The app's tasks of this test (rules, refreshes, the upload and download services' workers and the uploads they
        // hand to tasks) end with it: a result that came later would reach this test's screens, or the next test's app.
        // (what the main looper runs may start more, so it runs before each look and has nothing left after the last)
        await("the app's tasks done", () -> {
            idle();
            return appIdle() && shadowOf(Looper.getMainLooper()).isIdle();
        });
        // The account singleton outlives the test's application: back to a device that is not activated.
        HabblAccount.getInstance().resetAccount();
        // Stopped only after the wait above, so tasks still talking to the server finish before it
        // goes away.
        server.stop();
    }

    /** Puts an order on the stand-in and lets the app take its push from the queue, as the app's poll does. */
    protected String receiveOrder(String orderJson) throws Exception {
        // The store files the order under this principal and returns its id; processQueue runs
        // through offMain, and this method returns only after it finishes.
        String orderId = server.store().putOrder(principalId, orderJson);
        offMain(() -> {
            new QueueLogic().processQueue();
            return null;
        });
        return orderId;
    }

    protected String receiveOrder() throws Exception {
        return receiveOrder(ORDER_JSON);
    }

    /** The app as a user opens it: the launcher's main screen on this activated device. */
    protected ActMain startMain() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup drives the activity through create, start and resume before the login check is
        // awaited.
        ActMain main = Robolectric.buildActivity(ActMain.class, launcher).setup().get();
        try {
            // the login check answers from a worker thread; the screen is set up once it has
            await("the main screen", () -> !main.getSupportFragmentManager().getFragments().isEmpty()
                    || shadowOf(main).peekNextStartedActivity() != null);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Expecting null turns a started activity into a failure whose message names that
        // activity's component, for example the login screen if the device counted as not
        // activated.
        assertEquals(null, shadowOf(main).peekNextStartedActivity() == null ? null
                : "started " + shadowOf(main).peekNextStartedActivity().getComponent());
        return main;
    }

    /** Opens the order as its card does (FrgElement of the root) and taps the element's row. */
    protected static void tapElement(ActMain main, String rootId, String elementId) {
        row(main, rootId, elementId).itemView.performClick();
        idle();
    }

    /** Opens the order as its card does (FrgElement of the root): the element's row. */
    protected static ElementBaseViewHolder row(ActMain main, String rootId, String elementId) {
        // Shows a fresh FrgElement for the root in the content frame; pause then lets the
        // transaction run and keeps the coming tap more than a second after the previous one.
        main.showFragmentInternal(R.id.content_frame, FrgElement.newInstance(rootId, null), true, true, 0, rootId);
        pause();
        ElementBaseViewHolder holder = shownRow((FrgElement) main.getSupportFragmentManager().findFragmentById(R.id.content_frame), elementId);
        // Fails the test at once rather than returning null, unlike shownRow.
        if (holder == null) throw new AssertionError("no row for " + elementId);
        return holder;
    }

    /** The element's row in the element list on screen (laid out as on a phone), or null. */
    protected static ElementBaseViewHolder shownRow(FrgElement elements, String elementId) {
        RecyclerView list = elements.recyclerView;
        // The list only creates rows after measure and layout; at a fixed 480 by 800 pixels, rows
        // below the first 800 pixels are never created, so such an element yields null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            ElementBaseViewHolder holder = (ElementBaseViewHolder) list.getChildViewHolder(list.getChildAt(i));
            // Holders without an element are skipped; the first holder whose element id matches
            // wins.
            if (holder.getElement() != null && elementId.equals(holder.getElement().elementId)) return holder;
        }
        return null;
    }

    protected static void idle() {
        // Runs every task due now on the main looper, but none posted with a delay beyond the
        // current clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's taps are more than a second apart (the app's click listeners drop quicker ones). */
    protected static void pause() {
        // Moves the looper clock on by 1100 ms, running everything due within it, delayed posts
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** The app calls the blocking client from worker threads, never the main thread. */
    protected static <T> T offMain(Callable<T> call) throws Exception {
        try {
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (ExecutionException e) {
            // Rethrows the call's own exception so the test fails with the client's error rather
            // than an ExecutionException.
            throw (Exception) e.getCause();
        }
    }

    /**
     * The system runs the services the app started, bulk send and upload (Robolectric only records the starts): one
     * instance of each, as a device hands repeated starts to the running service.
     */
    protected static boolean runStartedServices() {
        Map<String, Intent> starts = new HashMap<>();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Keyed by class name, so only the last start of each service survives and repeated
            // starts run once with the newest intent.
            starts.put(started.getComponent().getClassName(), started);
        }
        if (starts.containsKey(HabblBulkSendTaskService.class.getName())) {
            // startCommand passes flags 0 and start id 1 to onStartCommand of the freshly created
            // instance.
            Robolectric.buildService(HabblBulkSendTaskService.class, starts.get(HabblBulkSendTaskService.class.getName()))
                    .create().startCommand(0, 1);
        }
        if (starts.containsKey(HabblUploadService.class.getName())) {
            Robolectric.buildService(HabblUploadService.class, starts.get(HabblUploadService.class.getName()))
                    .create().startCommand(0, 1);
        }
        // Always true, so when used as an await condition it lets the wait end after one pass.
        return true;
    }

    /** Seen idle twice, 100 ms apart: a task that ends hands the next serial one to the pool, which counts neither for a moment. */
    private static boolean appIdle() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int check = 0; check < 2; check++) {
            // Busy if the pool runs or queues a task, or if any live thread's name ends in
            // Service, which is how the services' workers are counted here.
            if (tasks.getActiveCount() != 0 || !tasks.getQueue().isEmpty()
                    || Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread.getName().endsWith("Service"))) {
                return false;
            }
            if (check == 0) {
                // 100,000,000 ns is the 100 ms between the two looks.
                LockSupport.parkNanos(100_000_000);
            }
        }
        return true;
    }

    /** Idles the main looper until the condition holds (background work posts its results there). */
    protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Deadline of 60 s; a condition that is already true returns at once without idling.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The sleep gives worker threads time to post; idle then runs what they posted before
            // the next check.
            Thread.sleep(20);
            idle();
        }
    }
}
