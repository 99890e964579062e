/*
 * Checks the end of the push path for a new order: receiveOrder, inherited from ActivatedDevice,
 * delivers an order and returns its id, and the test then reads the DBFlow tables directly instead
 * of any screen.
 */
package de.zenvimex.logistics.habbl.work.element;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Configuration_Table;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;

/** A new order's push arrives, the app downloads the order and stores it with its elements. */
@RunWith(RobolectricTestRunner.class)
public class NewOrderTest extends ActivatedDevice {

    @Test
    public void pushedOrderIsDownloadedAndStoredWithItsElements() throws Exception {
        // The no-argument receiveOrder supplies whatever order the base class defines; the checks
        // below rely on it holding an element el-1 whose title contains "Check the load".
        String orderId = receiveOrder();

        Configuration configuration = SQLite.select().from(Configuration.class)
                .where(Configuration_Table.id.eq(orderId)).querySingle();
        assertNotNull(configuration);
        // The row alone is not enough: jsonParsed must also be set, and the element rows are tied
        // to it through configIdProperty, which holds the same order id.
        assertTrue(configuration.jsonParsed);
        List<Element> elements = SQLite.select().from(Element.class)
                .where(Element_Table.configIdProperty.eq(orderId)).queryList();
        // Passing elements.toString() as the message makes a failure print every stored element.
        assertTrue(elements.toString(), elements.stream().anyMatch(e -> "el-1".equals(e.elementId) && e.title.contains("Check the load")));
    }
}
