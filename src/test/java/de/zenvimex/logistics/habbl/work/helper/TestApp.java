package de.zenvimex.logistics.habbl.work.helper;

import android.content.Context;

import com.google.firebase.FirebaseApp;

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
        instance = this;
    }

    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
        // App's handler ends the process on an uncaught exception, as on a device; the test run shows why first.
        Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("Uncaught in " + thread.getName() + ":");
            e.printStackTrace();
            appHandler.uncaughtException(thread, e);
        });
    }
}
