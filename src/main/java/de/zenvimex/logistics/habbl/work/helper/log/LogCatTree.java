package de.zenvimex.logistics.habbl.work.helper.log;

import android.util.Log;

import timber.log.Timber;

/**
 * This will (like {@link Log}) print all messages to Logcat. But it
 * hides all extra Information, making it way more readable.
 */
public class LogCatTree extends Timber.Tree {

	@Override
	protected void log(int priority, String tag, String message, Throwable throwable) {
		// A null tag omits the prefix and is passed on to Log as null, while an empty tag is shown
		// and passed as "NO_TAG".
		StringBuilder stringBuilder = new StringBuilder();
		if (tag != null) {
			if (tag.isEmpty()) tag = "NO_TAG";
			stringBuilder.append(tag).append(" | ");
		}
		Log.println(priority, tag, stringBuilder.append(message).append(" | ").append('\n').toString());
	}
}
