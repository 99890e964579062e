package de.zenvimex.logistics.habbl.work.dispo;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.habbl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.linkage.LinkagesTest;

/** Job 50: self-dispatch lists the tours the linked company offers; assigning one takes it at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DispoTest extends ActivatedDevice {

    @Test
    public void offeredTourIsListedAndAssigned() throws Exception {
        String company = LinkagesTest.linkedCompany(server.store(), principalId, authToken);
        String tour = server.store().addTour(company, "Tour Bremen", "Pallets to Bremen", "T-4711", ORDER_JSON);

        ActMain main = startMain();
        RecyclerView list = LinkagesTest.openFromDrawer(main, R.id.drawer_item_dispo).findViewById(R.id.dispositionRecyclerView);
        await("the offered tour listed", () -> list.getChildCount() == 1);

        list.getChildAt(0).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();

        await("the tour assigned at the stand-in", () -> server.store().tour(tour).has("ExecutingIdentityPrincipalId"));
        assertEquals(principalId, server.store().tour(tour).get("ExecutingIdentityPrincipalId").getAsString());
        await("the tour gone from the list", () -> list.getAdapter().getItemCount() == 0);
    }
}
