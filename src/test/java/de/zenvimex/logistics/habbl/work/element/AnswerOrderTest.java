package de.zenvimex.logistics.habbl.work.element;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.database.Configuration;

/** Job 16: the driver accepts a new order on its card; the answer goes up to the backend as its delivery state. */
@RunWith(RobolectricTestRunner.class)
public class AnswerOrderTest extends OrderScreens {

    @Test
    public void acceptedOrderReachesTheBackend() throws Exception {
        String orderId = receiveOrder(order("app-1", "Tour Hamburg", element("el-1", 20, "Check the load", "")));
        ActMain main = startMain();
        FrgConfigurations orders = openOrders(main);

        rowAt(orders.recyclerView, 0).findViewById(com.habbl.R.id.accept_button).performClick();
        confirm();

        await("the order accepted on the device",
                () -> SQLite.select().from(Configuration.class).querySingle().accepted != null);
        runStartedServices();
        // delivery state 0 (received) went up with the download, 1 is the acceptance
        await("the answer at the backend", () -> server.store().deliveryStates(orderId).stream()
                .anyMatch(s -> s.get("State").getAsInt() == 1));
    }
}
