/*
 * Uncaught-exception handler: it logs the thread and throwable to Crashlytics and the logger on a
 * helper thread and waits for it. It then finishes the activities that share the last activity's
 * affinity and exits with status 1.
 */
package de.zenvimex.logistics.habbl.work.helper;

import androidx.core.app.ActivityCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.zenvimex.logistics.habbl.work.helper.log.Logger;

public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {

	public void uncaughtException(final Thread thread, final Throwable throwable) {
		Thread th = new Thread(new Runnable() {
			public void run() {
				if (thread != null && throwable != null) {
					FirebaseCrashlytics.getInstance().log(
							String.format("Thread: %s, Throwable: %s, Message: %s, Cause: %s",
									thread.getName(), throwable.getClass(), throwable.getMessage(), throwable.getCause()));
					Logger.error(getClass(),"AppExceptionHandler", throwable);
				}
			}
		});
		th.start();
		try {
			// join makes the exit wait for logging; if this thread is interrupted, the trace is
			// printed and the method returns without finishing activities or exiting.
			th.join();
			if (App.getInstance().getLifecycleHandler().getLastActivity() != null) {
				ActivityCompat.finishAffinity(App.getInstance().getLifecycleHandler().getLastActivity());
			}
			System.exit(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
