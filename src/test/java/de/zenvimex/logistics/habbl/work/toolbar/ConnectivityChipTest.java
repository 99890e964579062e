/*
 * Stops and restarts the BackendServer on the same port while ActMain stays open. After each
 * change it calls ConnectionDetector's isConnected off the main thread, then reads the chip's
 * dialog list to see the no-internet entry appear and go again.
 */
package de.zenvimex.logistics.habbl.work.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.habbl.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.R;
import de.zenvimex.logistics.habbl.work.helper.ConnectionDetector;

/** The ping tells whether the server is reachable; an unreachable server shows the no-internet chip and dialog. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityChipTest extends ToolbarDevice {

    @Test
    public void unreachableServerShowsNoInternetUntilItAnswersAgain() throws Exception {
        ActMain main = startMain();
        String noInternet = main.getString(R.string.noInternetConnection);
        assertTrue(offMain(() -> ConnectionDetector.Companion.getInstance().isConnected()));

        // The port is kept so the restarted server answers at the address the app already uses.
        int port = server.port();
        server.stop();
        assertFalse(offMain(() -> ConnectionDetector.Companion.getInstance().isConnected()));
        idle();
        chip(main).performClick();
        tapItem(dialog(), noInternet);
        assertEquals(noInternet, ((TextView) dialog().findViewById(R.id.dialogTitle)).getText().toString());

        // The field is replaced with the new instance on the saved port, so later uses of server
        // reach the running one.
        server = BackendServer.start(port);
        assertTrue(offMain(() -> ConnectionDetector.Companion.getInstance().isConnected()));
        idle();
        chip(main).performClick();
        // Once a ping got through again, the list must no longer hold the entry.
        assertFalse(itemTexts(dialog()).contains(noInternet));
    }
}
