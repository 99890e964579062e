package de.zenvimex.logistics.habbl.work.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import de.zenvimex.logistics.habbl.work.api.logic.OrderLogic;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Configuration_Table;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.database.types.State;
import de.zenvimex.logistics.habbl.work.database.types.State_Table;
import de.zenvimex.logistics.habbl.work.gps.geofence.GeoFenceHandler;
import de.zenvimex.logistics.habbl.work.gps.provider.HabblLocationManager;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

/** Job 54: an accepted order with a state set on entering its fence; the device's fix inside the fence sets the state. */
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
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SharedPrefs.getInstance().forceGeofenceCustomHandler.set(true);
        SharedPrefs.getInstance().gpsType.set(0);
        String orderId = receiveOrder(GEO_ORDER);
        Configuration order = SQLite.select().from(Configuration.class).where(Configuration_Table.id.eq(orderId)).querySingle();
        // the driver accepts the order, as its list item does
        OrderLogic.getInstance().acceptConfiguration(order, true);
        GeoFenceHandler.getInstance().onNewConfiguration(order);

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(53.5462);
        fix.setLongitude(9.9663);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        // the app asks its location provider anew, as after a change of the GPS settings
        HabblLocationManager.INSTANCE.restart();
        idle();

        Element element = SQLite.select().from(Element.class).where(Element_Table.elementIdProperty.eq("el-1")).querySingle();
        assertTrue(element.done);
        State state = SQLite.select().from(State.class).where(State_Table.id.eq(element.state.id)).querySingle();
        assertEquals("arrived", state.activeState);
        HabblLocationManager.INSTANCE.stopUpdates();
    }
}
