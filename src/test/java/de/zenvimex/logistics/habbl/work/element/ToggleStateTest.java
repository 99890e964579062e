/*
 * Tests an element with IsConfirmationDuty: the tap leaves the u5 switch off and shows a dialog,
 * confirming switches it on, and the state then reaches the backend once the started services run.
 */
package de.zenvimex.logistics.habbl.work.element;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A toggle-state element with a confirmation duty asks first, then switches and sends its state. */
@RunWith(RobolectricTestRunner.class)
public class ToggleStateTest extends OrderScreens {

    @Test
    public void toggleWithConfirmationDutyAsksFirst() throws Exception {
        String orderId = receiveOrder(order("app-1", "Tour Hamburg", element("el-1", 21, "Arrived",
                "\"State\":\"away\",\"StateActive\":\"arrived\",\"IsConfirmationDuty\":true")));
        RecyclerView elements = OrderDetailTest.openAcceptedOrder(startMain());

        pause();
        rowAt(elements, 0).performClick();
        idle();
        // Off here proves the tap alone did not set the state.
        assertFalse(((SwitchCompat) rowAt(elements, 0).findViewById(com.habbl.R.id.u5)).isChecked());
        confirm();

        // confirm ends with idle, so the switch has already updated when it is read.
        assertTrue(((SwitchCompat) rowAt(elements, 0).findViewById(com.habbl.R.id.u5)).isChecked());
        runStartedServices();
        // Only the presence of a state for el-1 is checked, not its payload.
        await("the toggle's state at the backend", () -> server.store().states(orderId).stream()
                .anyMatch(s -> "el-1".equals(s.get("ElementId").getAsString())));
    }
}
