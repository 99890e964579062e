/*
 * Receives an order and checks that two elements are stored under its id. It then has the server
 * store finish the order and runs QueueLogic.processQueue through offMain. Afterwards neither the
 * Configuration row nor any of its elements may remain.
 */
package de.zenvimex.logistics.habbl.work.database.deletion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.api.logic.QueueLogic;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Configuration_Table;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;

/** The backend finishes an order; its CONFIGURATION_DONE push removes the order and its elements from the device. */
@RunWith(RobolectricTestRunner.class)
public class OrderCompletionTest extends ActivatedDevice {

    @Test
    public void finishedOrderIsDeleted() throws Exception {
        String orderId = receiveOrder();
        // Two rows for the default order, so the zero count at the end proves a deletion happened
        // and not that nothing was stored.
        assertEquals(2, SQLite.select().from(Element.class).where(Element_Table.configIdProperty.eq(orderId)).queryList().size());

        server.store().finishOrder(orderId);
        // processQueue runs off the main thread; returning null makes the lambda a value-returning
        // callback.
        offMain(() -> {
            new QueueLogic().processQueue();
            return null;
        });

        assertNull(SQLite.select().from(Configuration.class).where(Configuration_Table.id.eq(orderId)).querySingle());
        assertEquals(0, SQLite.select().from(Element.class).where(Element_Table.configIdProperty.eq(orderId)).queryList().size());
    }
}
