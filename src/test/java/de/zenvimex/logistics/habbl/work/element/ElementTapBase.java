/*
 * Base for the element-type tests. It builds order JSON around a per-test root id and receives the
 * order through the activated device. It puts the root element page straight into the main content
 * frame and finds element rows by their tag. Subclasses call receiveAndOpen or tapElement first,
 * which set main and orderId; row and findRow need main to be set.
 */
package de.zenvimex.logistics.habbl.work.element;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;

/**
 * Tests of element types: an order the backend delivers (auto-accepted by the order's setting), opened as the
 * orders list opens it, and one of its elements tapped in the order's element list.
 */
abstract class ElementTapBase extends ActivatedDevice {

    protected ActMain main;
    protected String orderId;
    /** The order's root element; its id differs in every test (element ids are unique per order). */
    protected final String rootId = "root-" + System.nanoTime();

    /** An order whose root (a workflow) holds the given elements (JSON objects, comma separated). */
    String order(String subElements) {
        return order(subElements, "");
    }

    String order(String subElements, String rules) {
        // Rules go in as the raw body of a JSON array, so an empty string gives an empty array.
        // The order is always auto-accepted, so no accept step comes before opening it.
        return "{\"AutoAcceptConfiguration\":true,\"JsonApp\":{\"Id\":\"app-1\",\"DefaultLanguage\":\"en\",\"Rules\":[" + rules
                + "],\"Element\":{\"Id\":\"" + rootId + "\",\"Payload\":{\"Title\":{\"en\":\"Tour\"}},\"SubElements\":[" + subElements + "]}}}";
    }

    /** One element of the given type, id and payload (JSON object). */
    static String element(String id, int type, String payload) {
        return "{\"Id\":\"" + id + "\",\"ElementType\":" + type + ",\"Payload\":" + payload + "}";
    }

    /** Receives the order and opens it as the orders list does. */
    protected void receiveAndOpen(String orderJson) throws Exception {
        orderId = receiveOrder(orderJson);
        main = startMain();
        // The order is not opened through the orders list; its root element page goes straight
        // into the content frame.
        main.showFragmentInternal(R.id.content_frame, FrgElement.newInstance(rootId, null), true, true, 0, rootId);
        idle();
        pause();
    }

    /** Receives the order, opens it and taps the row of the element. */
    protected void tapElement(String orderJson, String elementId) throws Exception {
        receiveAndOpen(orderJson);
        row(elementId).performClick();
        idle();
    }

    /** The row of an element in the order's element list on screen. */
    protected View row(String elementId) {
        View row = findRow(elementId);
        if (row == null) throw new AssertionError("no row for " + elementId);
        return row;
    }

    protected View findRow(String elementId) {
        FrgElement list = null;
        // Keeps the last FrgElement the manager lists, so after a tap that opened its own page,
        // rows are looked up on that page.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FrgElement) list = (FrgElement) f;
        }
        assertNotNull("order not open", list);
        RecyclerView recycler = list.recyclerView;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            // Only rows that are laid out are children, so an element scrolled out of view is not
            // found. Rows are matched by the element id set as their tag.
            if (elementId.equals(recycler.getChildAt(i).getTag())) return recycler.getChildAt(i);
        }
        return null;
    }
}
