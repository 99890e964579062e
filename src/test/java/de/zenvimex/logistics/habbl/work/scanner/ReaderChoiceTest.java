/*
 * Checks how the reader is chosen: with the device model set before the scanner opens, the
 * detected reader type is stored in the app settings and the scan logic uses the matching code
 * scanner. A read broadcast then marks the element's one barcode as scanned and its state is
 * uploaded.
 */
package de.zenvimex.logistics.habbl.work.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.prefs.prefs.Prefs;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode.CodeScannerNautiz;

/** The reader is detected from the device once, and its broadcast delivers the scan. */
@RunWith(RobolectricTestRunner.class)
public class ReaderChoiceTest extends ScannerDevice {

    @Test
    public void nautizIsDetectedAndItsBroadcastScanMarksTheParcel() throws Exception {
        // The model must be set before openScanner, because detection happens when the scanner
        // starts.
        ShadowBuild.setModel("NAUTIZ X6");
        String orderId = receiveOrder(order("{\"Id\":\"el-bc\",\"ElementType\":3,\"Payload\":{\"Title\":{\"en\":\"Load parcels\"},"
                + "\"Barcodes\":[\"4006381333931\"],\"BarcodeStates\":{\"LOADED\":{}}}}"));
        ActCodeScanner scanner = openScanner(startMain(), "el-bc").get();

        // The detected choice is persisted, which is why ScannerDevice.forgetReader clears it
        // after each test.
        assertEquals("Nautiz", SharedPrefs.getInstance(Prefs.AppSettings).barcodeReaderType.get());
        assertTrue(scanner.scanLogic.getCodeScanner() instanceof CodeScannerNautiz);
        nautizRead("4006381333931");

        await("the scanned item stored", () -> SQLite.select().from(BarcodeItem.class).queryList().stream()
                .anyMatch(i -> "4006381333931".equals(i.barcodeString) && i.scanned));
        // runStartedServices() runs first so the upload happens before the store is searched for
        // the barcode.
        await("the state sent", () -> runStartedServices() && server.store().states(orderId).toString().contains("4006381333931"));
    }
}
