/*
 * Covers the scanner opened for a result: the main activity starts it with scantype RESULT, a code
 * typed into the barcode field and confirmed with Enter finishes the scanner, and the code goes
 * back to the caller under the extra "ScannedValue" with RESULT_OK.
 */
package de.zenvimex.logistics.habbl.work.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.R;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.prefs.prefs.Prefs;

/** Another screen (the self-dispatch search) asks the scanner for one code and gets it back. */
@RunWith(RobolectricTestRunner.class)
public class ScanForResultTest extends ScannerDevice {

    @Test
    public void wedgeScanIsHandedBackToTheCaller() {
        // With text input on, the scanner takes codes from its input field.
        SharedPrefs.getInstance(Prefs.AppSettings).useScannerTextInput.set(true);
        ActMain main = startMain();
        // as FrgDispo starts it
        Intent request = new Intent(main, ActCodeScanner.class).putExtra("scantype", Scantype.RESULT.name())
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Robolectric only records the started activity, so the next line builds the scanner from
        // that recorded intent and runs its lifecycle.
        main.startActivityForResult(request, 4);
        ActCodeScanner scanner = Robolectric.buildActivity(ActCodeScanner.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();

        EditText input = scanner.findViewById(R.id.etBarcodeInput);
        input.setText("TOUR-4711");
        // Only the Enter key-down is sent here; the result has to go back on it alone.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();

        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("TOUR-4711", shadowOf(scanner).getResultIntent().getStringExtra("ScannedValue"));
    }
}
