/*
 * Checks that receiving an order queues a delivery state: the upload service the app asked for is
 * run from its recorded intent, and the server's store must then hold exactly one delivery state
 * for the order, with State 0.
 */
package de.zenvimex.logistics.habbl.work.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import de.zenvimex.logistics.habbl.work.ActivatedDevice;

/** A received order is acknowledged to the backend with the delivery state "received" (0). */
@RunWith(RobolectricTestRunner.class)
public class DeliveryStateTest extends ActivatedDevice {

    @Test
    public void receivedOrderSendsDeliveryStateReceived() throws Exception {
        String orderId = receiveOrder();

        // the app asked the system for its upload service; the system runs it
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(HabblUploadService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(HabblUploadService.class, started).create().startCommand(0, 1);

        await("delivery state at the backend", () -> !server.store().deliveryStates(orderId).isEmpty());
        List<JsonObject> states = server.store().deliveryStates(orderId);
        // Exactly one: the upload must not send the acknowledgement twice.
        assertEquals(1, states.size());
        assertEquals(0, states.get(0).get("State").getAsInt());
    }
}
