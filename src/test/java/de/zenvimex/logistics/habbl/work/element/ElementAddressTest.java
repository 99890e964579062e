/*
 * Opens an order holding one address element (type 1) and checks that the row shows the name, the
 * street, and the zip with the city on three lines. It then taps the navigation icon and checks
 * that the started view intent carries the element's latitude and longitude.
 */
package de.zenvimex.logistics.habbl.work.element;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.habbl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An address element shows the address; its navigation icon hands the place to a navigation app. */
@RunWith(RobolectricTestRunner.class)
public class ElementAddressTest extends ElementTapBase {

    @Test
    public void navigationIconStartsNavigationToTheAddress() throws Exception {
        receiveAndOpen(order(element("addr-1", 1, "{\"Title\":{\"en\":\"Unloading point\"},\"Name\":\"Hafen AG\","
                + "\"Street\":\"Kai 1\",\"Zip\":\"20457\",\"City\":\"Hamburg\",\"Latitude\":53.54,\"Longitude\":9.98}")));

        android.widget.TextView text = row("addr-1").findViewById(R.id.textAddress);
        assertEquals("Hafen AG\nKai 1\n20457 Hamburg", text.getText().toString());
        row("addr-1").findViewById(R.id.iconNavigate).performClick();
        idle();

        Intent navigation = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // Removes the navigation URI's prefix and a trailing "( )" so only "lat,lng" remains. For
        // example, q=53.54,9.98( ) becomes [53.54, 9.98].
        String[] place = navigation.getDataString().replaceAll("^google\\.navigation:q=|\\( \\)$", "").split(",");
        // Compared with a tolerance of 1e-4, since the coordinates may be written with other
        // digits.
        assertEquals(53.54, Double.parseDouble(place[0]), 1e-4);
        assertEquals(9.98, Double.parseDouble(place[1]), 1e-4);
    }
}
