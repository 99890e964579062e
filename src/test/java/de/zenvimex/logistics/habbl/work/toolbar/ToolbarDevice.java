/*
 * Lets the toolbar tests reach what the user sees. chip finds the status chip through the view
 * tree, and dialog returns the latest showing dialog. rows, itemTexts and tapItem read and click
 * the entries of that dialog's list. Every helper that clicks ends with idle(), so the next lookup
 * sees the dialog or activity the click produced. Failed lookups end in assertion errors that name
 * what was missing.
 */
package de.zenvimex.logistics.habbl.work.toolbar;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.chip.Chip;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.R;

/** The main screen's toolbar as the user sees it: the status chip and the app's dialogs. */
abstract class ToolbarDevice extends ActivatedDevice {

    /** The status chip of the toolbar's message item (the item's action view holds it first). */
    static Chip chip(ActMain main) {
        // the options menu is built on a later pass of the main looper
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Breadth-first search from the decor view, using the deque as a queue, so the first
        // Toolbar carrying the message item wins. Other views are only opened for their children.
        ViewGroup action = null;
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(main.getWindow().getDecorView());
        while (!views.isEmpty() && action == null) {
            View view = views.poll();
            if (view instanceof Toolbar && ((Toolbar) view).getMenu().findItem(R.id.message) != null) {
                action = (ViewGroup) ((Toolbar) view).getMenu().findItem(R.id.message).getActionView();
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        assertNotNull("the message item's action view", action);
        // The chip is the first child of the action view; the cast fails if anything else sits
        // there.
        return (Chip) action.getChildAt(0);
    }

    /** The dialog on top, after the main looper ran. */
    static Dialog dialog() {
        idle();
        // getLatestDialog may return a dialog that was already dismissed, so the assertion also
        // requires it to be showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is showing", dialog != null && dialog.isShowing());
        return dialog;
    }

    /** The rows of the dialog's list (below its header). */
    static List<View> rows(Dialog dialog) {
        ListView list = dialog.findViewById(R.id.dialogList);
        // The failure message lists every text in the dialog, so a missing list still shows what
        // was on screen.
        assertNotNull("a list in the dialog on top, " + texts(dialog.getWindow().getDecorView()), list);
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built anew by the adapter with no view to reuse. Clicks on it therefore
            // only reach listeners set on the row in getView, never the ListView's item click
            // listener.
            View row = adapter.getView(i, null, list);
            // Rows without tvSimpleDialogText, such as the header, are left out, so positions in
            // this list differ from the adapter's.
            if (row.findViewById(R.id.tvSimpleDialogText) != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The texts a view shows, for a failure's message. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    static List<String> itemTexts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(dialog)) {
            texts.add(((TextView) row.findViewById(R.id.tvSimpleDialogText)).getText().toString());
        }
        return texts;
    }

    /** Taps the dialog's list entry with this text. */
    static void tapItem(Dialog dialog, String text) {
        for (View row : rows(dialog)) {
            // contentEquals compares against the CharSequence as shown, so styled text still
            // matches a plain string.
            if (text.contentEquals(((TextView) row.findViewById(R.id.tvSimpleDialogText)).getText())) {
                row.performClick();
                idle();
                return;
            }
        }
        // Reached only when no row matched; the error lists the entries that were there.
        throw new AssertionError("no entry " + text + " in " + itemTexts(dialog));
    }

    static void tap(Dialog dialog, int buttonId) {
        // If the dialog has no view with this id, the click ends in a NullPointerException.
        dialog.findViewById(buttonId).performClick();
        idle();
    }
}
