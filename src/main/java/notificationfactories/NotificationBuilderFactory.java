/*
 * Creates a Notification.Builder for the given channel id with the channel constructor of API 26;
 * the private constructor leaves only this static method.
 */
package notificationfactories;

import android.app.Notification;
import android.content.Context;

import androidx.annotation.RequiresApi;

/**
 * Creates platform notification builders bound to a channel (API 26+).
 */
@RequiresApi(26)
public final class NotificationBuilderFactory {

    private NotificationBuilderFactory() {
    }

    public static Notification.Builder create(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }
}
