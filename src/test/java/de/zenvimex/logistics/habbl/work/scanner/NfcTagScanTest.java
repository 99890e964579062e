/*
 * Checks NFC reading for a barcode element whose ReaderType is NFC: with the NFC feature turned
 * on, the scanner is opened, and a mock NDEF tag is sent to it through the pending intent it
 * registered for foreground dispatch. The tag's id bytes, read as one unsigned big-endian number
 * in decimal, must match the element's barcode, be stored as scanned and, in the first test, be
 * uploaded as state. The second test uses a first byte with its high bit set, where a signed
 * reading would give a negative number.
 */
package de.zenvimex.logistics.habbl.work.scanner;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem;

/** A barcode element read by NFC; the tag the system dispatches to the scanner is the scan. */
@RunWith(RobolectricTestRunner.class)
public class NfcTagScanTest extends ScannerDevice {

    @Test
    public void ndefTagDispatchedToTheScannerMarksTheTaggedItem() throws Exception {
        // The package manager reports NFC, so the scanner can get an adapter and register for
        // dispatch.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // ReaderType 2: the element is read by NFC; a barcode reads a tag as its id (decimal)
        String orderId = receiveOrder(order("{\"Id\":\"el-nfc\",\"ElementType\":3,\"Payload\":{\"Title\":{\"en\":\"Check in at the gate\"},"
                + "\"ReaderType\":2,\"Barcodes\":[\"75112796\"],\"BarcodeStates\":{\"PRESENT\":{}}}}"));
        ActivityController<ActCodeScanner> controller = openScanner(startMain(), "el-nfc");

        // The id 0x047A215C is 75112796 in decimal, the element's only barcode.
        dispatchTag(controller, new byte[]{0x04, 0x7A, 0x21, 0x5C});

        await("the tagged item stored", () -> SQLite.select().from(BarcodeItem.class).queryList().stream()
                .anyMatch(i -> "75112796".equals(i.barcodeString) && i.scanned));
        // runStartedServices() runs before the store is checked, which is what sends the state.
        await("the state sent", () -> runStartedServices() && server.store().states(orderId).toString().contains("75112796"));
    }

    @Test
    public void tagIdWithHighFirstByteIsReadAsItsPositiveDecimal() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // the id 9A:3C:51:07 as an unsigned number
        receiveOrder(order("{\"Id\":\"el-nfc\",\"ElementType\":3,\"Payload\":{\"Title\":{\"en\":\"Check in at the gate\"},"
                + "\"ReaderType\":2,\"Barcodes\":[\"2587644167\"],\"BarcodeStates\":{\"PRESENT\":{}}}}"));
        ActivityController<ActCodeScanner> controller = openScanner(startMain(), "el-nfc");

        // 0x9A3C5107 read unsigned is 2587644167; read as a signed 32-bit int it would be
        // -1707323129 and match nothing.
        dispatchTag(controller, new byte[]{(byte) 0x9A, 0x3C, 0x51, 0x07});

        await("the tagged item stored", () -> SQLite.select().from(BarcodeItem.class).queryList().stream()
                .anyMatch(i -> "2587644167".equals(i.barcodeString) && i.scanned));
    }

    /** The system hands a discovered NDEF tag to the activity that enabled foreground dispatch, through its pending intent. */
    static void dispatchTag(ActivityController<ActCodeScanner> controller, byte[] id) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(controller.get());
        // Copies the intent saved in the pending intent the scanner gave to foreground dispatch,
        // so the tag goes to the scanner as the system would send it, and the saved intent stays
        // unchanged.
        Intent dispatch = new Intent(shadowOf(shadowOf(adapter).getIntent()).getSavedIntent());
        NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("en", "Gate 4"));
        Bundle ndefExtras = new Bundle();
        ndefExtras.putParcelable(Ndef.EXTRA_NDEF_MSG, message);
        // Tag.createMockTag pairs each technology with the extras at the same index; these extras
        // describe the tag's NDEF content as read-only.
        ndefExtras.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 137);
        ndefExtras.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_ONLY);
        ndefExtras.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        Tag tag = Tag.createMockTag(id, new int[]{6}, new Bundle[]{ndefExtras}, 0L);
        // The text record's content plays no part in the expected barcode; only the tag id is
        // compared.
        dispatch.setAction(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{message});
        // newIntent delivers the tag to the running scanner, and idle() lets it handle the tag
        // before the test checks the database.
        controller.newIntent(dispatch);
        idle();
    }
}
