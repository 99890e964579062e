package de.zenvimex.logistics.habbl.work.appnavigation;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.habbl.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.element.FrgConfigurations;

/** Job 13: tapping the notification of a new order brings the running main screen to the orders. */
@RunWith(RobolectricTestRunner.class)
public class NotificationNavigationTest extends ActivatedDevice {

    @Test
    public void newOrderNotificationOpensTheOrders() throws Exception {
        ActMain main = startMain();
        // the order arrives while the main screen runs its looper, as on a device
        Future<String> received = Executors.newSingleThreadExecutor().submit(() -> receiveOrder());
        await("the order", received::isDone);
        String orderId = received.get();

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> n.contentIntent != null
                        && orderId.equals(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("configurationid")))
                .findFirst().orElse(null);
        assertNotNull("a notification of the new order", notification);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ActMain.class.getName(), tap.getComponent().getClassName());

        // the tap reaches the running (single-top) main screen as a new intent
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, tap);
        idle();
        assertEquals(FrgConfigurations.class,
                main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
    }
}
