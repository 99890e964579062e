package de.zenvimex.logistics.habbl.work.packex;

import org.robolectric.Robolectric;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;



import com.habbl.R;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeItem;

/** Job 36: the package exchange counts the pallets taken back; save stores the count and marks the element done. */
@RunWith(RobolectricTestRunner.class)
public class PackExTest extends ActivatedDevice {

    private static final String ORDER = "{\"AutoAcceptConfiguration\":true,\"JsonApp\":{\"Id\":\"app-1\",\"DefaultLanguage\":\"en\",\"Element\":{\"Id\":\"root-pex\","
            + "\"Payload\":{\"Title\":{\"en\":\"Tour Hamburg\"}},\"SubElements\":[{\"Id\":\"pex-1\",\"ElementType\":17,"
            + "\"Payload\":{\"Title\":{\"en\":\"Pallet exchange\"},\"PackageExchangeItems\":[{\"PackageExchangeType\":1,"
            + "\"Key\":\"EPAL\",\"Title\":{\"en\":\"Euro pallet\"},\"Count\":2}]}}]}}}";

    @Test
    public void exchangeAllAndSaveStoresCountAndMarksElementDone() throws Exception {
        receiveOrder(ORDER);
        ActMain main = startMain();
        tapElement(main, "root-pex", "pex-1");

        FrgPackEx packEx = (FrgPackEx) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        PackExVhItem row = (PackExVhItem) packEx.packExVhItemList.findViewHolderForAdapterPosition(0);
        row.btExchangeAll.performClick();
        idle();
        assertEquals("2", row.btExchanged.getText().toString());
        packEx.btnSave.performClick();
        idle();

        PackageExchangeItem item = SQLite.select().from(PackageExchangeItem.class).queryList(App.getDatabase().getWritableDatabase()).get(0);
        assertEquals(2, item.returnCount);
        Element element = SQLite.select().from(Element.class).where(Element_Table.elementId.eq("pex-1")).querySingle(App.getDatabase().getWritableDatabase());
        assertTrue(element.done);
    }

}
