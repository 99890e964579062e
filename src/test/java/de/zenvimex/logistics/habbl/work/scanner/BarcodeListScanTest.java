/*
 * Receives an order with a barcode-list element of two barcodes, and scans one of them through the
 * keyboard-wedge path. The test waits for the scanned item to be stored, then runs the started
 * services until the fake server's states for the order mention the barcode. Finally it checks
 * that the other barcode stays unscanned.
 */
package de.zenvimex.logistics.habbl.work.scanner;

import static org.junit.Assert.assertTrue;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.prefs.prefs.Prefs;

/** A barcode-list element of an order; a listed parcel is scanned by the keyboard-wedge reader. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeListScanTest extends ScannerDevice {

    @Test
    public void wedgeScanMarksTheListedParcelAndSendsTheState() throws Exception {
        // Turns on the scanner-text-input setting before the scanner screen opens.
        SharedPrefs.getInstance(Prefs.AppSettings).useScannerTextInput.set(true);
        String orderId = receiveOrder(order("{\"Id\":\"el-bc\",\"ElementType\":3,\"Payload\":{\"Title\":{\"en\":\"Load parcels\"},"
                + "\"Barcodes\":[\"4006381333931\",\"12345670\"],\"BarcodeStates\":{\"LOADED\":{}}}}"));
        ActCodeScanner scanner = openScanner(startMain(), "el-bc").get();

        wedgeScan(scanner, "4006381333931");

        await("the scanned item stored", () -> SQLite.select().from(BarcodeItem.class).queryList().stream()
                .anyMatch(i -> "4006381333931".equals(i.barcodeString) && i.scanned));
        // Each poll runs the started services before checking the server, so the state upload they
        // carry gets a chance to go out.
        await("the state sent", () -> {
            runStartedServices();
            return server.store().states(orderId).toString().contains("4006381333931");
        });
        // The other listed barcode is still stored as not scanned.
        assertTrue(SQLite.select().from(BarcodeItem.class).queryList().stream()
                .anyMatch(i -> "12345670".equals(i.barcodeString) && !i.scanned));
    }
}
