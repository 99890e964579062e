/*
 * Drives a cargo scan end to end: an order holding one cargo element with two pallet sub-elements
 * is received, and the scanner opens on that element. A reader broadcast first picks a pallet in
 * the overview, which switches the scanner's fragment to that pallet's scan, and a second read of
 * the same label marks it scanned in the database. Two back presses leave the pallet scan and then
 * the overview, and the element's state, holding the pallet's barcode with state LOADED, must
 * reach the server's store.
 */
package de.zenvimex.logistics.habbl.work.scanner;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import de.zenvimex.logistics.habbl.work.R;
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem;
import de.zenvimex.logistics.habbl.work.scanner.scan.FrgScanElementCargo;

/** A cargo scan; the device's reader reads a pallet's label in the overview, which opens that pallet's scan, where it is read again. */
@RunWith(RobolectricTestRunner.class)
public class CargoScanTest extends ScannerDevice {

    /**
     * Builds one pallet sub-element whose title and only barcode are both the given code, e.g.
     * pallet("el-p1", "PAL-0001") yields a pallet titled and labelled PAL-0001.
     */
    static String pallet(String id, String code) {
        return "{\"Id\":\"" + id + "\",\"ElementType\":24,\"Payload\":{\"Title\":{\"en\":\"" + code + "\"},\"Barcodes\":[\"" + code + "\"]}}";
    }

    @Test
    public void palletLabelReadInTheOverviewOpensItsScanAndItsStateIsSent() throws Exception {
        ShadowBuild.setModel("NAUTIZ X6"); // its reader delivers a read by broadcast
        String orderId = receiveOrder(order("{\"Id\":\"el-cs\",\"ElementType\":23,\"Payload\":{\"Title\":{\"en\":\"Load cargo\"},"
                + "\"BarcodeStates\":{\"LOADED\":{}}},\"SubElements\":[" + pallet("el-p1", "PAL-0001") + "," + pallet("el-p2", "PAL-0002") + "]}"));
        ActCodeScanner scanner = openScanner(startMain(), "el-cs").get();

        // the overview's barcode tab lists the pallets once the scan logic has loaded them
        RecyclerView list = scanner.findViewById(R.id.rvCargoBarcode);
        // RecyclerView adds child views only during layout, so the condition measures and lays out
        // the list each time it is checked; two children means both pallets are bound.
        await("the pallets listed", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            return list.getChildCount() == 2;
        });
        // The first read happens in the overview and has to open the pallet's own scan, which the
        // next assertion checks.
        nautizRead("PAL-0001");
        assertTrue(scanner.scanFragment instanceof FrgScanElementCargo);

        // The same label again, now inside the pallet's scan, is the read that marks the pallet.
        nautizRead("PAL-0001");

        await("the scanned pallet stored", () -> SQLite.select().from(BarcodeItem.class).queryList().stream()
                .anyMatch(i -> "PAL-0001".equals(i.barcodeString) && i.scanned));
        // The other pallet was never read inside its own scan, so its row has to stay unscanned.
        assertTrue(SQLite.select().from(BarcodeItem.class).queryList().stream().anyMatch(i -> "PAL-0002".equals(i.barcodeString) && !i.scanned));
        // back to the overview, and back again: the cargo scan is complete and its state goes out
        scanner.onBackPressed();
        // Idling between the two back presses lets the first one finish before the second leaves
        // the overview.
        idle();
        scanner.onBackPressed();
        idle();
        // runStartedServices() comes first in the condition so the upload runs before the store is
        // checked; the trailing comma in the expected text allows further fields after SetType.
        await("the state sent", () -> runStartedServices() && server.store().states(orderId).stream().anyMatch(s -> "el-cs".equals(s.get("ElementId").getAsString())
                && s.get("JsonStatePayload").getAsString().contains("{\"BarcodeString\":\"PAL-0001\",\"State\":\"LOADED\",\"SetType\":1,")));
    }

    /** The device's scan service answers a read with this broadcast. */}
