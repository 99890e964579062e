/*
 * Creates a company at the server and a linkage request from it to this device's principal, then
 * receives an order. The tasks screen is opened from the drawer and must list two rows, the
 * linkage request first. Accepting the request and confirming its dialog sets the linkage State to
 * 1 at the server and removes the row. The order row's acceptance is then confirmed the same way
 * and awaited as a delivery state of 1.
 */
package de.zenvimex.logistics.habbl.work.news;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.habbl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.linkage.LinkagesTest;

/** The tasks inbox lists a linkage request and an unanswered order; both are answered from it. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest extends ActivatedDevice {

    @Test
    public void linkageRequestAndOrderListedAndAnsweredFromTheInbox() throws Exception {
        String company = server.store().createCompany("Spedition Nord", "nord@example.com", "+49401234567");
        server.store().requestLinkage(company, principalId, 10, null);
        String orderId = receiveOrder(); // the queue poll also takes the NEW_LINKAGE push

        ActMain main = startMain();
        View tasks = LinkagesTest.openFromDrawer(main, R.id.drawer_item_tasks);
        RecyclerView list = tasks.findViewById(R.id.recyclerView);
        // Two rows: the linkage request and the order; their order in the list is what the child
        // indexes below rely on.
        assertEquals(2, list.getAdapter().getItemCount());
        View linkageRow = list.getChildAt(0);
        assertEquals("Spedition Nord", ((TextView) linkageRow.findViewById(R.id.tvLinkagePrincipal)).getText().toString());
        View accept = linkageRow.findViewById(R.id.tvAcceptLinkage);
        assertEquals(View.VISIBLE, accept.getVisibility());
        accept.performClick();
        idle();
        // The accept tap opens a confirmation dialog; only its positive button sends the
        // acceptance.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();

        await("the linkage accepted at the stand-in", () -> server.store().linkage(company, principalId).get("State").getAsInt() == 1);
        // Both the adapter count and the laid-out child count must drop to 1, so getChildAt(0)
        // below is the order row and not a stale linkage row.
        await("the request gone from the inbox", () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);

        pause();
        list.getChildAt(0).findViewById(R.id.tvAcceptConfiguration).performClick();
        idle();
        // The wait that follows calls runStartedServices on every poll before reading the delivery
        // states, so the services the acceptance started get to run.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();
        // delivery state 0 (received) went up with the download, 1 is the acceptance
        await("the order accepted at the stand-in", () -> runStartedServices() && server.store().deliveryStates(orderId).stream()
                .anyMatch(s -> s.get("State").getAsInt() == 1));
    }
}
