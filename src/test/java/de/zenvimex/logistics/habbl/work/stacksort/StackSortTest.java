package de.zenvimex.logistics.habbl.work.stacksort;

import org.robolectric.Robolectric;
import static org.junit.Assert.assertEquals;

import android.view.View;


import com.habbl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;

/** Job 37: the stacks are reordered by dragging; save sends the new loading order as the element's state. */
@RunWith(RobolectricTestRunner.class)
public class StackSortTest extends ActivatedDevice {

    private static final String ORDER = "{\"AutoAcceptConfiguration\":true,\"JsonApp\":{\"Id\":\"app-1\",\"DefaultLanguage\":\"en\",\"Element\":{\"Id\":\"root-ss\","
            + "\"Payload\":{\"Title\":{\"en\":\"Tour Hamburg\"}},\"SubElements\":[{\"Id\":\"ss-1\",\"ElementType\":22,"
            + "\"Payload\":{\"Title\":{\"en\":\"Loading order\"},\"Values\":[{\"Key\":\"a\",\"Value\":\"Crate A\"},"
            + "{\"Key\":\"b\",\"Value\":\"Crate B\"}],\"SortedValues\":[[\"a\"],[\"b\"]]}}]}}}";

    @Test
    public void draggedOrderIsSentAsTheElementsState() throws Exception {
        String orderId = receiveOrder(ORDER);
        ActMain main = startMain();
        tapElement(main, "root-ss", "ss-1");

        FrgStackSort sort = (FrgStackSort) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // the drag's move step (ItemTouchHelper.Callback.onMove hands it to the adapter)
        ((StackSortAdapter) sort.recyclerView.getAdapter()).moveItem(0, 1);
        idle();
        assertEquals(View.VISIBLE, sort.fabSave.getVisibility());
        sort.fabSave.performClick();
        idle();

        await("the order at the backend", () -> runStartedServices() && server.store().states(orderId).stream().anyMatch(st -> "ss-1".equals(st.get("ElementId").getAsString())
                && st.get("JsonStatePayload").getAsString().contains("\"SortedValues\":[[\"b\"],[\"a\"]]")));
    }

}
