/*
 * Walks a bulk-send barcode element through scanning and backgrounding. ActMain opens the element,
 * and the scanner activity built from the next started intent receives two codes as SCANRESULT
 * broadcasts; each scan is awaited in the BarcodeItem table. While the scanner stays in front, no
 * state for el-bc may reach the server store. Stopping the scanner must leave exactly one
 * BulkSendHelper task, which the started services then deliver as a single state whose payload
 * holds both codes. statesOf narrows the store's states for the order down to el-bc.
 */
package de.zenvimex.logistics.habbl.work.bulksend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.stream.Collectors;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.prefs.prefs.Prefs;
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner;

/**
 * The scans of a barcode element set to bulk send stay on the device while the driver scans; when the app
 * goes to the background the bulk-send service sends them to the backend as one state.
 */
@RunWith(RobolectricTestRunner.class)
public class BulkSendTest extends ActivatedDevice {

    static final String ORDER = "{\"Id\":\"app-1\",\"DefaultLanguage\":\"en\",\"Element\":{\"Id\":\"root-1\","
            + "\"Payload\":{\"Title\":{\"en\":\"Tour Hamburg\"}},\"SubElements\":[{\"Id\":\"el-bc\",\"ElementType\":3,"
            + "\"Payload\":{\"Title\":{\"en\":\"Load parcels\"},\"BulkSend\":true,"
            + "\"Barcodes\":[\"4006381333931\",\"4006381333948\"],\"BarcodeStates\":{\"LOADED\":{}}}}]}}";

    /** The settings instance outlives a test's application: the detected reader goes back to unset. */
    @After
    public void forgetReader() {
        SharedPrefs.getInstance(Prefs.AppSettings).barcodeReaderType.remove();
    }

    @Test
    public void scansGoUpAsOneStateWhenTheAppGoesToTheBackground() throws Exception {
        ShadowBuild.setModel("NAUTIZ X6"); // a device with a built-in reader that broadcasts its reads
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0)); // the beeps
        String orderId = receiveOrder(ORDER);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<ActMain> main = Robolectric.buildActivity(ActMain.class, launcher).setup();
        idle();
        tapElement(main.get(), "root-1", "el-bc");
        // The scanner is the activity the element tap asked to start; getNextStartedActivity
        // consumes that intent, and setup drives the new activity through create, start and
        // resume.
        ActivityController<ActCodeScanner> scanner = Robolectric.buildActivity(ActCodeScanner.class, shadowOf(app).getNextStartedActivity()).setup();
        main.pause().stop(); // covered by the scanner
        idle();

        for (String code : new String[] {"4006381333931", "4006381333948"}) {
            // Each code goes out with its value and type extras, and the loop waits until that
            // scan is stored before sending the next one.
            app.sendBroadcast(new Intent("android.intent.action.SCANRESULT").putExtra("value", code).putExtra("type", "69"));
            idle();
            await("scan of " + code + " stored", () -> SQLite.select().from(BarcodeItem.class).queryList().stream()
                    .anyMatch(i -> code.equals(i.barcodeString) && i.scanned));
        }
        // Running any services the scans started before this check makes the empty result
        // meaningful: a send, had one been started, would have run here.
        runStartedServices();
        assertEquals("nothing sent while scanning", List.of(), statesOf(orderId));

        scanner.pause().stop(); // the driver leaves the app (home button)
        // Counted right after the stop and before any service runs, so the task is seen before it
        // can be sent and removed.
        assertEquals("the scans wait in one task", 1, BulkSendHelper.INSTANCE.getAllTasks().size());
        // The condition runs the started services on every check, so the sending service gets to
        // run between checks; the empty task list shows the task was removed once sent.
        await("the bulk state at the backend, the task done", () -> runStartedServices() && !statesOf(orderId).isEmpty()
                && BulkSendHelper.INSTANCE.getAllTasks().isEmpty());
        runStartedServices();
        List<JsonObject> states = statesOf(orderId);
        // One state for both codes; the list's text serves as the failure message.
        assertEquals(states.toString(), 1, states.size());
        String payload = states.get(0).get("JsonStatePayload").getAsString();
        assertTrue(payload, payload.contains("4006381333931") && payload.contains("4006381333948"));
    }

    List<JsonObject> statesOf(String orderId) {
        // Keeps only the states whose ElementId is el-bc, so states of other elements of the order
        // do not count.
        return server.store().states(orderId).stream().filter(s -> "el-bc".equals(s.get("ElementId").getAsString()))
                .collect(Collectors.toList());
    }
}
