/*
 * Shared base for scanner tests: it makes beeps playable, clears the reader settings after each
 * test, wraps an element in an order under root "root-1", and opens the scanner by tapping that
 * element in the main activity. Tests then feed codes with wedgeScan, which types into the help
 * input field, or with nautizRead, which sends the reader's broadcast; both idle afterwards so the
 * scanner has handled the code before the test checks results.
 */
package de.zenvimex.logistics.habbl.work.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.R;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.prefs.prefs.Prefs;

/** An activated device with an order from the backend stand-in, its scanner opened by the element tap. */
abstract class ScannerDevice extends ActivatedDevice {

    /** The scanner's beeps play as on a device (Robolectric's media player needs to know the sound files). */
    @Before
    public void soundsPlay() {
        // Every source gets a 200 ms duration and no preparation delay, so playback never waits on
        // real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /** The settings instance outlives a test's application: the reader choice goes back to unset. */
    @After
    public void forgetReader() {
        // Removing both values lets the next test start with reader detection and text input both
        // unset.
        SharedPrefs.getInstance(Prefs.AppSettings).useScannerTextInput.remove();
        SharedPrefs.getInstance(Prefs.AppSettings).barcodeReaderType.remove();
    }

    /**
     * The element JSON becomes the single sub-element of root "root-1", which is the parent id
     * openScanner taps under.
     */
    static String order(String elementJson) {
        return "{\"Id\":\"app-1\",\"DefaultLanguage\":\"en\",\"Element\":{\"Id\":\"root-1\","
                + "\"Payload\":{\"Title\":{\"en\":\"Tour Hamburg\"}},\"SubElements\":[" + elementJson + "]}}";
    }

    /** The user taps the element's row in the order; the scanner activity the app starts. */
    static ActivityController<ActCodeScanner> openScanner(ActMain main, String elementId) {
        // Camera permission is granted up front so opening the scanner is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tapElement(main, "root-1", elementId);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // On failure the message names the current top activity, showing which screen the tap
        // actually landed on.
        assertNotNull("started by " + App.getInstance().getLifecycleHandler().getTopHabblActivity() + " not " + main, intent);
        assertEquals(ActCodeScanner.class.getName(), intent.getComponent().getClassName());
        // setup() takes the scanner through create, start and resume, and the idle afterwards lets
        // its loading finish.
        ActivityController<ActCodeScanner> scanner = Robolectric.buildActivity(ActCodeScanner.class, intent).setup();
        idle();
        return scanner;
    }

    /** A keyboard-wedge reader types the code into the focused field and ends it with Enter. */
    static void wedgeScan(ActCodeScanner scanner, String code) {
        EditText input = scanner.findViewById(R.id.etHelpInput);
        input.setText(code);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Both Enter down and Enter up are sent, as a real keyboard would send them.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    /** A Nautiz device's scan service answers a read with this broadcast. */
    static void nautizRead(String code) {
        // The code read goes in the "value" extra.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.SCANRESULT").putExtra("value", code).putExtra("type", "69"));
        idle();
    }
}
