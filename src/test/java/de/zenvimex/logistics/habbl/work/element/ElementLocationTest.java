/*
 * Covers a location element (type 12). The test grants fine location, gives the shadow
 * LocationManager a GPS fix at 53.5, 10.25, switches the app to the device's own provider and
 * restarts its location manager. It then taps the element. The state sent for the element must
 * carry that fix, IsDone true and the order's street.
 */
package de.zenvimex.logistics.habbl.work.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import de.zenvimex.logistics.habbl.work.gps.provider.HabblLocationManager;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

/** A location element records the device's current fix and sends it as the element's state. */
@RunWith(RobolectricTestRunner.class)
public class ElementLocationTest extends ElementTapBase {

    @Test
    public void recordsCurrentFix() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(53.5);
        fix.setLongitude(10.25);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        SharedPrefs.getInstance().gpsType.writeValue(0); // the device's own location provider (no play services here)
        // Restarted after the preference write so the manager uses the provider chosen just above.
        HabblLocationManager.instance.restart();

        tapElement(order(element("loc-1", 12, "{\"Title\":{\"en\":\"Record the parking place\"},\"Street\":\"Hafenstr. 1\"}")), "loc-1");

        runStartedServices();
        await("state at the backend", () -> server.store().states(orderId).stream()
                .anyMatch(s -> "loc-1".equals(s.get("ElementId").getAsString())));
        JsonObject state = server.store().states(orderId).stream()
                .filter(s -> "loc-1".equals(s.get("ElementId").getAsString())).findFirst().get();
        // The payload is a JSON string inside the state JSON, so it is parsed a second time to
        // read its fields.
        JsonObject payload = JsonParser.parseString(state.get("JsonStatePayload").getAsString()).getAsJsonObject();
        // A tolerance of 1e-4 allows for rounding of the stored coordinates.
        assertEquals(payload.toString(), 53.5, payload.get("Latitude").getAsDouble(), 1e-4);
        assertEquals(payload.toString(), 10.25, payload.get("Longitude").getAsDouble(), 1e-4);
        assertTrue(payload.toString(), payload.get("IsDone").getAsBoolean());
        assertEquals(payload.toString(), "Hafenstr. 1", payload.get("Street").getAsString()); // the order's address goes back unchanged
    }
}
