/*
 * Drives the main screen through two notification taps. An order arrives on a background thread,
 * and the test finds the posted notification whose saved intent carries that order's id in the
 * configurationid extra. It replays that intent into the running ActMain as a new intent and
 * expects FrgConfigurations in the content frame. It then has the server store create a company
 * and a linkage request for the principal, polls the queue off the main thread, and replays the
 * notification whose intent has a new_linkage extra, expecting FrgLinkageList. Both steps share
 * one ActMain, so the second navigation starts from the orders screen.
 */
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
import de.zenvimex.logistics.habbl.work.linkage.FrgLinkageList;
import de.zenvimex.logistics.habbl.work.linkage.LinkagesTest;

/** Tapping the notification of a new order, or of a new linkage, brings the running main screen to the orders or the linkages. */
@RunWith(RobolectricTestRunner.class)
public class NotificationNavigationTest extends ActivatedDevice {

    @Test
    public void newOrderAndNewLinkageNotificationsOpenTheirScreens() throws Exception {
        ActMain main = startMain();
        // the order arrives while the main screen runs its looper, as on a device
        Future<String> received = Executors.newSingleThreadExecutor().submit(() -> receiveOrder());
        // get() is called only once the future is done, so it returns the order id at once and
        // rethrows any failure of receiveOrder wrapped in an ExecutionException.
        await("the order", received::isDone);
        String orderId = received.get();

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Several notifications may be posted; matching the configurationid extra picks the one
        // for this order, and notifications without a content intent are skipped so shadowOf is
        // never handed null.
        Notification notification = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> n.contentIntent != null
                        && orderId.equals(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("configurationid")))
                .findFirst().orElse(null);
        assertNotNull("a notification of the new order", notification);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Checked because the test replays the intent straight into main instead of starting the
        // component named in it.
        assertEquals(ActMain.class.getName(), tap.getComponent().getClassName());

        // the tap reaches the running (single-top) main screen as a new intent
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, tap);
        // Lets the fragment change queued by the new intent run before the content frame is read.
        idle();
        assertEquals(FrgConfigurations.class,
                main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());

        String company = server.store().createCompany("Spedition Nord", "nord@example.com", "+49401234567");
        server.store().requestLinkage(company, principalId, 10, null);
        // The lambda returns null so submit treats it as a Callable, which may throw the checked
        // exceptions pollQueue can raise.
        Future<?> polled = Executors.newSingleThreadExecutor().submit(() -> {
            LinkagesTest.pollQueue();
            return null;
        });
        await("the linkage request", polled::isDone);
        // Matched by the mere presence of the new_linkage extra, whatever its value.
        Notification request = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> n.contentIntent != null && shadowOf(n.contentIntent).getSavedIntent().hasExtra("new_linkage"))
                .findFirst().orElse(null);
        assertNotNull("a notification of the linkage request", request);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, shadowOf(request.contentIntent).getSavedIntent());
        idle();
        assertEquals(FrgLinkageList.class,
                main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
    }
}
