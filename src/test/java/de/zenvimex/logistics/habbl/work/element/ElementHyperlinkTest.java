/*
 * Taps a hyperlink element (type 10) whose Url holds the {authtoken} placeholder. It checks that
 * the browser intent's data is that Url with the placeholder replaced by the device's token and
 * the rest left as it was.
 */
package de.zenvimex.logistics.habbl.work.element;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A hyperlink element opens its address in the browser, with the device's auth token filled in. */
@RunWith(RobolectricTestRunner.class)
public class ElementHyperlinkTest extends ElementTapBase {

    @Test
    public void opensUrlWithAuthToken() throws Exception {
        tapElement(order(element("link-1", 10, "{\"Title\":{\"en\":\"Delivery note\"},"
                + "\"Url\":\"https://portal.example/notes?token={authtoken}\"}")), "link-1");

        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The token is expected verbatim in place of {authtoken}, with nothing around it changed.
        assertEquals("https://portal.example/notes?token=" + authToken, browser.getDataString());
    }
}
