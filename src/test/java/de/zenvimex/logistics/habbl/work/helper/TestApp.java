/*
 * Application class that Robolectric loads in place of App for every test. Before the real
 * App.onCreate runs, it resets the static and singleton state the previous test left behind,
 * reaching private fields by name through reflection. It also adjusts Robolectric's service
 * binding and unbinding to match a device, and sets App's instance as soon as the base context is
 * attached. Firebase is initialised before the app starts, and the default uncaught-exception
 * handler is wrapped. If any field named here cannot be read or written, onCreate throws
 * IllegalStateException and the test fails at startup.
 */
package de.zenvimex.logistics.habbl.work.helper;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;

import androidx.lifecycle.LiveData;

import com.google.firebase.FirebaseApp;
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.api.ElementJsonSerializerService;
import de.zenvimex.logistics.habbl.work.api.logic.ChatLiteApiLogic;
import de.zenvimex.logistics.habbl.work.api.logic.IdentityLogic;
import de.zenvimex.logistics.habbl.work.api.logic.OrderLogic;
import de.zenvimex.logistics.habbl.work.chat.ChatLiteLogic;
import de.zenvimex.logistics.habbl.work.database.deletion.ConfigurationDeleter;
import de.zenvimex.logistics.habbl.work.document.DownloadLogic;
import de.zenvimex.logistics.habbl.work.gps.provider.HabblLocationManager;
import de.zenvimex.logistics.habbl.work.login.CheckAccountTask;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.resolver.AddressResolver;
import de.zenvimex.logistics.habbl.work.toolbar.HabblToolbarMessage;
import de.zenvimex.logistics.habbl.work.toolbar.TourUpdateHelper;

/**
 * The app as Robolectric starts it (Robolectric takes a class named "Test" + the manifest's application
 * class by itself). Robolectric's start order differs from a device's in two steps, which this puts back:
 * it creates the manifest's receivers before Application.onCreate (a device creates a receiver only for a
 * broadcast, when the app instance is long set), and it runs no content provider before onCreate (a device
 * runs FirebaseInitProvider first). The rest is the real App.
 */
