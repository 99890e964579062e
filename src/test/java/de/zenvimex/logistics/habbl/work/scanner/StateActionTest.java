/*
 * Tests the sub-workflow attached to a barcode state: a parcel scanned as DAMAGED is long-pressed
 * in the tab of scanned parcels, and the app copies the order's invisible sub-workflow under a
 * context key made of the element id and the parcel's database id. The driver works that copy:
 * saving it uploads the seal's state with a context naming the parcel, and a rule inside the copy
 * reveals the hidden photo in the copy. In both tests the template rows, under context key "0",
 * stay unchanged. openParcelsCopy does the shared scanning and navigation, and row finds an
 * element's on-screen row in the copy.
 */
package de.zenvimex.logistics.habbl.work.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.R;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem;
import de.zenvimex.logistics.habbl.work.element.ElementBaseViewHolder;
import de.zenvimex.logistics.habbl.work.element.FrgElement;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.prefs.prefs.Prefs;
import de.zenvimex.logistics.habbl.work.scanner.scan.FrgScanElement;
import de.zenvimex.logistics.habbl.work.scanner.scancheck.FrgScanCheckNve;
import de.zenvimex.logistics.habbl.work.scanner.stateaction.FrgStateActionElements;

/** The state of a scanned parcel carries a sub-workflow; the parcel gets its own copy of it to work. */
@RunWith(RobolectricTestRunner.class)
public class StateActionTest extends ScannerDevice {

    /** Parcels scanned as damaged get the damage report (an invisible workflow of the order) to fill in. */
    static final String DAMAGE_ORDER = order("{\"Id\":\"el-bc\",\"ElementType\":3,\"Payload\":{\"Title\":{\"en\":\"Load parcels\"},"
            + "\"Barcodes\":[\"4006381333931\"],\"BarcodeStates\":{\"DAMAGED\":{\"ElementId\":\"sub-1\"}}}},"
            + "{\"Id\":\"sub-1\",\"ElementType\":18,\"Payload\":{\"Title\":{\"en\":\"Damage report\"},\"IsInvisible\":true},"
            + "\"SubElements\":[{\"Id\":\"sub-seal\",\"ElementType\":21,\"Payload\":{\"Title\":{\"en\":\"Seal broken\"},"
            + "\"State\":\"intact\",\"StateActive\":\"broken\"}}]}");

    /** The damage report with a rule: once the seal is worked, the seal toggle's rule shows the hidden "Photo of the seal". */
    static final String DAMAGE_ORDER_WITH_RULE = order("{\"Id\":\"el-bc\",\"ElementType\":3,\"Payload\":{\"Title\":{\"en\":\"Load parcels\"},"
            + "\"Barcodes\":[\"4006381333931\"],\"BarcodeStates\":{\"DAMAGED\":{\"ElementId\":\"sub-1\"}}}},"
            + "{\"Id\":\"sub-1\",\"ElementType\":18,\"Payload\":{\"Title\":{\"en\":\"Damage report\"},\"IsInvisible\":true},"
            + "\"SubElements\":[{\"Id\":\"sub-seal\",\"ElementType\":21,\"Payload\":{\"Title\":{\"en\":\"Seal broken\"},"
            + "\"State\":\"intact\",\"StateActive\":\"broken\"},\"Rules\":[{\"Id\":\"rule-seal\",\"Conditions\":[[{\"Operator\":0,"
            + "\"TargetElementId\":\"sub-seal\",\"PayloadSelector\":{\"Payload\":{\"IsDone\":true},\"Properties\":[\"$.IsDone\"]}}]],"
            + "\"Actions\":[{\"ActionType\":6,\"ActionDelay\":0,\"Payload\":{\"ElementId\":\"sub-photo\",\"PayloadToSet\":"
            + "{\"Payload\":{\"IsInvisible\":false},\"Properties\":[\"$.IsInvisible\"]}}}]}]},"
            + "{\"Id\":\"sub-photo\",\"ElementType\":20,\"Payload\":{\"Title\":{\"en\":\"Photo of the seal\"},\"IsInvisible\":true}}]}");

