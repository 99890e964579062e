package de.zenvimex.logistics.habbl.work.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.service.HabblUploadService;
import de.zenvimex.logistics.habbl.work.prefs.prefs.Prefs;

/** Job 31: a barcode-list element of an order; a listed parcel is scanned by the keyboard-wedge reader. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeListScanTest extends ScannerDevice {

    @Test
    public void wedgeScanMarksTheListedParcelAndSendsTheState() throws Exception {
        SharedPrefs.getInstance(Prefs.AppSettings).useScannerTextInput.set(true);
        String orderId = receiveOrder(order("{\"Id\":\"el-bc\",\"ElementType\":3,\"Payload\":{\"Title\":{\"en\":\"Load parcels\"},"
                + "\"Barcodes\":[\"4006381333931\",\"12345670\"],\"BarcodeStates\":{\"LOADED\":{}}}}"));
        ActCodeScanner scanner = tapToScanner(startMain(), "el-bc");

        wedgeScan(scanner, "4006381333931");

        await("the scanned item stored", () -> SQLite.select().from(BarcodeItem.class).queryList().stream()
                .anyMatch(i -> "4006381333931".equals(i.barcodeString) && i.scanned));
        await("the state sent", () -> {
            runStartedUploads();
            return server.store().states(orderId).toString().contains("4006381333931");
        });
        assertTrue(SQLite.select().from(BarcodeItem.class).queryList().stream()
                .anyMatch(i -> "12345670".equals(i.barcodeString) && !i.scanned));
    }

    /** The app's upload service runs as the app starts it (Robolectric only records a started service). */
    static void runStartedUploads() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (HabblUploadService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(HabblUploadService.class, started).create().startCommand(0, 1);
            }
        }
    }

    /** The user taps the element's row in the order; the app starts its scanner. */
    static ActCodeScanner tapToScanner(ActMain main, String elementId) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tapElement(main, "root-1", elementId);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ActCodeScanner.class.getName(), started.getComponent().getClassName());
        ActCodeScanner scanner = Robolectric.buildActivity(ActCodeScanner.class, started).setup().get();
        idle();
        return scanner;
    }
}