public class TestApp extends App {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before Robolectric creates the manifest's receivers, so they find
        // this application rather than the previous test's.
        instance = this;
    }

    /**
     * Bound services answer as on a device (Robolectric's default hands over a null component). Set at each bind: a
     * worker of an earlier test may bind before this test's application is set up.
     */
    @Override
    public boolean bindService(Intent service, ServiceConnection connection, int flags) {
        // The component name and an empty Binder are what the ServiceConnection receives. They are
        // set again on every bind.
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, ActMain.class), new Binder());
        return super.bindService(service, connection, flags);
    }

    /** As on a device, an unbind calls no onServiceDisconnected (Robolectric's default does, with a null component). */
    @Override
    public void unbindService(ServiceConnection connection) {
        shadowOf(this).setUnbindServiceCallsOnServiceDisconnected(false);
        super.unbindService(connection);
    }

    @Override
    public void onCreate() {
        // A device starts each run in a new process; Robolectric keeps the app's static fields from test to
        // test. Those holding the previous test's database, backend client, screens, connection state start anew.
        database = null;
        // Each forget call nulls the named static field on its class.
        forget(IdentityLogic.class, "instance");
        forget(ChatLiteApiLogic.class, "instance");
        forget(ChatLiteLogic.class, "chats");
        forget(SharedPrefs.class, "INSTANCE");
        forget(HabblAccount.class, "instance");
        forget(HabblAccount.class, "cachedAuthToken");
        forget(EventBus.class, "defaultInstance");
        forget(AddressResolver.class, "instance");
        forget(DownloadLogic.class, "instance");
        forget(TourUpdateHelper.class, "instance");
        forget(LruCacheHelper.class, "instance");
        // Listeners that the previous test's objects registered would otherwise also receive this
        // test's model changes.
        clear(DirectModelNotifier.get(), "modelListeners");
        clear(DirectModelNotifier.get(), "tableListeners");
        // a connection check of the previous test may still ping that test's stopped server: its "offline" comes first
        for (long end = System.currentTimeMillis() + 35_000; Boolean.TRUE.equals(get(ConnectionDetector.Companion.getInstance(), "checkRunning"))
                && System.currentTimeMillis() < end; ) {
            LockSupport.parkNanos(10_000_000);
        }
        set(ConnectionDetector.Companion.getInstance(), "connected", true);
        // the login check of a screen the previous test left may still run, or have ended in an exception
        CheckAccountTask.INSTANCE.setRunning(false);
        CheckAccountTask.INSTANCE.getLoginState().setValue(false);
        // a result that check posted once its test's main looper was cleared: LiveData posts again only after a delivery
        try {
            Field notSet = LiveData.class.getDeclaredField("NOT_SET");
            Field pending = LiveData.class.getDeclaredField("mPendingData");
            notSet.setAccessible(true);
            pending.setAccessible(true);
            // Putting mPendingData back to NOT_SET tells LiveData that no post is pending, so the
            // next postValue schedules a delivery again instead of being dropped.
            pending.set(CheckAccountTask.INSTANCE.getLoginState(), notSet.get(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // A configuration event kept from the previous test would otherwise still be visible to
        // this one.
        Globals.lastConfigurationEvent = null;
        // the location manager object: its receiver registration, provider, fixes and fix history belong to an earlier
        // application
        HabblLocationManager.INSTANCE.registered = false;
        for (String field : new String[] {"locationProvider", "lastLocation"}) {
            forget(HabblLocationManager.class, field);
        }
        setStatic(HabblLocationManager.class, "lastProcessedTime", 0L);
        setStatic(HabblLocationManager.class, "lastGpsSendTime", 0L);
        // The recent-locations list is cleared in place, so any code still holding it sees the
        // empty list.
        HabblLocationManager.INSTANCE.getRecentLocations().clear();
        // the toolbar's messages and the chip, flag and toolbar of the previous test's screen
        setStatic(HabblToolbarMessage.class, "messages", new ArrayList<>());
        for (String field : new String[] {"menuItem", "languageView", "userIconView", "chip", "toolbarBuilder", "habblToolbar"}) {
            forget(HabblToolbarMessage.class, field);
        }
        // ButterKnife's click debounce is lifted by a task on the main looper, whose queue ends with each test
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        // the element-context stack a sub-workflow screen of the previous test pushed (it pops it only when destroyed)
        Globals.pendingList = null;
        // an order load still running when the previous test ended: OrderLogic's parse state as a new one has it, the
        // serializer's instance and the deleter's flag
        for (String field : new String[] {"parseRequested", "appConfigurations", "parseState"}) {
            set(OrderLogic.getInstance(), field, get(new OrderLogic(), field));
        }
        forget(ElementJsonSerializerService.class, "instance");
        setStatic(ConfigurationDeleter.class, "deleting", false);
        // the element the previous test's order screen showed (OrderLogic.isDisplayed asks for it)
        Globals.currentElement = null;
        // Must precede super.onCreate, because App's startup may already use Firebase.
        FirebaseApp.initializeApp(this);
        super.onCreate();
        // App's handler ends the process on an uncaught exception, as on a device; the test run shows why first.
        Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("Uncaught in " + thread.getName() + ":");
            e.printStackTrace();
            // a worker that outlives its test belongs to a run that is over: it ends only itself
            if (RuntimeEnvironment.getApplication() == this) {
                appHandler.uncaughtException(thread, e);
            }
        });
    }

    /**
     * getDeclaredField on owner.getClass() finds only fields declared by the object's own runtime
     * class, not inherited ones. Any reflective failure becomes an IllegalStateException.
     */
    private static void set(Object owner, String field, Object value) {
        try {
            Field f = owner.getClass().getDeclaredField(field);
            f.setAccessible(true);
            f.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Object owner, String field) {
        try {
            Field f = owner.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The field must hold a Map. It is emptied in place, so the owner keeps the same map instance.
     */
    private static void clear(Object owner, String field) {
        try {
            Field f = owner.getClass().getDeclaredField(field);
            f.setAccessible(true);
            ((Map<?, ?>) f.get(owner)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void forget(Class<?> owner, String field) {
        setStatic(owner, field, null);
    }

    /**
     * The field is looked up on the given class itself and written with a null target, so it must
     * be static.
     */
    private static void setStatic(Class<?> owner, String field, Object value) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
