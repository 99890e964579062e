/*
 * Checks the plain GPS collection path. A fix is simulated on the shadowed GPS provider, updates
 * are requested on HabblLocationManager, and the backend's GPS store for the principal is awaited.
 * Every location stored there must match the fix to within 1e-4 degrees. Updates are stopped at
 * the end because the manager is a shared singleton.
 */
package de.zenvimex.logistics.habbl.work.gps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.gps.provider.HabblLocationManager;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

/** A fix of the device's GPS, taken while the app collects for the backend, reaches the backend's GPS store. */
@RunWith(RobolectricTestRunner.class)
public class GpsUploadTest extends ActivatedDevice {

    @Test
    public void fixOfTheGpsProviderIsStoredAndUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without these permissions the app would be denied location updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SharedPrefs.getInstance().gpsType.set(0);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(53.5461);
        fix.setLongitude(9.9661);
        fix.setAccuracy(8);
        fix.setTime(System.currentTimeMillis());
        // The fix is simulated before updates are requested, so it is already the provider's
        // location when the manager starts listening.
        shadowOf(lm).simulateLocation(fix);

        // as HabblBackgroundWorker.checkGpsService does when GPS data is to be sent
        HabblLocationManager.INSTANCE.requestUpdates(false, true);

        // The list is read again after the await, since it may have grown between the last poll
        // and this line.
        await("the fix at the backend", () -> !server.store().gpsLocations(principalId).isEmpty());
        List<JsonObject> sent = server.store().gpsLocations(principalId);
        // Every stored entry is checked, not just the first, so an upload of any other position
        // also fails the test.
        for (JsonObject location : sent) {
            // A tolerance of 1e-4 degrees is about 11 m in latitude and about 6.6 m in longitude
            // at this latitude.
            assertEquals(53.5461, location.get("Latitude").getAsDouble(), 1e-4);
            assertEquals(9.9661, location.get("Longitude").getAsDouble(), 1e-4);
        }
        // Stopped so the singleton's updates do not run on into the next test.
        HabblLocationManager.INSTANCE.stopUpdates();
    }
}
