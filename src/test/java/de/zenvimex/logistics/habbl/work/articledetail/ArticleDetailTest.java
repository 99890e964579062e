/*
 * Checks the article detail screen end to end. It receives an order whose one sub-element, art-1,
 * carries an article number, quantity, unit and one barcode, then starts ActMain and taps the
 * element. The test reads the detail fragment's fields from the content frame, clicks the first
 * barcode row and confirms the dialog that opens. It then waits until the element row in the
 * database is marked done and the barcode item's state reads SCANNED.
 */
package de.zenvimex.logistics.habbl.work.articledetail;

import org.robolectric.Robolectric;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.habbl.R;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.element.ElementBaseViewHolder;
import de.zenvimex.logistics.habbl.work.element.FrgElement;

/** An article element opens its detail; a barcode item marked as scanned by hand completes the element. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest extends ActivatedDevice {

    private static final String ORDER = "{\"AutoAcceptConfiguration\":true,\"JsonApp\":{\"Id\":\"app-1\",\"DefaultLanguage\":\"en\",\"Element\":{\"Id\":\"root-art\","
            + "\"Payload\":{\"Title\":{\"en\":\"Tour Hamburg\"}},\"SubElements\":[{\"Id\":\"art-1\",\"ElementType\":2,"
            + "\"Payload\":{\"Title\":{\"en\":\"Pallet of screws\"},\"ArticleNumber\":\"A-100\",\"ArticleQuantity\":3,"
            + "\"ArticleQuantityUnit\":\"pcs\",\"Barcodes\":[\"4001\"]}}]}}}";

    @Test
    public void articleDetailShowsBarcodeAndManualDoneCompletesElement() throws Exception {
        receiveOrder(ORDER);
        ActMain main = startMain();
        tapElement(main, "root-art", "art-1");

        FrgArticleDetail detail = (FrgArticleDetail) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("A-100", detail.tvArticleNumber.getText().toString());
        // The quantity 3 in the JSON shows as 3.0, so it is formatted as a floating-point value
        // followed by a space and the unit.
        assertEquals("3.0 pcs", detail.tvArticleQuantityAndUnit.getText().toString());
        View item = detail.barcodeItemRoot.getChildAt(0);
        assertEquals("4001", ((TextView) item.findViewById(R.id.tvNVE)).getText().toString());

        item.performClick();
        idle();
        // The dialog is whichever fragment's view holds dialog_ok_button; get() on the Optional
        // throws NoSuchElementException if none is attached, failing the test there.
        main.getSupportFragmentManager().getFragments().stream().filter(f -> f.getView() != null
                && f.getView().findViewById(R.id.dialog_ok_button) != null).findFirst().get()
                .getView().findViewById(R.id.dialog_ok_button).performClick();

        // The row is read afresh from the writable database on each check; querySingle yields null
        // if art-1 is absent, which makes the access to done throw.
        await("the element done", () -> SQLite.select().from(Element.class).where(Element_Table.elementId.eq("art-1"))
                .querySingle(App.getDatabase().getWritableDatabase()).done);
        assertEquals("SCANNED", SQLite.select().from(BarcodeItem.class).queryList(App.getDatabase().getWritableDatabase()).get(0).state);
    }
}
