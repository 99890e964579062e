/*
 * Starts a second BackendServer and opens ActCodeScanner from the chooser's scan menu item, with
 * scanner text input turned on. It then submits a settings code as the keyboard reader would type
 * it: JSON with Action SETTINGS, Key BASEURL and the second server's URL as value. The test waits
 * for the stored base URL to point there and checks that the latest toast shows the code. The
 * finally block resets the preference and stops the extra server even when an assertion fails.
 */
package de.zenvimex.logistics.habbl.work.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.habbl.R;
import com.habbl.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner;

/** The chooser's scan action reads a settings code (typed as the keyboard reader delivers it); the server URL is applied. */
@RunWith(RobolectricTestRunner.class)
public class ScanSettingsCodeTest extends LoginTestBase {

    @Test
    public void scannedSettingsCodeSetsTheServer() throws Exception {
        BackendServer other = BackendServer.start(0);
        try {
            // the device plays the scanner's sounds; its reader is the keyboard-input scanner
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
            SharedPrefs.getInstance().useScannerTextInput.set(true);
            shadowOf(login).clickMenuItem(R.id.action_scan);
            Intent scan = shadowOf(login).getNextStartedActivity();
            assertEquals(ActCodeScanner.class.getName(), scan.getComponent().getClassName());
            // Robolectric records started intents without launching them, so the scanner activity
            // is built from the recorded intent.
            ActCodeScanner scanner = Robolectric.buildActivity(ActCodeScanner.class, scan).setup().get();
            idle();

            String code = "{\"Action\":\"SETTINGS\",\"Key\":\"BASEURL\",\"Value\":\"" + other.url() + "\"}";
            ((EditText) scanner.findViewById(R.id.etBarcodeInput)).setText(code);
            // Clicking OK submits the text in the barcode input field as the scanned code.
            scanner.findViewById(R.id.btOk).performClick();

            await("settings applied", () -> SharedPrefs.getInstance().baseUrl.get().startsWith(other.url()));
            // The stored URL is the server's url() followed by "/". The await's startsWith accepts
            // it either way; this exact check pins the added slash.
            assertEquals(other.url() + "/", SharedPrefs.getInstance().baseUrl.get());
            assertEquals(code, ShadowToast.getTextOfLatestToast());
        } finally {
            SharedPrefs.getInstance().useScannerTextInput.reset();
            other.stop();
        }
    }
}
