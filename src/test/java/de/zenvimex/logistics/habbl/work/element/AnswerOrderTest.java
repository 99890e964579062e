/*
 * Exercises the accept and decline buttons on the order cards. Two orders arrive; the Bremen one
 * is declined and the remaining one accepted, each after a confirmation. The test checks that the
 * backend holds delivery states 1 and 2, and that a pull-to-refresh does not bring the declined
 * order back. It then checks that a queued change notice for the accepted order, processed off the
 * main thread, leaves the order accepted.
 */
package de.zenvimex.logistics.habbl.work.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.api.logic.QueueLogic;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Configuration_Table;

/**
 * The driver declines one new order and accepts another on their cards; the answers go up to the
 * backend as delivery states, so the declined order stays gone after a refresh and the accepted one stays accepted
 * when it changes.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerOrderTest extends OrderScreens {

    /**
     * Reads the stored order, a Configuration row, by id. The result is null once the order has
     * been deleted from the device.
     */
    static Configuration stored(String orderId) {
        return SQLite.select().from(Configuration.class).where(Configuration_Table.id.eq(orderId)).querySingle();
    }

    /**
     * True if any delivery state the server holds for the order carries the given State code.
     */
    boolean answered(String orderId, int state) {
        return server.store().deliveryStates(orderId).stream().anyMatch(s -> s.get("State").getAsInt() == state);
    }

    @Test
    public void answersHoldAfterRefreshAndChange() throws Exception {
        String declinedId = receiveOrder(order("app-2", "Tour Bremen", element("el-2", 20, "Check the load", "")));
        String orderId = receiveOrder(order("app-1", "Tour Hamburg", element("el-1", 20, "Check the load", "")));
        ActMain main = startMain();
        FrgConfigurations orders = openOrders(main);

        // Card order is not fixed, so the Bremen card is found by its title. The other order is
        // then the only one left.
        int bremen = "Tour Bremen".equals(OrdersListTest.titleAt(orders.recyclerView, 0)) ? 0 : 1;
        rowAt(orders.recyclerView, bremen).findViewById(com.habbl.R.id.decline_button).performClick();
        confirm();
        await("the declined order gone from the device", () -> stored(declinedId) == null);
        // Reloading from the database drops the declined card, so row 0 is the Hamburg order.
        orders.loadConfigurations();
        pause();
        rowAt(orders.recyclerView, 0).findViewById(com.habbl.R.id.accept_button).performClick();
        confirm();
        await("the order accepted on the device", () -> stored(orderId).accepted != null);
        // The answers are sent by services the app started, and Robolectric only records those
        // starts, so they are run here.
        runStartedServices();
        // delivery state 0 (received) went up with the download, 1 is the acceptance, 2 the refusal
        await("the answers at the backend", () -> answered(orderId, 1) && answered(declinedId, 2));

        // The spinner is set before the refresh, so the wait below ends only when the refresh
        // turns it off.
        orders.swipeRefreshLayout.setRefreshing(true);
        orders.refreshConfigurations();
        await("the refreshed list", () -> !orders.swipeRefreshLayout.isRefreshing());
        assertNull(stored(declinedId));
        assertEquals(1, orders.recyclerView.getAdapter().getItemCount());

        // the backend announces a change of the accepted order, which the app loads again
        server.store().queuePush(principalId, "NEW_CONFIGURATION", orderId, "app-1");
        // The queue is processed off the main thread, and the order is reloaded; its accepted mark
        // must survive that.
        offMain(() -> {
            new QueueLogic().processQueue();
            return null;
        });
        assertNotNull(stored(orderId).accepted);
    }
}
