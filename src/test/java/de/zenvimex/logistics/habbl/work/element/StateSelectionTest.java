package de.zenvimex.logistics.habbl.work.element;

import static org.junit.Assert.assertEquals;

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
 * Job 23: the driver sets a simple state with a tap, and picks a complex state from the states it opens; both go up
 * to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class StateSelectionTest extends OrderScreens {

    /** The state list of the complex state screen on top. */
    static RecyclerView stateList(ActMain main) {
        return main.getSupportFragmentManager().findFragmentById(com.habbl.R.id.content_frame).requireView()
                .findViewById(com.habbl.R.id.rvItems);
    }

    static boolean sent(List<JsonObject> states, String elementId, String state) {
        return states.stream().anyMatch(s -> elementId.equals(s.get("ElementId").getAsString())
                && s.get("JsonStatePayload").getAsString().contains(state));
    }

    @Test
    public void simpleAndComplexStatesReachTheBackend() throws Exception {
        String orderId = receiveOrder(order("app-1", "Tour Hamburg",
                element("el-1", 15, "Delivered", "\"State\":\"delivered\""),
                element("el-2", 8, "Unloading", "\"States\":[{\"Title\":" + text("Unloaded")
                        + ",\"StateString\":\"unloaded\"},{\"Title\":" + text("Damaged") + ",\"StateString\":\"damaged\"}]")));
        ActMain main = startMain();
        RecyclerView elements = OrderDetailTest.openAcceptedOrder(main);

        pause();
        rowAt(elements, 0).performClick();
        idle();
        pause();
        rowAt(elements, 1).performClick();
        await("the complex state's states", () -> main.getSupportFragmentManager().findFragmentById(com.habbl.R.id.content_frame)
                instanceof FrgStateComplex);
        RecyclerView states = stateList(main);
        assertEquals(2, states.getAdapter().getItemCount());
        int damaged = "Damaged".equals(((TextView) rowAt(states, 0).findViewById(com.habbl.R.id.tvStateTitle)).getText().toString()) ? 0 : 1;
        rowAt(states, damaged).performClick();
        idle();

        runStartedServices();
        await("the states at the backend", () -> sent(server.store().states(orderId), "el-1", "delivered")
                && sent(server.store().states(orderId), "el-2", "damaged"));
    }
}
