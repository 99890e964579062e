/*
 * Taps a phone-call element (type 13) that has a number and two answer states, then checks the
 * dial intent. It returns from the dialer, picks the first choice in the follow-up dialog and
 * checks that the state sent for the element mentions REACHED. tap fakes a finger down and up on a
 * view; find searches a view tree for the first view of a type.
 */
package de.zenvimex.logistics.habbl.work.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A phone-call element dials its number, then asks whether the person was reached and sends the answer. */
@RunWith(RobolectricTestRunner.class)
public class ElementPhoneCallTest extends ElementTapBase {

    /**
     * The States map defines the answers the follow-up dialog offers, keyed REACHED and
     * NOT_REACHED.
     */
    private static final String CALL = element("call-1", 13, "{\"Title\":{\"en\":\"Call the customer\"},"
            + "\"PhoneNumber\":\"+4940123456\",\"States\":{\"REACHED\":{\"Languages\":{\"en\":\"Reached\"}},"
            + "\"NOT_REACHED\":{\"Languages\":{\"en\":\"Nobody answered\"}}}}");

    @Test
    public void dialsAndStoresPersonReached() throws Exception {
        tapElement(order(CALL), "call-1");

        // The dialer is started for a result; the result it sends back is what triggers the
        // follow-up question.
        Intent dial = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+4940123456", dial.getDataString());

        // back from the dialer: "person reached?"
        shadowOf(main).receiveResult(dial, Activity.RESULT_OK, null);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView choices = find(dialog.getWindow().getDecorView(), RecyclerView.class);
        tap(choices.getChildAt(0)); // the choice list takes a pressed row only, as a finger leaves it
        dialog.findViewById(com.habbl.R.id.btnPositive).performClick();
        idle();

        runStartedServices();
        await("state at the backend", () -> server.store().states(orderId).stream().anyMatch(s -> "call-1".equals(s.get("ElementId").getAsString())));
        JsonObject state = server.store().states(orderId).stream().filter(s -> "call-1".equals(s.get("ElementId").getAsString())).reduce((a, b) -> b).get();
        JsonObject payload = JsonParser.parseString(state.get("JsonStatePayload").getAsString()).getAsJsonObject();
        assertTrue(payload.toString(), payload.toString().contains("REACHED"));
    }

    /**
     * Sends ACTION_DOWN at time 0 and ACTION_UP at 10 ms, both at point (1, 1), then idles so the
     * click that results is handled.
     */
    static void tap(View view) {
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /**
     * Depth-first, testing the view itself before its children. It returns the first match cast to
     * the type, or null.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
