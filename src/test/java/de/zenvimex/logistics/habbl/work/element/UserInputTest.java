/*
 * Tests user-input elements. In the first test a tap opens FrgDialogUserInput, and the text
 * confirmed with OK must appear in a state payload at the backend. In the second, the row's own
 * keypad builds a negative number in the input field without any dialog.
 */
package de.zenvimex.logistics.habbl.work.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.dialogs.redesign.FrgDialogUserInput;

/** The driver types a text into a user-input element's dialog; the input goes up to the backend. */
@RunWith(RobolectricTestRunner.class)
public class UserInputTest extends OrderScreens {

    @Test
    public void typedTextReachesTheBackend() throws Exception {
        String orderId = receiveOrder(order("app-1", "Tour Hamburg",
                element("el-1", 19, "Seal number", "\"UserInputType\":1")));
        ActMain main = startMain();
        RecyclerView elements = OrderDetailTest.openAcceptedOrder(main);

        pause();
        rowAt(elements, 0).performClick();
        idle();
        // The dialog fragment is found with its class's simple name as tag; if it was shown under
        // another tag this is null and the next line throws.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(FrgDialogUserInput.class.getSimpleName());
        ((EditText) dialog.getDialog().findViewById(com.habbl.R.id.dialogInputField)).setText("SEAL-4711");
        pause();
        dialog.getDialog().findViewById(com.habbl.R.id.dialog_ok_button).performClick();
        idle();

        runStartedServices();
        // First wait for any state of el-1, then check that some stored payload contains the typed
        // text.
        await("the input at the backend", () -> server.store().states(orderId).stream()
                .anyMatch(s -> "el-1".equals(s.get("ElementId").getAsString())));
        // This check is not limited to el-1: any state of the order holding the text passes.
        assertTrue(server.store().states(orderId).toString(), server.store().states(orderId).stream()
                .anyMatch(s -> s.get("JsonStatePayload").getAsString().contains("SEAL-4711")));
    }

    /** A temperature field on the row's keypad takes a leading minus: tapping "-" then "5" shows "-5". */
    @Test
    public void keypadTypesANegativeTemperature() throws Exception {
        // The payload sets UserInputType 6, QuickInput 0 and an empty Content, so the field holds
        // exactly what the two key taps add.
        receiveOrder(order("app-1", "Tour Hamburg", element("el-1", 19, "Cargo temperature", "\"UserInputType\":6,\"QuickInput\":0,\"Content\":\"\"")));
        View row = rowAt(OrderDetailTest.openAcceptedOrder(startMain()), 0);

        // The keypad buttons and the input field belong to row 0 itself, so no dialog is involved.
        row.findViewById(com.habbl.R.id.button_key_minus).performClick();
        row.findViewById(com.habbl.R.id.button_key_5).performClick();
        // The field carries the platform id android.R.id.input.
        assertEquals("-5", ((EditText) row.findViewById(android.R.id.input)).getText().toString());
    }
}
