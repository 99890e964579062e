/*
 * Tests address resolution for an order element whose payload holds an address. The Geocoding
 * shadow replaces Android's Geocoder for the whole class: it reports a geocoder as present,
 * answers every name lookup with one fixed place, and records the query string. The first test
 * turns on the Android geocoder pref, resolves the element off the main thread, and checks the
 * callback, the query and the stored Address. The second test leaves the geocoder off and only
 * checks that the element's row hides its progress spinner.
 */
package de.zenvimex.logistics.habbl.work.resolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Geocoder;
import android.view.View;

import com.habbl.R;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.database.types.Address;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

/** An address element without coordinates is geocoded through Android's Geocoder and the result kept in its Address. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddressResolverTest.Geocoding.class)
public class AddressResolverTest extends ActivatedDevice {

    /** The device's geocoding service: answers every name lookup with one place and records the query. */
    @Implements(Geocoder.class)
    public static class Geocoding {
        /**
         * Synchronized because lookups run on the offMain thread, not the test's thread; being
         * static, it keeps entries across tests in the same JVM.
         */
        static final List<String> queries = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as present.
            return true;
        }

        /**
         * Shadows the listener-based lookup; the result limit and the bounding box are ignored.
         */
        @Implementation
        protected void getFromLocationName(String name, int max, double lowerLeftLatitude, double lowerLeftLongitude,
                double upperRightLatitude, double upperRightLongitude, Geocoder.GeocodeListener listener) {
            queries.add(name);
            android.location.Address place = new android.location.Address(Locale.GERMANY);
            place.setLatitude(53.5436);
            place.setLongitude(9.9872);
            // The listener is called before this method returns, with a one-element list.
            listener.onGeocode(Collections.singletonList(place));
        }
    }

    /**
     * Built from the shared ORDER_JSON by two string replacements: one changes the element type,
     * the other swaps the title payload for one that also carries street, zip and city. A replace
     * does nothing if its target text is absent, so this relies on ORDER_JSON's exact formatting.
     */
    static final String ADDRESS_ORDER = ORDER_JSON.replace("\"ElementType\":20,", "\"ElementType\":1,")
            .replace("\"Payload\":{\"Title\":{\"en\":\"Check the load\"}}", "\"Payload\":{\"Title\":{\"en\":\"Unload\"},"
                    + "\"Street\":\"Hafenstrasse 1\",\"Zip\":\"20457\",\"City\":\"Hamburg\"}");

    /** The settings object outlives the test's application: back to the default. */
    @After
    public void defaultGeocoder() {
        // The first test turns the Android geocoder on, so it is switched off again after each
        // test.
        SharedPrefs.getDefault().useAndroidGeocoder.set(false);
    }

    @Test
    public void addressIsResolvedByTheGeocoderAndCached() throws Exception {
        SharedPrefs.getDefault().useAndroidGeocoder.set(true);
        receiveOrder(ADDRESS_ORDER);
        Element element = SQLite.select().from(Element.class).where(Element_Table.elementIdProperty.eq("el-1")).querySingle();
        List<Long> resolved = new ArrayList<>();
        AddressResolverCallback callback = new AddressResolverCallback() {
            @Override public void onResolved(long id, int status) { resolved.add(id); }
            @Override public void onFailed(String elementId) { throw new AssertionError("failed " + elementId); }
        };

        // The resolver gets the callback only through a WeakReference; the local variable keeps it
        // reachable during the call.
        offMain(() -> { AddressResolver.getInstance().resolve(new WeakReference<>(callback), 1, element); return null; });

        // Expects exactly one onResolved call; its id is used below to look up the Address row.
        assertEquals(1, resolved.size());
        // The query contains street, zip and city, joined by spaces.
        assertTrue(Geocoding.queries.toString(), Geocoding.queries.get(0).contains("Hafenstrasse 1 20457 Hamburg"));
        Address cached = SQLite.select().from(Address.class).where(
                de.zenvimex.logistics.habbl.work.database.types.Address_Table.idProperty.eq(resolved.get(0))).querySingle();
        assertTrue(cached.resolved);
        // The delta of 1e-6 lets the stored doubles differ slightly from the shadow's values.
        assertEquals(53.5436, cached.latitude, 1e-6);
        assertEquals(9.9872, cached.longitude, 1e-6);
    }

    /** With the geocoder off and the lookup host unreachable, the address row still hides its spinner. */
    @Test
    public void failedLookupStillEndsTheSpinner() throws Exception {
        receiveOrder(ADDRESS_ORDER);
        ActMain main = startMain();
        View spinner = row(main, "root-1", "el-1").itemView.findViewById(R.id.progressResolve);

        // Only the spinner is checked; nothing about coordinates is asserted.
        await("the spinner hidden", () -> spinner.getVisibility() == View.GONE);
    }
}
