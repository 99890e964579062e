/*
 * Works like the barcode-list scan, but with a bordero element whose payload also carries weight,
 * dimensions and quantities. Opening the element must start the scanner with the BORDERO scan
 * type. A wedge scan of one of its two barcodes marks that item and leaves the other unscanned.
 * After the started services run, the server must hold a state whose JSON payload names the
 * barcode, the LOADED state and the scanned flag.
 */
package de.zenvimex.logistics.habbl.work.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.prefs.prefs.Prefs;

/** A bordero position (consignment line with weight, dimensions, quantities) scanned by the wedge reader. */
@RunWith(RobolectricTestRunner.class)
public class BorderoScanTest extends ScannerDevice {

    @Test
    public void wedgeScanMarksTheConsignmentPieceAndSendsTheState() throws Exception {
        // Turns on the scanner-text-input setting before the scanner screen opens.
        SharedPrefs.getInstance(Prefs.AppSettings).useScannerTextInput.set(true);
        String orderId = receiveOrder(order("{\"Id\":\"el-bp\",\"ElementType\":4,\"Payload\":{\"Title\":{\"en\":\"Pos. 1 pallets\"},"
                + "\"CodeAndNumber\":\"EUR 2\",\"Weight\":412.5,\"WeightUnit\":\"kg\",\"DimensionLength\":120,\"DimensionWidth\":80,"
                + "\"DimensionHeight\":100,\"DimensionUnit\":\"cm\",\"Quantity\":2,\"QuantityUnit\":\"pal\","
                + "\"Barcodes\":[\"340123450000000017\",\"340123450000000024\"],\"BarcodeStates\":{\"LOADED\":{}}}}"));
        ActCodeScanner scanner = openScanner(startMain(), "el-bp").get();
        // The scanner's intent carries BORDERO under the "scantype" extra.
        assertEquals(Scantype.BORDERO.name(), scanner.getIntent().getStringExtra("scantype"));

        wedgeScan(scanner, "340123450000000017");

        await("the scanned piece stored", () -> SQLite.select().from(BarcodeItem.class).queryList().stream()
                .anyMatch(i -> "340123450000000017".equals(i.barcodeString) && i.scanned));
        assertTrue(SQLite.select().from(BarcodeItem.class).queryList().stream()
                .anyMatch(i -> "340123450000000024".equals(i.barcodeString) && !i.scanned));
        // Because of the &&, the server is queried only when runStartedServices returns true. The
        // payload must contain this exact JSON text, so key order and spacing count.
        await("the state sent", () -> runStartedServices() && server.store().states(orderId).stream().anyMatch(s -> s.get("JsonStatePayload").getAsString()
                .contains("{\"Barcode\":\"340123450000000017\",\"State\":\"LOADED\",\"SetType\":1,\"IsScanned\":true}")));
    }
}
