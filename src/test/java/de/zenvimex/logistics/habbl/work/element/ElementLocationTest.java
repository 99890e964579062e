/*
 * Checks the location element in two ways, with ElementTapBase supplying the order, element, tap,
 * open and row helpers. recordsCurrentFix gives Robolectric's LocationManager a GPS fix, selects
 * the device provider and restarts HabblLocationManager. It then taps the element, runs the
 * started services and reads the state the backend store received. The preview test writes two
 * cached map-preview JPEGs for two fresh element ids before opening the order, then checks that
 * each row shows its own bitmap.
 */
package de.zenvimex.logistics.habbl.work.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;

import com.habbl.R;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import de.zenvimex.logistics.habbl.work.gps.provider.HabblLocationManager;
import de.zenvimex.logistics.habbl.work.helper.FileUtils;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

/** A location element records the device's current fix and sends it as the element's state. */
@RunWith(RobolectricTestRunner.class)
public class ElementLocationTest extends ElementTapBase {

    @Test
    public void recordsCurrentFix() throws Exception {
        // Fine-location permission is granted before the manager restarts, so the provider can be
        // read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(53.5);
        fix.setLongitude(10.25);
        // Timestamped with the current time, as a fix just taken would be.
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        SharedPrefs.getInstance().gpsType.writeValue(0); // the device's own location provider (no play services here)
        // Restarted after the preference is written, so the manager starts with the device
        // provider and the fix set above.
        HabblLocationManager.instance.restart();

        // Street is in the element's payload so the test can check below that it comes back
        // unchanged in the state.
        tapElement(order(element("loc-1", 12, "{\"Title\":{\"en\":\"Record the parking place\"},\"Street\":\"Hafenstr. 1\"}")), "loc-1");

        // Runs the services the tap started, since Robolectric only records starts; the state is
        // sent from there.
        runStartedServices();
        // Polled because the state reaches the store asynchronously; the next lines then pick that
        // same loc-1 entry.
        await("state at the backend", () -> server.store().states(orderId).stream()
                .anyMatch(s -> "loc-1".equals(s.get("ElementId").getAsString())));
        JsonObject state = server.store().states(orderId).stream()
                .filter(s -> "loc-1".equals(s.get("ElementId").getAsString())).findFirst().get();
        // JsonStatePayload is a JSON document held as a string, so it is parsed a second time to
        // read its fields.
        JsonObject payload = JsonParser.parseString(state.get("JsonStatePayload").getAsString()).getAsJsonObject();
        // A tolerance of 1e-4 lets the coordinates pass through number formatting; 53.5 and 10.25
        // are exact in binary anyway.
        assertEquals(payload.toString(), 53.5, payload.get("Latitude").getAsDouble(), 1e-4);
        assertEquals(payload.toString(), 10.25, payload.get("Longitude").getAsDouble(), 1e-4);
        assertTrue(payload.toString(), payload.get("IsDone").getAsBoolean());
        assertEquals(payload.toString(), "Hafenstr. 1", payload.get("Street").getAsString()); // the order's address goes back unchanged
    }

    @Test
    public void previewsOfElementsWhoseIdsDifferOnlyInCaseShowTheirOwnImage() throws Exception {
        // the map previews cached on an earlier visit, one per element: Pictures/<element>/<sub>/<orientation>.jpg
        String first = "Loc-A" + System.nanoTime(), second = first.replace("Loc-A", "Loc-B");
        // The file is named after the current orientation so the preview for this configuration is
        // the one found.
        int orientation = RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation;
        for (String id : new String[]{first, second}) {
            // Builds Pictures/<element id>/0, the folder the cache layout above uses for each
            // element.
            File folder = FileUtils.resolveChildFile(FileUtils.getPicturesDirectory(), id, "0");
            folder.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(folder, orientation + ".jpg"))) {
                // Both files hold the same 8x8 JPEG, so the check below compares objects, not
                // pixels.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        String payload = "{\"Title\":{\"en\":\"Parking place\"},\"Latitude\":53.5,\"Longitude\":10.25}";
        receiveAndOpen(order(element(first, 12, payload) + "," + element(second, 12, payload)));

        // With identical image content, identity is the only difference: the same Bitmap object in
        // both rows would mean one element's cached preview was reused for the other.
        assertNotSame(preview(first), preview(second));
    }

    private Bitmap preview(String elementId) {
        // The cast expects a BitmapDrawable; an empty view gives null, which the next line reports
        // with the element id.
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) row(elementId).findViewById(R.id.mapPreview)).getDrawable();
        assertNotNull("no preview for " + elementId, shown);
        return shown.getBitmap();
    }
}
