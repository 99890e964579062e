/*
 * Wraps the NotificationChannel constructor in a static factory that can't be instantiated, so
 * callers build channels without naming the API 26 type themselves.
 */
package channelfactories;

import android.app.NotificationChannel;

import androidx.annotation.RequiresApi;

/**
 * Creates notification channels (API 26+), kept apart so older devices never load the class.
 */
@RequiresApi(26)
public final class NotificationChannelFactory {

    private NotificationChannelFactory() {
    }

    public static NotificationChannel create(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
