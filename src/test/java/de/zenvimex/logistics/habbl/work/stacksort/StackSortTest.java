package de.zenvimex.logistics.habbl.work.stacksort;

import org.robolectric.Robolectric;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;


import com.habbl.R;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.database.types.StackSort;

/** Job 37: the stacks are reordered by dragging; save stores the new loading order and marks the element done. */
@RunWith(RobolectricTestRunner.class)
public class StackSortTest extends ActivatedDevice {

    private static final String ORDER = "{\"AutoAcceptConfiguration\":true,\"JsonApp\":{\"Id\":\"app-1\",\"DefaultLanguage\":\"en\",\"Element\":{\"Id\":\"root-ss\","
            + "\"Payload\":{\"Title\":{\"en\":\"Tour Hamburg\"}},\"SubElements\":[{\"Id\":\"ss-1\",\"ElementType\":22,"
            + "\"Payload\":{\"Title\":{\"en\":\"Loading order\"},\"Values\":[{\"Key\":\"a\",\"Value\":\"Crate A\"},"
            + "{\"Key\":\"b\",\"Value\":\"Crate B\"}],\"SortedValues\":[[\"a\"],[\"b\"]]}}]}}}";

    @Test
    public void draggedOrderIsSaved() throws Exception {
        receiveOrder(ORDER);
        ActMain main = startMain();
        tapElement(main, "root-ss", "ss-1");

        FrgStackSort sort = (FrgStackSort) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // the drag's move step (ItemTouchHelper.Callback.onMove hands it to the adapter)
        ((StackSortAdapter) sort.recyclerView.getAdapter()).moveItem(0, 1);
        idle();
        assertEquals(View.VISIBLE, sort.fabSave.getVisibility());
        sort.fabSave.performClick();
        idle();

        assertEquals("[[\"b\"],[\"a\"]]", SQLite.select().from(StackSort.class).queryList(App.getDatabase().getWritableDatabase()).get(0).statePayload);
        assertTrue(SQLite.select().from(Element.class).where(Element_Table.elementId.eq("ss-1")).querySingle(App.getDatabase().getWritableDatabase()).done);
    }

}
