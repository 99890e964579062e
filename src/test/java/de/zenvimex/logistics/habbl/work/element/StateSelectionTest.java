/*
 * Tests two kinds of state element in one order. el-1, with a single State value, is set by a tap.
 * el-2, with a nested States list, opens FrgStateComplex: choosing Damaged shows its two
 * sub-states, and choosing Goods wet returns to the element list. The row then shows the chosen
 * path, and once the started services run, both chosen state strings must be at the backend.
 */
package de.zenvimex.logistics.habbl.work.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.complex.FrgStateComplex;

/**
 * The driver sets a simple state with a tap, and picks a complex state from the states it opens, going down
 * into a state's sub-states; both go up to the backend, and the element list comes back showing the choice.
 */
@RunWith(RobolectricTestRunner.class)
public class StateSelectionTest extends OrderScreens {

    /** The state list of the complex state screen on top. */
    static RecyclerView stateList(ActMain main) {
        // Looks up rvItems on whichever fragment is in content_frame, so it is valid only while
        // the complex state screen is on top, and each call sees the list shown at that moment.
        return main.getSupportFragmentManager().findFragmentById(com.habbl.R.id.content_frame).requireView()
                .findViewById(com.habbl.R.id.rvItems);
    }

    static boolean sent(List<JsonObject> states, String elementId, String state) {
        // The state is matched as a substring of the raw payload text, not as a parsed field.
        return states.stream().anyMatch(s -> elementId.equals(s.get("ElementId").getAsString())
                && s.get("JsonStatePayload").getAsString().contains(state));
    }

    @Test
    public void simpleAndComplexStatesReachTheBackend() throws Exception {
        // el-2's top level offers Unloaded and Damaged, and Damaged holds Pallet broken and Goods
        // wet; every level has exactly two entries, which titled requires.
        String orderId = receiveOrder(order("app-1", "Tour Hamburg",
                element("el-1", 15, "Delivered", "\"State\":\"delivered\""),
                element("el-2", 8, "Unloading", "\"States\":[{\"Title\":" + text("Unloaded")
                        + ",\"StateString\":\"unloaded\"},{\"Title\":" + text("Damaged") + ",\"StateString\":\"damaged\""
                        + ",\"States\":[{\"Title\":" + text("Pallet broken") + ",\"StateString\":\"pallet_broken\"},{\"Title\":"
                        + text("Goods wet") + ",\"StateString\":\"goods_wet\"}]}]")));
        ActMain main = startMain();
        RecyclerView elements = OrderDetailTest.openAcceptedOrder(main);

        pause();
        rowAt(elements, 0).performClick();
        idle();
        pause();
        rowAt(elements, 1).performClick();
        // Tapping el-2 replaces the element list; await until content_frame holds FrgStateComplex.
        await("the complex state's states", () -> main.getSupportFragmentManager().findFragmentById(com.habbl.R.id.content_frame)
                instanceof FrgStateComplex);
        // Damaged has sub-states, so tapping it shows its two children instead of finishing; idle
        // lets that list appear before it is read again.
        rowAt(stateList(main), titled(stateList(main), "Damaged")).performClick();
        idle();
        // Goods wet has no sub-states, so tapping it ends the choice and the element list comes
        // back.
        rowAt(stateList(main), titled(stateList(main), "Goods wet")).performClick();
        await("the element list on top", () -> main.getSupportFragmentManager().findFragmentById(com.habbl.R.id.content_frame)
                instanceof FrgElement);
        TextView breadcrumb = rowAt(((FrgElement) main.getSupportFragmentManager().findFragmentById(com.habbl.R.id.content_frame))
                .recyclerView, 1).findViewById(com.habbl.R.id.W7);
        // The W7 text of el-2's row must read Damaged, then anything, then Goods wet; matches
        // requires the whole text to fit the pattern.
        assertTrue(breadcrumb.getText().toString(), breadcrumb.getText().toString().matches("Damaged.*Goods wet"));

        runStartedServices();
        // Both states are awaited together: el-1 with "delivered" and el-2 with "goods_wet".
        await("the states at the backend", () -> sent(server.store().states(orderId), "el-1", "delivered")
                && sent(server.store().states(orderId), "el-2", "goods_wet"));
    }

    /** The position of the state titled title in a list of two. */
    static int titled(RecyclerView states, String title) {
        // Fails unless the list has exactly two rows; any title not found in row 0 is taken as row
        // 1, so a missing title yields 1 instead of an error.
        assertEquals(2, states.getAdapter().getItemCount());
        return title.equals(((TextView) rowAt(states, 0).findViewById(com.habbl.R.id.tvStateTitle)).getText().toString()) ? 0 : 1;
    }
}
