/*
 * Returns a new DecoratedCustomViewStyle on each call, so the system draws its standard header and
 * actions around a custom content view.
 */
package notificationfactories;

import android.app.Notification;

import androidx.annotation.RequiresApi;

/**
 * Style of notifications with a custom content view: the system decorates the custom view
 * (API 24+).
 */
@RequiresApi(24)
public final class NotificationStyleFactory {

    private NotificationStyleFactory() {
    }

    public static Notification.Style create() {
        return new Notification.DecoratedCustomViewStyle();
    }
}
