/*
 * Drives the self-dispatch screen under Robolectric by seeding the backend store, starting
 * ActMain, opening the dispo view from the drawer, and checking both the widgets and the store
 * afterwards. The first test picks a company in the spinner, taps the listed tour and confirms the
 * dialog. It then waits until the store records the signed-in principal as the one executing the
 * tour and the list is empty. The second test moves the stored tour's date back one year through
 * reflection, and this must happen before startMain so the screen loads the changed value.
 */
package de.zenvimex.logistics.habbl.work.dispo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.habbl.R;
import com.habbl.backend.BackendStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.linkage.LinkagesTest;

/** Self-dispatch lists the linked companies and the tours one offers; assigning one takes it at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DispoTest extends ActivatedDevice {

    @Test
    public void offeredTourOfAChosenCompanyIsListedAndAssigned() throws Exception {
        String company = LinkagesTest.linkedCompany(server.store(), principalId, authToken);
        // A second linked company makes the spinner hold two entries, so the selection below
        // really chooses between companies.
        LinkagesTest.linkedCompany(server.store(), principalId, authToken, "Spedition Süd");
        String tour = server.store().addTour(company, "Tour Bremen", "Pallets to Bremen", "T-4711", ORDER_JSON);

        ActMain main = startMain();
        View dispo = LinkagesTest.openFromDrawer(main, R.id.drawer_item_dispo);
        Spinner companies = dispo.findViewById(R.id.companySpinner);
        // The adapter is filled asynchronously, so the test polls until it exists and holds both
        // entries instead of reading it right after opening.
        await("both companies in the spinner", () -> companies.getAdapter() != null && companies.getAdapter().getCount() == 2);
        List<Object> names = Arrays.asList(companies.getAdapter().getItem(0), companies.getAdapter().getItem(1));
        // Compared as sets because the spinner's order is not fixed here; indexOf on the same list
        // then finds Nord's position wherever it is.
        assertEquals(new HashSet<>(Arrays.asList("Spedition Nord", "Spedition Süd")), new HashSet<>(names));
        companies.setSelection(names.indexOf("Spedition Nord"));

        RecyclerView list = dispo.findViewById(R.id.dispositionRecyclerView);
        // Exactly one row is expected, the tour added for the selected company.
        await("the offered tour listed", () -> list.getChildCount() == 1);

        list.getChildAt(0).performClick();
        idle();
        // idle() lets the row's click build its dialog first, so getLatestDialog returns that
        // dialog and not an older one.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();

        // The assignment arrives asynchronously and the field is absent until then, so has() is
        // the readiness check before the value is read.
        await("the tour assigned at the stand-in", () -> server.store().tour(tour).has("ExecutingIdentityPrincipalId"));
        assertEquals(principalId, server.store().tour(tour).get("ExecutingIdentityPrincipalId").getAsString());
        // Checks the adapter's item count rather than its children, so the tour must be gone from
        // the data itself.
        await("the tour gone from the list", () -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void tourOfTheSameDayAYearAgoShowsItsDate() throws Exception {
        String company = LinkagesTest.linkedCompany(server.store(), principalId, authToken);
        String tour = server.store().addTour(company, "Tour Bremen", "Pallets to Bremen", "T-4711", ORDER_JSON);
        // the stand-in dates a tour today; this one is a year old (same day and month)
        Field tours = BackendStore.class.getDeclaredField("tours");
        // The store keeps tours in a private map keyed by tour id, whose values wrap the JSON in a
        // private item field; editing that JSON changes what the app later fetches.
        tours.setAccessible(true);
        Object stored = ((Map<?, ?>) tours.get(server.store())).get(tour);
        Field itemField = stored.getClass().getDeclaredField("item");
        itemField.setAccessible(true);
        JsonObject item = (JsonObject) itemField.get(stored);
        String today = item.get("TourDate").getAsString();
        // The first four characters are parsed as the year and lowered by one, and the rest of the
        // string is kept as is, giving the same day and month a year earlier.
        int lastYear = Integer.parseInt(today.substring(0, 4)) - 1;
        item.addProperty("TourDate", lastYear + today.substring(4));

        ActMain main = startMain();
        View dispo = LinkagesTest.openFromDrawer(main, R.id.drawer_item_dispo);
        RecyclerView list = dispo.findViewById(R.id.dispositionRecyclerView);
        await("the offered tour listed", () -> list.getChildCount() == 1);
        String shown = ((TextView) list.getChildAt(0).findViewById(R.id.tvDate)).getText().toString();
        // Only the ending is checked: a dotted date ends in its year, which tells it apart from a
        // relative label such as today.
        assertTrue("the date with last year, not \"today\": " + shown, shown.endsWith("." + lastYear));
    }
}
