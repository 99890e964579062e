package de.zenvimex.logistics.habbl.work.news;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.habbl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.linkage.LinkagesTest;

/** Job 47: the tasks inbox lists a linkage request and an unanswered order; the request is accepted from it. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest extends ActivatedDevice {

    @Test
    public void linkageRequestAndOrderListedAndRequestAcceptedFromTheInbox() throws Exception {
        String company = server.store().createCompany("Spedition Nord", "nord@example.com", "+49401234567");
        server.store().requestLinkage(company, principalId, 10, null);
        receiveOrder(); // the queue poll also takes the NEW_LINKAGE push

        ActMain main = startMain();
        View tasks = LinkagesTest.openFromDrawer(main, R.id.drawer_item_tasks);
        RecyclerView list = tasks.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        View linkageRow = list.getChildAt(0);
        linkageRow.findViewById(R.id.tvAcceptLinkage).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();

        await("the linkage accepted at the stand-in", () -> server.store().linkage(company, principalId).get("State").getAsInt() == 1);
        await("the request gone from the inbox", () -> list.getAdapter().getItemCount() == 1);
    }
}
