/*
 * Tests the orders list. Two orders are received a little apart, and the toolbar menu sorts them
 * both ways, with the choice stored in SharedPrefs. A third order placed only in the server's
 * store then arrives through a refresh. The local order overload gives each order one element
 * whose id is derived from the order id, for example el-app-1.
 */
package de.zenvimex.logistics.habbl.work.element;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

/** The orders list from the home card, pulled to refresh and sorted through its menu. */
@RunWith(RobolectricTestRunner.class)
public class OrdersListTest extends OrderScreens {

    static String order(String id, String title) {
        return order(id, title, element("el-" + id, 20, "Check the load", ""));
    }

    static String titleAt(RecyclerView list, int position) {
        // Row titles are read from the P6 view, a TextViewTranslate, of a row that rowAt has
        // bound.
        return ((TextViewTranslate) rowAt(list, position).findViewById(com.habbl.R.id.P6)).getText().toString();
    }

    /** The screen's toolbar menu, as the user sees it. */
    static android.view.Menu menu(FrgConfigurations orders) {
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) orders.requireView().findViewById(com.habbl.R.id.toolbar)).getMenu();
        // The menu's toString is the failure message; the check fails unless the toolbar menu
        // already holds sort_ascending.
        assertEquals(menu.toString(), true, menu.findItem(com.habbl.R.id.sort_ascending) != null);
        return menu;
    }

    @Test
    public void listShowsOrdersRefreshesAndSorts() throws Exception {
        receiveOrder(order("app-1", "Tour Hamburg"));
        Thread.sleep(20); // a later group creation date
        receiveOrder(order("app-2", "Tour Bremen"));
        ActMain main = startMain();
        FrgConfigurations orders = openOrders(main);
        RecyclerView list = orders.recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());

        // performIdentifierAction runs the item as a tap would; ascending stores sorting value 1
        // and puts the earlier-received Tour Hamburg first, while descending puts Tour Bremen
        // first.
        menu(orders).performIdentifierAction(com.habbl.R.id.sort_ascending, 0);
        assertEquals(1, (int) SharedPrefs.getDefault().configurationSorting.get());
        assertEquals("Tour Hamburg", titleAt(list, 0));
        menu(orders).performIdentifierAction(com.habbl.R.id.sort_descending, 0);
        assertEquals("Tour Bremen", titleAt(list, 0));

        // an order the device has not been told of yet comes with the pull to refresh
        server.store().putOrder(principalId, order("app-3", "Tour Kiel"));
        // The indicator is set before refreshConfigurations so the await below has something to
        // wait on: it ends only when the refresh clears it.
        orders.swipeRefreshLayout.setRefreshing(true);
        orders.refreshConfigurations();
        await("the refreshed list", () -> !orders.swipeRefreshLayout.isRefreshing());
        assertEquals(3, list.getAdapter().getItemCount());
        // With descending still chosen, the newest order, Tour Kiel, is at the top.
        assertEquals("Tour Kiel", titleAt(list, 0));
    }
}
