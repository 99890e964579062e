/*
 * Checks that a checklist element (type 6) with two items, ticked in its dialog and confirmed,
 * reaches the backend as a state of that element whose payload says it is done. The order is
 * accepted and opened through OrderDetailTest, and the element's row is tapped. The dialog's item
 * list is found by walking its view tree with listIn.
 */
package de.zenvimex.logistics.habbl.work.element;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The driver ticks a checklist item in the checklist dialog (a bottom sheet); the checklist goes up to the backend done. */
@RunWith(RobolectricTestRunner.class)
public class ChecklistTest extends OrderScreens {

    /**
     * Depth-first search of the view tree, the view itself first, for the first RecyclerView. It
     * returns null if there is none, and it finds the dialog's list by type alone.
     */
    static RecyclerView listIn(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void tickedChecklistReachesTheBackend() throws Exception {
        String orderId = receiveOrder(order("app-1", "Tour Hamburg", element("el-1", 6, "Before departure",
                "\"CheckListItems\":[{\"Key\":\"lights\",\"Title\":" + text("Lights work") + "},"
                        + "{\"Key\":\"tyres\",\"Title\":" + text("Tyres checked") + "}]")));
        RecyclerView elements = OrderDetailTest.openAcceptedOrder(startMain());

        pause();
        rowAt(elements, 0).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView items = listIn(dialog.getWindow().getDecorView());
        assertTrue(items.getAdapter().getItemCount() == 2);
        rowAt(items, 0).performClick();
        rowAt(items, 1).performClick();
        pause();
        // Confirming the dialog stores the ticks; closing it any other way is not covered here.
        dialog.findViewById(com.habbl.R.id.btnPositive).performClick();
        idle();

        runStartedServices();
        // First waits for any state of el-1, then checks the payload separately, so a failure
        // prints every state sent.
        await("the checklist at the backend", () -> server.store().states(orderId).stream()
                .anyMatch(s -> "el-1".equals(s.get("ElementId").getAsString())));
        assertTrue(server.store().states(orderId).toString(), server.store().states(orderId).stream()
                .anyMatch(s -> "el-1".equals(s.get("ElementId").getAsString())
                        && s.get("JsonStatePayload").getAsString().contains("\"IsDone\":true")));
    }
}
