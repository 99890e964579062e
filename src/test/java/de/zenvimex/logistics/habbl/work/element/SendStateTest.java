/*
 * Tests that tapping a row whose payload has State and StateActive switches its u5 SwitchCompat on
 * and that the state reaches the backend; statesAtBackend runs the started services and polls the
 * server's store until a state for the element appears.
 */
package de.zenvimex.logistics.habbl.work.element;

import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A state change (a toggle switched by the driver) goes up to the backend through StateUpload and the upload service. */
@RunWith(RobolectricTestRunner.class)
public class SendStateTest extends OrderScreens {

    List<JsonObject> statesAtBackend(String orderId, String elementId) throws InterruptedException {
        // The await only polls the store, so the started services must be run first for anything
        // to be sent.
        runStartedServices();
        await("the state of " + elementId + " at the backend", () -> server.store().states(orderId).stream()
                .anyMatch(s -> elementId.equals(s.get("ElementId").getAsString())));
        return server.store().states(orderId);
    }

    @Test
    public void toggleSwitchedOnGoesUpAsElementState() throws Exception {
        String orderId = receiveOrder(order("app-1", "Tour Hamburg",
                element("el-1", 21, "Arrived", "\"State\":\"away\",\"StateActive\":\"arrived\"")));
        RecyclerView elements = OrderDetailTest.openAcceptedOrder(startMain());

        pause();
        rowAt(elements, 0).performClick();
        // idle after the tap lets the queued work run before the switch is read.
        idle();

        assertTrue(((SwitchCompat) rowAt(elements, 0).findViewById(com.habbl.R.id.u5)).isChecked());
        List<JsonObject> states = statesAtBackend(orderId, "el-1");
        // A matching state must be for el-1 and carry "IsDone":true inside its JsonStatePayload
        // string; states.toString() is the failure message.
        assertTrue(states.toString(), states.stream().anyMatch(s -> "el-1".equals(s.get("ElementId").getAsString())
                && s.get("JsonStatePayload").getAsString().contains("\"IsDone\":true")));
    }
}
