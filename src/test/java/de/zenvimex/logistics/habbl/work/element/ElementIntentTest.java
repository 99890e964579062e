/*
 * Taps an intent element (type 11) that names another app's package, class and action. The element
 * carries a text option and a Type 3 option and expects one result option. The test registers that
 * activity, checks the started intent's action and extras, and returns a result with Weight 1200.
 * It then lets the app's services send states and checks that the last state for the element
 * contains 1200.
 */
package de.zenvimex.logistics.habbl.work.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** An intent element starts another app with the order's options and sends back what that app returns. */
@RunWith(RobolectricTestRunner.class)
public class ElementIntentTest extends ElementTapBase {

    @Test
    public void startsAppAndSendsItsResult() throws Exception {
        // Registers the target component with the shadow package manager so it can be resolved
        // during the test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new ComponentName("com.example.scale", "com.example.scale.Weigh"));
        tapElement(order(element("weigh-1", 11, "{\"Title\":{\"en\":\"Weigh the load\"},\"Type\":0,"
                + "\"PackageName\":\"com.example.scale\",\"Classname\":\"com.example.scale.Weigh\",\"Action\":\"com.example.scale.WEIGH\","
                + "\"Options\":{\"Tour\":{\"Type\":0,\"Value\":\"T-17\"},\"Tare\":{\"Type\":3,\"Value\":\"1.5\"}},\"ResultOptions\":{\"Weight\":{\"Type\":1}}}")), "weigh-1");

        // The app starts the other activity for a result, so the intent is taken from the
        // for-result record.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.example.scale.WEIGH", started.getAction());
        assertEquals("T-17", started.getStringExtra("Tour"));
        // The option "1.5" with Type 3 arrives as the float extra 1.5f. The -1f default would
        // reveal a missing extra.
        assertEquals(1.5f, started.getFloatExtra("Tare", -1f), 0f);
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("Weight", 1200));
        idle();

        runStartedServices();
        await("state at the backend", () -> server.store().states(orderId).stream().anyMatch(s -> "weigh-1".equals(s.get("ElementId").getAsString())));
        List<JsonObject> states = server.store().states(orderId);
        // reduce((a, b) -> b) keeps the last of the matching states.
        JsonObject state = states.stream().filter(s -> "weigh-1".equals(s.get("ElementId").getAsString())).reduce((a, b) -> b).get();
        assertTrue(state.toString(), state.get("JsonStatePayload").getAsString().contains("1200"));
    }
}
