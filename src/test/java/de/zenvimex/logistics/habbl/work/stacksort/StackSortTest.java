/*
 * Opens a stack-sort element of a received order in ActMain's content frame and works its
 * FrgStackSort directly. The adapter's moveItem is called as the drag's move step would call it,
 * and the save and cancel buttons are clicked. One test follows the saved order to the states the
 * BackendServer stores. One checks that a value missing from the stored sorting survives a
 * cancelled move. One checks the screen after the server finished the order and the activity was
 * recreated.
 */
package de.zenvimex.logistics.habbl.work.stacksort;

import org.robolectric.Robolectric;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;


import com.habbl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.api.logic.QueueLogic;
import de.zenvimex.logistics.habbl.work.helper.App;

/** The stacks are reordered by dragging; save sends the new loading order as the element's state. */
@RunWith(RobolectricTestRunner.class)
public class StackSortTest extends ActivatedDevice {

    /**
     * Two values, a and b, with a stored sorting of one stack each, [[a],[b]], so one move from
     * position 0 to 1 yields [[b],[a]].
     */
    private static final String ORDER = "{\"AutoAcceptConfiguration\":true,\"JsonApp\":{\"Id\":\"app-1\",\"DefaultLanguage\":\"en\",\"Element\":{\"Id\":\"root-ss\","
            + "\"Payload\":{\"Title\":{\"en\":\"Tour Hamburg\"}},\"SubElements\":[{\"Id\":\"ss-1\",\"ElementType\":22,"
            + "\"Payload\":{\"Title\":{\"en\":\"Loading order\"},\"Values\":[{\"Key\":\"a\",\"Value\":\"Crate A\"},"
            + "{\"Key\":\"b\",\"Value\":\"Crate B\"}],\"SortedValues\":[[\"a\"],[\"b\"]]}}]}}}";

    @Test
    public void draggedOrderIsSentAsTheElementsState() throws Exception {
        String orderId = receiveOrder(ORDER);
        FrgStackSort sort = openStackSort(startMain());
        // the drag's move step (ItemTouchHelper.Callback.onMove hands it to the adapter)
        ((StackSortAdapter) sort.recyclerView.getAdapter()).moveItem(0, 1);
        idle();
        assertEquals(View.VISIBLE, sort.fabSave.getVisibility());
        sort.fabSave.performClick();
        idle();

        // Because of &&, the store is only read once runStartedServices() returns true. The state
        // must belong to ss-1, and its payload must contain the sorted values exactly as written,
        // without spaces, since contains compares text.
        await("the order at the backend", () -> runStartedServices() && server.store().states(orderId).stream().anyMatch(st -> "ss-1".equals(st.get("ElementId").getAsString())
                && st.get("JsonStatePayload").getAsString().contains("\"SortedValues\":[[\"b\"],[\"a\"]]")));
    }

    /** Crate C is in the order's values but not in its stored sorting; the app lists it after the sorted stacks. */
    private static final String ORDER_C_UNSORTED = ORDER.replace("{\"Key\":\"b\",\"Value\":\"Crate B\"}]",
            "{\"Key\":\"b\",\"Value\":\"Crate B\"},{\"Key\":\"c\",\"Value\":\"Crate C\"}]");

    private static FrgStackSort openStackSort(ActMain main) {
        tapElement(main, "root-ss", "ss-1");
        // The fragment is looked up in ActMain's content frame; the cast throws if the tap put a
        // different fragment there.
        return (FrgStackSort) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void cancelledMoveKeepsTheItemTheSortingLeavesOut() throws Exception {
        receiveOrder(ORDER_C_UNSORTED);
        FrgStackSort sort = openStackSort(startMain());
        // Three items: a and b from the sorting, plus c, which is only in the values.
        assertEquals(3, sort.recyclerView.getAdapter().getItemCount());

        ((StackSortAdapter) sort.recyclerView.getAdapter()).moveItem(0, 1);
        idle();
        sort.fabCancel.performClick();
        idle();

        // The count must not drop to the two stored stacks once the move is cancelled; c has to
        // stay listed.
        assertEquals(3, sort.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void finishedOrdersScreenOpensEmptyAfterRotationAndBackLeavesIt() throws Exception {
        String orderId = receiveOrder(ORDER);
        ActMain main = startMain();
        openStackSort(main);

        // the backend finishes the order while its screen is open; the app's poll removes it
        server.store().finishOrder(orderId);
        // processQueue runs through offMain, off the main thread; the lambda returns null only to
        // fit a Callable.
        offMain(() -> {
            new QueueLogic().processQueue();
            return null;
        });
        // recreate() rebuilds the activity as a rotation would, so main is the old instance from
        // here on.
        main.recreate();
        idle();

        // The recreated activity is a new object, so it is taken from the app's lifecycle handler
        // instead of from main.
        ActMain rotated = (ActMain) App.getInstance().getLifecycleHandler().getCurrentActivity();
        FrgStackSort sort = (FrgStackSort) rotated.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The test takes a visible ivIcon as the sign that the sort screen opened without its
        // list.
        assertEquals(View.VISIBLE, sort.ivIcon.getVisibility());
        rotated.onBackPressed();
        idle();
        // After back, the content frame must hold something other than FrgStackSort, or nothing.
        assertFalse(rotated.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FrgStackSort);
    }
}
