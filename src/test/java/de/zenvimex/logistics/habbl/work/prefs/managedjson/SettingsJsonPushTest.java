/*
 * Feeds settings pushes into the app and checks which values it takes. The first test builds a
 * SETTINGS_JSON push by hand and passes it to GcmPush.applySettingsPush with the app-settings
 * prefs. The second test queues a SET_SETTING push on the fake server and lets QueueLogic process
 * it off the main thread.
 */
package de.zenvimex.logistics.habbl.work.prefs.managedjson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.api.logic.QueueLogic;
import de.zenvimex.logistics.habbl.work.gcm.GcmPush;
import de.zenvimex.logistics.habbl.work.location.MapType;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.prefs.prefs.Prefs;

/** A SETTINGS_JSON push (as a settings code carries it) sets prefs and account fields; a foreign server URL is refused. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJsonPushTest extends ActivatedDevice {

    @Test
    public void settingsJsonSetsPrefsAndNamesButNoForeignServer() {
        SharedPrefs prefs = SharedPrefs.getDefault();
        // Starts true, so reading false afterwards shows that the push changed it.
        prefs.gpsSend.put(true);
        JsonObject push = new JsonObject();
        push.addProperty("Action", "SETTINGS_JSON");
        // The value is a JSON string nested inside the push's JSON; it mixes preference keys, an
        // account field and a server URL.
        push.addProperty("Value", "{\"GpsSend\":false,\"CameraPictureQuality\":3,\"FirstName\":\"Erik\","
                + "\"BarcodeReaderType\":\"m3sm10\",\"BaseUrl\":\"http://127.0.0.1:1/json\"}");

        new GcmPush(push.toString()).applySettingsPush(SharedPrefs.getInstance(Prefs.AppSettings));

        assertFalse(prefs.gpsSend.get());
        assertEquals(3, (int) prefs.cameraPictureQuality.get());
        // The reader type is stored as M3, not as the raw value that was sent.
        assertEquals("M3", prefs.barcodeReaderType.get());
        assertEquals("Erik", HabblAccount.getInstance().loadUserData().firstName);
        // The base URL still points at the test server, so the URL in the push was not taken.
        assertEquals(server.url(), prefs.baseUrl.get());
    }

    /** A SET_SETTING push (its key is lowercased on the way) with the map provider's name switches the map. */
    @Test
    public void setSettingMapProviderSwitchesTheMap() throws Exception {
        server.store().queuePush(principalId, "SET_SETTING", "MapProvider", "openstreetmapoffline");

        offMain(() -> { new QueueLogic().processQueue(); return null; });

        // The lowercase value that was sent ends up as the OpenStreetMapOffline enum constant.
        assertEquals(MapType.OpenStreetMapOffline, SharedPrefs.getDefault().mapType.get());
    }
}
