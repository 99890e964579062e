package de.zenvimex.logistics.habbl.work.element;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 23: the driver sets a simple state with a tap; the state goes up to the backend. */
@RunWith(RobolectricTestRunner.class)
public class StateSelectionTest extends OrderScreens {

    @Test
    public void simpleStateSetByTapReachesTheBackend() throws Exception {
        String orderId = receiveOrder(order("app-1", "Tour Hamburg",
                element("el-1", 15, "Delivered", "\"State\":\"delivered\"")));
        RecyclerView elements = OrderDetailTest.openAcceptedOrder(startMain());

        pause();
        rowAt(elements, 0).performClick();
        idle();

        runStartedServices();
        await("the state at the backend", () -> server.store().states(orderId).stream()
                .anyMatch(s -> "el-1".equals(s.get("ElementId").getAsString())));
        assertTrue(server.store().states(orderId).toString(), server.store().states(orderId).stream()
                .anyMatch(s -> "el-1".equals(s.get("ElementId").getAsString())
                        && s.get("JsonStatePayload").getAsString().contains("delivered")));
    }
}
