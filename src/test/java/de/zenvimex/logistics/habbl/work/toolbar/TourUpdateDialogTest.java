/*
 * Starts ActMain before the order arrives, so the push is taken while the screen is open and the
 * app asks before updating. The test checks the question dialog, the posted notification and the
 * waiting GcmPush row, then confirms. It waits for the update notification and checks that the
 * push row is gone and no dialog shows again.
 */
package de.zenvimex.logistics.habbl.work.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.R;
import de.zenvimex.logistics.habbl.work.gcm.GcmPush;

/**
 * An order's push, taken from the queue while the main screen is open, is announced (notification and
 * dialog, ActMain's NewIncomingConfigurationEvent → ToolbarDialogs.showTourUpdatesIfAvailable); the user confirms
 * it and the order is loaded again.
 */
@RunWith(RobolectricTestRunner.class)
public class TourUpdateDialogTest extends ToolbarDevice {

    /**
     * A bare app JSON, with titles in the Languages and Translate form and no
     * AutoAcceptConfiguration wrapper around it.
     */
    private static final String ORDER = "{\"Id\":\"app-1\",\"DefaultLanguage\":\"en\",\"Element\":{\"Id\":\"root-1\",\"Payload\":"
            + "{\"Title\":{\"Languages\":{\"en\":\"Tour Hamburg\"},\"Translate\":false}},\"SubElements\":[{\"Id\":\"el-1\","
            + "\"ElementType\":20,\"Payload\":{\"Title\":{\"Languages\":{\"en\":\"Check the load\"},\"Translate\":false}}}]}}";

    @Test
    public void receivedOrderIsAnnouncedAndConfirmedUpdateLoadsItAgain() throws Exception {
        ActMain main = startMain();
        receiveOrder(ORDER);

        Dialog dialog = dialog();
        assertEquals(main.getString(R.string.update_tour_question_new, "Tour Hamburg"),
                ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
        assertEquals(main.getString(R.string.confirmUpdate), ((TextView) dialog.findViewById(R.id.dialogPositiveButton)).getText().toString());
        // The notification is matched as "title: text", the form notifications() builds; the whole
        // list goes into the failure message.
        assertTrue(notifications().toString(), notifications().contains(main.getString(R.string.single_update_text) + ": Tour Hamburg"));
        // Exactly one GcmPush row stays stored while the question is open.
        assertEquals("the push waits for the user", 1, SQLite.select().from(GcmPush.class).queryList().size());

        pause();
        // tap idles after the click, so the dialog is already dismissed when it is checked.
        tap(dialog, R.id.dialogPositiveButton);
        assertFalse(dialog.isShowing());
        // the confirmed push is worked off the main thread: the order is downloaded and parsed again
        String updated = main.getString(R.string.txt_update_order) + ": ";
        // Matches by prefix: the title must be txt_update_order, and the text after ": " is not
        // checked.
        await("the order loaded again", () -> notifications().stream().anyMatch(n -> n.startsWith(updated)));
        idle();
        assertTrue("the push is used up", SQLite.select().from(GcmPush.class).queryList().isEmpty());
        assertFalse("the confirmed update is not asked for again",
                ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
    }

    private static List<String> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification the shadow manager holds becomes "title: text"; a missing extra
        // appears as "null" through string concatenation.
        return shadowOf(manager).getAllNotifications().stream()
                .map(n -> n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT))
                .collect(Collectors.toList());
    }
}
