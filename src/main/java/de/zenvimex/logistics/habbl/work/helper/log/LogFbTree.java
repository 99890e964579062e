/*
 * Forwards warnings and errors that carry a throwable from Timber to Firebase Crashlytics.
 * isLoggable lets through only WARN and ERROR, and log passes the throwable to reportException.
 * shouldReport then walks the cause chain: if any link is one of the listed network or API
 * exceptions, or has a cause whose text contains "Service not Available", the whole throwable is
 * kept out.
 */
package de.zenvimex.logistics.habbl.work.helper.log;

import android.util.Log;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.swagger.client.ApiException;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import timber.log.Timber;

/**
 * Reports warnings and errors that carry a throwable to Firebase Crashlytics,
 * skipping network related exceptions.
 */
public class LogFbTree extends Timber.Tree {

	/**
	 * A throwable is reported only if neither it nor any of its causes is a listed type. For
	 * example, a RuntimeException wrapping a SocketException gives false through the recursive
	 * call on its cause.
	 */
	private boolean shouldReport(Throwable throwable) {
		//Network Exceptions
		if (throwable instanceof UnknownHostException) return false;
		if (throwable instanceof TimeoutException) return false;
		if (throwable instanceof NoConnectionError) return false;
		if (throwable instanceof SocketException) return false;
		if (throwable instanceof ApiException) return false;
		if (throwable instanceof com.google.android.gms.common.api.ApiException) return false;
		if (throwable instanceof TimeoutError) return false;

		//General
		if (throwable != null && throwable.getCause() != null && throwable.getCause().toString().contains("Service not Available"))
			return false;

		// Otherwise decided by the cause chain
		if (throwable != null) shouldReport(throwable.getCause());
		// A null link ends the chain with true, so a chain with no listed type is reported.
		return throwable == null || shouldReport(throwable.getCause());
	}

	private void reportException(String message, Throwable throwable) {
		try {
			if (shouldReport(throwable)) {
				FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
				// A log call without a throwable passes the check but sends nothing.
				if (throwable != null) crashlytics.recordException(throwable);
			}
		} catch (Exception e) {
			// A failure inside Crashlytics is printed rather than thrown back into the Timber
			// call.
			e.printStackTrace();
		}
	}

	@Override
	protected boolean isLoggable(String tag, int priority) {
		// ASSERT and the lower priorities are dropped here, before log is ever called.
		return priority == Log.WARN || priority == Log.ERROR;
	}

	@Override
	protected void log(int priority, String tag, String message, Throwable throwable) {
		reportException(message, throwable);
	}
}
