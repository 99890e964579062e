/*
 * Checks how an order's address element is handed to a navigation app through
 * Navigator.startNavigationIntent. With preferGeoNavigation off, the intent is ACTION_VIEW with a
 * coordinate navigation URI. With it on, the intent carries a geo URI whose label is the address
 * text. The @After method sets the preference back because SharedPrefs keeps it across tests.
 */
package de.zenvimex.logistics.habbl.work.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.location.MapController.Navigator;
import de.zenvimex.logistics.habbl.work.prefs.prefs.Prefs;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

/** An order's address handed over to a navigation app, with no vendor navigation app installed. */
@RunWith(RobolectricTestRunner.class)
public class NavigatorTest extends ActivatedDevice {

    /** An order with one address element with coordinates. */
    static final String ADDRESS_ORDER = ORDER_JSON.replace("\"ElementType\":20,", "\"ElementType\":1,")
            .replace("\"Payload\":{\"Title\":{\"en\":\"Check the load\"}}", "\"Payload\":{\"Title\":{\"en\":\"Unload\"},"
                    + "\"Name\":\"Lager Nord\",\"Street\":\"Hafenstrasse 1\",\"Zip\":\"20457\",\"City\":\"Hamburg\","
                    + "\"Latitude\":53.5,\"Longitude\":10.0}");

    /** The settings object outlives the test's application: back to the default. */
    @After
    public void defaultNavigation() {
        SharedPrefs.getInstance(Prefs.AppSettings).preferGeoNavigation.set(false);
    }

    @Test
    public void addressStartsGoogleNavigationOrGeoUriWhenPreferred() throws Exception {
        // ADDRESS_ORDER is ORDER_JSON after two String.replace calls. replace returns the text
        // unchanged when its target is missing, so a changed ORDER_JSON would leave the element's
        // type and payload as they were, with no error at that point.
        receiveOrder(ADDRESS_ORDER);
        ActMain main = startMain();
        Element element = SQLite.select().from(Element.class).where(Element_Table.elementIdProperty.eq("el-1")).querySingle();

        // Both calls get the same address and content view; only the preference changes between
        // them, so the difference in URIs comes from preferGeoNavigation alone.
        Navigator.startNavigationIntent(element.address, main.findViewById(android.R.id.content), true);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("google.navigation:q=53.5,10.0( )", started.getDataString());

        SharedPrefs.getInstance(Prefs.AppSettings).preferGeoNavigation.set(true);
        Navigator.startNavigationIntent(element.address, main.findViewById(android.R.id.content), true);
        // Worked through: the payload's latitude 53.5 and longitude 10.0 appear twice. The label
        // is the Name, Street, Zip and City fields joined by single spaces, with each space
        // encoded as %20.
        assertEquals("geo:53.5,10.0?q=53.5,10.0(Lager%20Nord%20Hafenstrasse%201%2020457%20Hamburg)",
                shadowOf(main).getNextStartedActivity().getDataString());
    }
}
