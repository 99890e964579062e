/*
 * Drives the order detail screens through the UI. openAcceptedOrder accepts the first order on the
 * list, waits until the database records it, reloads the list and taps the row to reach the
 * FrgElement list; the state and input tests of this package reuse it. The test builds an order
 * whose root holds two plain elements and a workflow nested inside a workflow. It checks the three
 * rows, then taps the inner workflow's step and checks that a new FrgElement list shows the nested
 * element.
 */
package de.zenvimex.logistics.habbl.work.element;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.database.Configuration;

/** An accepted order opens from the list and shows its elements; a step of its workflow opens as a sub-workflow. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest extends OrderScreens {

    /** Accepts the order on its card and opens it with a tap; answers the element list. */
    static RecyclerView openAcceptedOrder(ActMain main) throws InterruptedException {
        FrgConfigurations orders = openOrders(main);
        rowAt(orders.recyclerView, 0).findViewById(com.habbl.R.id.accept_button).performClick();
        confirm();
        // Acceptance is complete only when the Configuration row has an accepted value and is no
        // longer configLocked; querySingle reads just the first row, so this helper suits tests
        // that received a single order.
        await("the order accepted", () -> SQLite.select().from(Configuration.class).querySingle().accepted != null
                && !SQLite.select().from(Configuration.class).querySingle().configLocked);
        // The list is reloaded by hand so the row at position 0 is rebuilt from the updated
        // database row before it is tapped.
        orders.loadConfigurations();
        pause();
        rowAt(orders.recyclerView, 0).performClick();
        // The tap only starts a fragment change; await polls until content_frame holds an
        // FrgElement, and only then is its recyclerView cast and returned.
        await("the element list", () -> main.getSupportFragmentManager().findFragmentById(com.habbl.R.id.content_frame) instanceof FrgElement);
        return ((FrgElement) main.getSupportFragmentManager().findFragmentById(com.habbl.R.id.content_frame)).recyclerView;
    }

    static String titleOf(RecyclerView list, int position) {
        // Row titles sit in a text view inside the row's N5 view; position must be one that rowAt
        // can bind in its fixed layout frame.
        return ((TextView) rowAt(list, position).findViewById(com.habbl.R.id.N5).findViewById(com.habbl.R.id.text)).getText().toString();
    }

    /** A workflow element (type 18) whose steps are the given elements. */
    static String workflow(String id, String title, String... steps) {
        // Nothing is escaped, so ids and titles must not contain double quotes; steps are pasted
        // verbatim between the brackets, so each must already be a complete element object, such
        // as one built by element or workflow.
        return "{\"Id\":\"" + id + "\",\"ElementType\":18,\"Payload\":{\"Title\":" + text(title) + "},\"SubElements\":["
                + String.join(",", steps) + "]}";
    }

    @Test
    public void acceptedOrderShowsItsElementsAndOpensASubWorkflow() throws Exception {
        // The root has three children: el-1, el-2 and wf-1; wf-1's only step is wf-2, which holds
        // el-3, so the nested element sits two workflow levels down.
        receiveOrder(order("app-1", "Tour Hamburg", element("el-1", 20, "Check the load", ""),
                element("el-2", 21, "Arrived", ""),
                workflow("wf-1", "Unloading", workflow("wf-2", "Ramp 4", element("el-3", 20, "Count the pallets", "")))));
        ActMain main = startMain();
        RecyclerView elements = openAcceptedOrder(main);

        // Only the root's direct children become rows, so the count is 3, not the 5 elements
        // defined in total.
        assertEquals(3, elements.getAdapter().getItemCount());
        assertEquals("Check the load", titleOf(elements, 0));
        assertEquals("Arrived", titleOf(elements, 1));
        // The workflow row lists its steps inside workflowItemsContainer; child 0 is wf-2, titled
        // "Ramp 4".
        View step = ((ViewGroup) rowAt(elements, 2).findViewById(com.habbl.R.id.workflowItemsContainer)).getChildAt(0);
        assertEquals("Ramp 4", ((TextView) step.findViewById(com.habbl.R.id.itemTitle)).getText().toString());

        step.performClick();
        // Comparing against the earlier recyclerView reference shows that a new FrgElement has
        // replaced the old one in content_frame.
        await("the sub-workflow's list", () -> ((FrgElement) main.getSupportFragmentManager()
                .findFragmentById(com.habbl.R.id.content_frame)).recyclerView != elements);
        RecyclerView subWorkflow = ((FrgElement) main.getSupportFragmentManager().findFragmentById(com.habbl.R.id.content_frame)).recyclerView;
        // The sub-workflow lists only wf-2's single child, el-3.
        assertEquals(1, subWorkflow.getAdapter().getItemCount());
        assertEquals("Count the pallets", titleOf(subWorkflow, 0));
    }
}