    /**
     * DAMAGE_ORDER's sub-workflow has one child, so the copy's first row is the seal toggle.
     */
    @Test
    public void longPressOnTheScannedParcelOpensItsOwnCopyOfTheSubWorkflow() throws Exception {
        String orderId = receiveOrder(DAMAGE_ORDER);
        FrgStateActionElements stateAction = openParcelsCopy();
        // the driver works the parcel's copy (the seal is broken) and saves it: the backend gets the copy's state for this parcel
        RecyclerView copy = ((FrgElement) stateAction.getChildFragmentManager().findFragmentById(com.habbl.R.id.content_frame)).recyclerView;
        // Laying out the RecyclerView creates its row views, so the row used below exists.
        copy.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        copy.layout(0, 0, 480, 800);
        pause();
        View save = stateAction.requireView().findViewById(R.id.btnStateActionSave);
        // The save button stays hidden while the copy has no change.
        assertEquals("nothing to save before the seal is worked", View.GONE, save.getVisibility());
        copy.getChildAt(0).performClick();
        // the toggle stores its state in the background; the save button shows once the change is in
        await("the save button shown", () -> save.getVisibility() == View.VISIBLE);
        pause();
        save.performClick();
        idle();
        // runStartedServices() runs each check so the uploads go out; the seal's state has to
        // carry a Context holding the parcel's barcode.
        await("the copy's state at the backend", () -> {
            runStartedServices();
            return server.store().states(orderId).stream().anyMatch(s -> "sub-seal".equals(s.get("ElementId").getAsString())
                    && s.has("Context") && s.get("Context").toString().contains("4006381333931"));
        });
        // Context key "0" picks the order's own template row rather than the parcel's copy.
        Element template = SQLite.select().from(Element.class)
                .where(Element_Table.idProperty.eq("sub-seal")).and(Element_Table.contextKeyProperty.eq("0")).querySingle();
        assertFalse("the order's own sub-workflow stays untouched", template.done);
    }

    /** A rule of the sub-workflow acts in the parcel's copy (copying the sub-workflow copies the rule's items). */
    @Test
    public void theSubWorkflowsRuleActsInTheParcelsCopy() throws Exception {
        // This order adds a rule on the seal and a hidden photo element to the sub-workflow.
        receiveOrder(DAMAGE_ORDER_WITH_RULE);
        FrgStateActionElements stateAction = openParcelsCopy();
        pause();
        // A hidden element gets no row, so row() returns null here.
        assertNull("the photo hidden before the seal is worked", row(stateAction, "sub-photo"));

        row(stateAction, "sub-seal").performClick();
        await("the rule shows the photo in the parcel's copy", () -> row(stateAction, "sub-photo") != null);
        // The rule changed visibility only in the copy; the template's photo stays hidden.
        Element template = SQLite.select().from(Element.class)
                .where(Element_Table.idProperty.eq("sub-photo")).and(Element_Table.contextKeyProperty.eq("0")).querySingle();
        assertFalse("the order's own sub-workflow keeps the photo hidden", template.visible);
    }

    /** The driver scans the parcel with the wedge reader and long-presses its row in the tab of scanned parcels: its copy shown. */
    private FrgStateActionElements openParcelsCopy() throws Exception {
        // Text input is on so wedgeScan's typed code reaches the scanner.
        SharedPrefs.getInstance(Prefs.AppSettings).useScannerTextInput.set(true);
        ActCodeScanner scanner = openScanner(startMain(), "el-bc").get();
        wedgeScan(scanner, "4006381333931");
        await("the scanned item stored", () -> SQLite.select().from(BarcodeItem.class).queryList().stream().anyMatch(i -> i.scanned));
        // The order has one barcode, so querySingle returns the scanned parcel.
        BarcodeItem parcel = SQLite.select().from(BarcodeItem.class).querySingle();

        // the tab of scanned parcels, and a long press on the parcel's row
        FrgScanElement scan = (FrgScanElement) scanner.scanFragment;
        // Tab 1 is the one that lists scanned parcels.
        scan.getTabLayout().getTabAt(1).select();
        idle();
        ListView rows = ((FrgScanCheckNve) scan.getPagerAdapter().getFragment(1)).getListView();
        // The ListView creates row views only after measure and layout.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        rows.getChildAt(0).findViewById(R.id.clNve).performLongClick();
        idle();

        // The copy's context key joins the element id and the parcel's id; a parcel with id 5
        // gives "el-bc.5".
        String context = "el-bc." + parcel.id;
        await("the parcel's copy of the sub-workflow", () -> SQLite.select().from(Element.class)
                .where(Element_Table.idProperty.eq("sub-seal")).and(Element_Table.contextKeyProperty.eq(context)).querySingle() != null);
        // The long press replaces the scanner's content with the state action fragment, which
        // hosts the copy in its own child fragment manager.
        FrgStateActionElements stateAction = (FrgStateActionElements) scanner.getActivityFragmentManager().findFragmentById(R.id.content_frame);
        assertNotNull(stateAction);
        await("the copy shown", () -> stateAction.getChildFragmentManager().findFragmentById(com.habbl.R.id.content_frame) instanceof FrgElement);
        return stateAction;
    }

    /** The element's row in the copy on screen, or null. */
    private static View row(FrgStateActionElements stateAction, String elementId) {
        // shownRow returns null when the element has no row on screen, and that null is passed on.
        ElementBaseViewHolder holder = shownRow((FrgElement) stateAction.getChildFragmentManager().findFragmentById(com.habbl.R.id.content_frame), elementId);
        return holder == null ? null : holder.itemView;
    }
}
