package de.zenvimex.logistics.habbl.work.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import de.zenvimex.logistics.habbl.work.prefs.prefs.Prefs;
import de.zenvimex.logistics.habbl.work.service.HabblUploadService;

/** Job 32: a bordero position (consignment line with weight, dimensions, quantities) scanned by the wedge reader. */
@RunWith(RobolectricTestRunner.class)
public class BorderoScanTest extends ScannerDevice {

    @Test
    public void wedgeScanMarksTheConsignmentPieceAndSendsTheState() throws Exception {
        SharedPrefs.getInstance(Prefs.AppSettings).useScannerTextInput.set(true);
        String orderId = receiveOrder(order("{\"Id\":\"el-bp\",\"ElementType\":4,\"Payload\":{\"Title\":{\"en\":\"Pos. 1 pallets\"},"
                + "\"CodeAndNumber\":\"EUR 2\",\"Weight\":412.5,\"WeightUnit\":\"kg\",\"DimensionLength\":120,\"DimensionWidth\":80,"
                + "\"DimensionHeight\":100,\"DimensionUnit\":\"cm\",\"Quantity\":2,\"QuantityUnit\":\"pal\","
                + "\"Barcodes\":[\"340123450000000017\",\"340123450000000024\"],\"BarcodeStates\":{\"LOADED\":{}}}}"));
        ActCodeScanner scanner = tapScanElement(startMain(), "el-bp", Scantype.BORDERO);

        wedgeScan(scanner, "340123450000000017");

        await("the scanned piece stored", () -> SQLite.select().from(BarcodeItem.class).queryList().stream()
                .anyMatch(i -> "340123450000000017".equals(i.barcodeString) && i.scanned));
        assertTrue(SQLite.select().from(BarcodeItem.class).queryList().stream()
                .anyMatch(i -> "340123450000000024".equals(i.barcodeString) && !i.scanned));
        runUploadService();
        await("the state sent", () -> server.store().states(orderId).stream().anyMatch(s -> s.get("JsonStatePayload").getAsString()
                .contains("{\"Barcode\":\"340123450000000017\",\"State\":\"LOADED\",\"SetType\":1,\"IsScanned\":true}")));
    }

    /** The driver taps the element's row in the order (camera allowed); returns the scanner screen it opens. */
    static ActCodeScanner tapScanElement(ActMain main, String elementId, Scantype scantype) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tapElement(main, "root-1", elementId);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActCodeScanner.class.getName(), started.getComponent().getClassName());
        assertEquals(scantype.name(), started.getStringExtra("scantype"));
        ActCodeScanner scanner = Robolectric.buildActivity(ActCodeScanner.class, started).setup().get();
        idle();
        return scanner;
    }

    /** The system runs the upload service the app asked for (Robolectric only records the start). */
    static void runUploadService() {
        Intent started;
        Intent upload = null;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (HabblUploadService.class.getName().equals(started.getComponent().getClassName())) upload = started;
        }
        assertNotNull("upload service not started", upload);
        Robolectric.buildService(HabblUploadService.class, upload).create().startCommand(0, 1);
    }
}
