/*
 * Shared helpers for the order screen tests. order, element and text build the JSON that
 * receiveOrder takes; openOrders, rowAt and confirm drive the UI. The helpers keep no state and
 * act on whatever activity, list or dialog is current, so they must be called after startMain and
 * in the order a user would tap.
 */
package de.zenvimex.logistics.habbl.work.element;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;

/** The order screens as a user reaches them, for the tests of this package. */
abstract class OrderScreens extends ActivatedDevice {

    /** An order (titles in the "Languages" form the app shows) whose root holds the given elements. */
    static String order(String id, String title, String... elements) {
        // Ids and titles are pasted in without escaping; the root element's id is "root-" plus the
        // order id, for example "root-app-1".
        return "{\"Id\":\"" + id + "\",\"DefaultLanguage\":\"en\",\"Element\":{\"Id\":\"root-" + id + "\",\"Payload\":{\"Title\":"
                + text(title) + "},\"SubElements\":[" + String.join(",", elements) + "]}}";
    }

    static String element(String id, int type, String title, String payload) {
        // payload must be comma-separated JSON members without braces, such as
        // "\"State\":\"away\""; an empty string adds nothing after the title.
        return "{\"Id\":\"" + id + "\",\"ElementType\":" + type + ",\"Payload\":{\"Title\":" + text(title)
                + (payload.isEmpty() ? "" : "," + payload) + "}}";
    }

    static String text(String en) {
        // Every title is given only in English, with Translate false.
        return "{\"Languages\":{\"en\":\"" + en + "\"},\"Translate\":false}";
    }

    /** The home card Orders, tapped as a user does; answers the list screen. */
    static FrgConfigurations openOrders(ActMain main) {
        main.findViewById(com.habbl.R.id.cardOrders).performClick();
        // idle lets the click's fragment change run, so content_frame holds the list fragment
        // before it is cast.
        idle();
        return (FrgConfigurations) main.getSupportFragmentManager().findFragmentById(com.habbl.R.id.content_frame);
    }

    static View rowAt(RecyclerView list, int position) {
        // Measuring and laying out in a fixed 1080 by 1920 frame makes the RecyclerView bind its
        // view holders; an unbound position gives null here and a NullPointerException on
        // itemView.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the positive button of the dialog on screen. */
    static void confirm() {
        pause();
        // getLatestDialog is the most recently shown dialog; without a dialogPositiveButton,
        // findViewById returns null and the click throws.
        ShadowDialog.getLatestDialog().findViewById(com.habbl.R.id.dialogPositiveButton).performClick();
        idle();
    }
}
