package de.zenvimex.logistics.habbl.work.scanner;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.R;
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.prefs.prefs.Prefs;
import de.zenvimex.logistics.habbl.work.scanner.scan.FrgScanElementCargo;

/** Job 33: a cargo scan; the driver opens one pallet of its list and scans it with the wedge reader. */
@RunWith(RobolectricTestRunner.class)
public class CargoScanTest extends ScannerDevice {

    static String pallet(String id, String code) {
        return "{\"Id\":\"" + id + "\",\"ElementType\":24,\"Payload\":{\"Title\":{\"en\":\"" + code + "\"},\"Barcodes\":[\"" + code + "\"]}}";
    }

    @Test
    public void palletOfTheListIsScannedAndItsStateSent() throws Exception {
        SharedPrefs.getInstance(Prefs.AppSettings).useScannerTextInput.set(true);
        String orderId = receiveOrder(order("{\"Id\":\"el-cs\",\"ElementType\":23,\"Payload\":{\"Title\":{\"en\":\"Load cargo\"},"
                + "\"BarcodeStates\":{\"LOADED\":{}}},\"SubElements\":[" + pallet("el-p1", "PAL-0001") + "," + pallet("el-p2", "PAL-0002") + "]}"));
        ActCodeScanner scanner = openScanner(startMain(), "el-cs").get();

        // the overview's barcode tab lists the pallets once the scan logic has loaded them; the driver taps one
        RecyclerView list = scanner.findViewById(R.id.rvCargoBarcode);
        await("the pallets listed", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            return list.getChildCount() == 2;
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("PAL-0001".equals(((TextView) list.getChildAt(i).findViewById(R.id.w7)).getText().toString())) list.getChildAt(i).performClick();
        }
        idle();
        assertTrue(scanner.scanFragment instanceof FrgScanElementCargo);

        wedgeScan(scanner, "PAL-0001");

        await("the scanned pallet stored", () -> SQLite.select().from(BarcodeItem.class).queryList().stream()
                .anyMatch(i -> "PAL-0001".equals(i.barcodeString) && i.scanned));
        assertTrue(SQLite.select().from(BarcodeItem.class).queryList().stream().anyMatch(i -> "PAL-0002".equals(i.barcodeString) && !i.scanned));
        // back to the overview, and back again: the cargo scan is complete and its state goes out
        scanner.onBackPressed();
        idle();
        scanner.onBackPressed();
        idle();
        await("the state sent", () -> runStartedServices() && server.store().states(orderId).stream().anyMatch(s -> "el-cs".equals(s.get("ElementId").getAsString())
                && s.get("JsonStatePayload").getAsString().contains("{\"BarcodeString\":\"PAL-0001\",\"State\":\"LOADED\",\"SetType\":1,")));
    }
}
