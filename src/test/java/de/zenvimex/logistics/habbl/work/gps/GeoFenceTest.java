/*
 * Drives a geofence from order to backend. ORDER_JSON is rewritten so its element carries a state,
 * a position and a 200 m radius, and the order arrives marked for auto-accept. The test waits for
 * the GeoFence row the app stores. It then feeds a GPS fix near the fence centre through
 * Robolectric's LocationManager shadow and restarts the app's location manager so the fix is
 * picked up. Finally it runs started services until the backend records the element's state. The
 * custom geofence handler flag is kept in the shared preferences instance and is reset after each
 * test.
 */
package de.zenvimex.logistics.habbl.work.gps;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.database.GeoFence;
import de.zenvimex.logistics.habbl.work.gps.provider.HabblLocationManager;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

/** An auto-accepted order with a state set on entering its fence; the device's fix inside the fence sets the state at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GeoFenceTest extends ActivatedDevice {

    /** An order with one state element whose state "arrived" is set on entering 200 m around the depot. */
    static final String GEO_ORDER = ORDER_JSON.replace("\"ElementType\":20,", "\"ElementType\":8,")
            .replace("\"Payload\":{\"Title\":{\"en\":\"Check the load\"}}", "\"Payload\":{\"Title\":{\"en\":\"Arrival\"},"
                    + "\"State\":\"arrived\",\"Latitude\":53.5461,\"Longitude\":9.9661,\"Radius\":200,\"GeoCreationTrigger\":4}");

    /** The settings object outlives the test's application: back to the default. */
    @After
    public void defaultHandler() {
        SharedPrefs.getInstance().forceGeofenceCustomHandler.set(false);
    }

    @Test
    public void fixInsideTheFenceSetsTheElementState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before the app or its location manager asks for
        // them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Set before startMain, so the app already starts with the custom handler in force.
        SharedPrefs.getInstance().forceGeofenceCustomHandler.set(true);
        SharedPrefs.getInstance().gpsType.set(0);
        startMain();
        // the order comes marked for auto-accept: the app accepts it by itself
        String orderId = receiveOrder("{\"AutoAcceptConfiguration\":true,\"JsonApp\":" + GEO_ORDER + "}");
        // the order loads in the background; its fence is stored once the app has accepted it
        await("the order's fence", () -> SQLite.select().from(GeoFence.class).querySingle() != null);

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The fix lies 0.0001° north and 0.0002° east of the fence centre, about 11 m and 13 m at
        // this latitude. That puts it roughly 17 m from the centre, well inside the 200 m radius.
        fix.setLatitude(53.5462);
        fix.setLongitude(9.9663);
        fix.setAccuracy(10);
        // A current timestamp gives the fix the age of a fresh reading.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        // the app asks its location provider anew, as after a change of the GPS settings
        HabblLocationManager.INSTANCE.restart();
        // Runs the main looper so the work queued by restart, including the delivery of the
        // simulated fix, is carried out.
        idle();

        // runStartedServices runs on every poll so that the queued state upload happens, and the
        // store is only queried once it returns true.
        await("the arrival state at the stand-in", () -> runStartedServices() && server.store().states(orderId).stream()
                .anyMatch(s -> "el-1".equals(s.get("ElementId").getAsString()) && s.get("JsonStatePayload").getAsString().contains("arrived")));
        // The manager is a singleton that outlives the test, so its updates are stopped here.
        HabblLocationManager.INSTANCE.stopUpdates();
    }
}
