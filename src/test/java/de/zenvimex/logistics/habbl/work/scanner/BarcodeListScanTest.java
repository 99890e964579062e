/*
 * Receives an order with a barcode-list element of ElementType 3 and opens the code scanner on it,
 * with scanner text input (the keyboard wedge) switched on before opening. The first test
 * wedge-scans one of two listed barcodes and expects only that BarcodeItem marked scanned and a
 * state naming it at the backend stub. The second scans the only listed barcode, then unscans it
 * through its row in the scanned tab and the OK button. Both tests read the stored BarcodeItem
 * rows straight from the database.
 */
package de.zenvimex.logistics.habbl.work.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.R;
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.prefs.prefs.Prefs;
import de.zenvimex.logistics.habbl.work.scanner.scan.FrgScanElement;
import de.zenvimex.logistics.habbl.work.scanner.scancheck.FrgScanCheckNve;

/** A barcode-list element of an order; a listed parcel is scanned by the keyboard-wedge reader. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeListScanTest extends ScannerDevice {

    @Test
    public void wedgeScanMarksTheListedParcelAndSendsTheState() throws Exception {
        // The wedge setting is set before the scanner opens, so the screen starts with text input
        // from the reader.
        SharedPrefs.getInstance(Prefs.AppSettings).useScannerTextInput.set(true);
        String orderId = receiveOrder(order("{\"Id\":\"el-bc\",\"ElementType\":3,\"Payload\":{\"Title\":{\"en\":\"Load parcels\"},"
                + "\"Barcodes\":[\"4006381333931\",\"12345670\"],\"BarcodeStates\":{\"LOADED\":{}}}}"));
        ActCodeScanner scanner = openScanner(startMain(), "el-bc").get();

        wedgeScan(scanner, "4006381333931");

        await("the scanned item stored", () -> SQLite.select().from(BarcodeItem.class).queryList().stream()
                .anyMatch(i -> "4006381333931".equals(i.barcodeString) && i.scanned));
        // Each poll first runs the services the scan started, then looks for the barcode anywhere
        // in the text of the order's states.
        await("the state sent", () -> {
            runStartedServices();
            return server.store().states(orderId).toString().contains("4006381333931");
        });
        // The second listed barcode was never scanned and must stay unscanned, so the scan marked
        // only the matching item.
        assertTrue(SQLite.select().from(BarcodeItem.class).queryList().stream()
                .anyMatch(i -> "12345670".equals(i.barcodeString) && !i.scanned));
    }

    @Test
    public void tapOnTheScannedParcelInTheCheckTabUnscansIt() throws Exception {
        SharedPrefs.getInstance(Prefs.AppSettings).useScannerTextInput.set(true);
        receiveOrder(order("{\"Id\":\"el-bc\",\"ElementType\":3,\"Payload\":{\"Title\":{\"en\":\"Load parcels\"},"
                + "\"Barcodes\":[\"4006381333931\"],\"BarcodeStates\":{\"LOADED\":{}}}}"));
        ActCodeScanner scanner = openScanner(startMain(), "el-bc").get();
        wedgeScan(scanner, "4006381333931");
        // querySingle fits because the order lists a single barcode, so there is one BarcodeItem
        // row.
        await("the scanned item stored", () -> SQLite.select().from(BarcodeItem.class).querySingle().scanned);

        // the driver taps the parcel's row in the tab of scanned parcels and confirms
        FrgScanElement scan = (FrgScanElement) scanner.scanFragment;
        // Tab 1 holds the scanned parcels. Selecting it and idling lets its fragment be created.
        scan.getTabLayout().getTabAt(1).select();
        idle();
        FrgScanCheckNve check = (FrgScanCheckNve) scan.getPagerAdapter().getFragment(1);
        ListView rows = check.getListView();
        // The ListView only has child rows after measure and layout, so getChildAt(0) would find
        // nothing without them.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        rows.getChildAt(0).findViewById(R.id.clNve).performClick();
        idle();
        // Tapping the row only marks it, and the OK button confirms the unscan.
        check.fabOk.performClick();
        idle();

        BarcodeItem parcel = SQLite.select().from(BarcodeItem.class).querySingle();
        assertFalse(parcel.scanned);
        assertEquals("set type of the unscanned parcel (0, as unchecking all leaves it)", 0, (int) parcel.setType);
    }
}
