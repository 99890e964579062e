/*
 * Drives the linkage screens against the test backend. One test has the backend create a company
 * and a linkage request, polls the queue so the app fetches it, and declines it from the detail
 * screen. The other links a company through the identity API, then changes GPS visibility and
 * auto-accept in the detail and checks the backend's linkage record. It also checks that the phone
 * and address rows start dial and navigation intents. The static helpers are public so other tests
 * can use them.
 */
package de.zenvimex.logistics.habbl.work.linkage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.habbl.R;
import com.habbl.backend.BackendStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.api.ApiFactory;
import de.zenvimex.logistics.habbl.work.api.logic.QueueLogic;
import de.zenvimex.logistics.habbl.work.helper.App;

/** The linkage list and detail, answering a request, and the settings of a linkage. */
@RunWith(RobolectricTestRunner.class)
public class LinkagesTest extends ActivatedDevice {

    @Test
    public void pushedRequestAppearsInTheListAndIsDeclinedFromItsDetail() throws Exception {
        ActMain main = startMain();
        RecyclerView list = openFromDrawer(main, R.id.drawer_item_linkage).findViewById(R.id.recyclerView);
        // The list must be empty before any request exists, so the single row found later is the
        // pushed one.
        assertEquals(0, list.getAdapter().getItemCount());

        String company = server.store().createCompany("Spedition Nord", "nord@example.com", "+49401234567");
        server.store().requestLinkage(company, principalId, 10, null);
        // The app learns of the request only by processing its queue, which this call does in
        // place of a push.
        pollQueue();
        // Both the adapter count and the laid-out child count must be 1, so that getChildAt(0)
        // below is a real row.
        await("the pushed request listed", () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);

        list.getChildAt(0).performClick();
        pause();
        View detail = topView(main);
        detail.findViewById(R.id.link).performClick();
        // idle runs the work the click posted, so the dialog exists before its button is looked
        // up.
        idle();
        // The negative button declines, after which the backend's stored State value is awaited.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogNegativeButton).performClick();

        await("the request declined at the stand-in", () -> state(company).get("State").getAsInt() == 200);
    }

    @Test
    public void gpsVisibilityAndAutoAcceptChangedInTheDetailReachTheStandInAndItsPhoneRowDials() throws Exception {
        String company = linkedCompany(server.store(), principalId, authToken);
        ActMain main = startMain();
        RecyclerView list = openFromDrawer(main, R.id.drawer_item_linkage).findViewById(R.id.recyclerView);
        await("the linkage listed", () -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        pause();
        View detail = topView(main);
        assertEquals("Spedition Nord", ((TextView) detail.findViewById(R.id.toolbarExpandedTitle)).getText().toString());

        detail.findViewById(R.id.gps).performClick();
        idle();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialogList);
        // The choice is found by its label, not its position, so the order of the choices does not
        // matter.
        clickChoice(choices, main.getString(R.string.txt_visible_on_active_tour));
        await("GPS visible on active tours at the stand-in",
                () -> state(company).has("DestinationPrincipalGpsVisibility")
                        && state(company).get("DestinationPrincipalGpsVisibility").getAsInt() == GpsVisibility.VisibleOnActiveOrder);

        pause();
        detail.findViewById(R.id.autoAccept).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();
        // the detail shows the setting once the upload's result is back (no result left to arrive in a later test)
        TextView autoAccept = detail.findViewById(R.id.autoAccept).findViewById(R.id.tvValue);
        await("auto-accept on at the stand-in and in the detail", () -> state(company).has("DestinationAutoAcceptDispatching")
                && state(company).get("DestinationAutoAcceptDispatching").getAsBoolean()
                && main.getString(R.string.activated).contentEquals(autoAccept.getText()));

        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true); // a phone
        pause();
        detail.findViewById(R.id.phone).performClick();
        // getNextStartedActivity returns the oldest activity intent not yet read, so the dial
        // intent is consumed before the navigation intent is fetched.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+49401234567", dial.getDataString());

        View address = detail.findViewById(R.id.address);
        assertEquals("Hafenstrasse 12, 20457 Hamburg, DE", ((TextView) address.findViewById(R.id.tvTitleSingle)).getText().toString());
        pause();
        address.performClick();
        Intent navigation = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Uri.decode removes percent-encoding, so the comparison is made on readable text.
        assertEquals("google.navigation:q=Hafenstrasse12 20457 Hamburg", Uri.decode(navigation.getDataString()));
    }

    private JsonObject state(String company) {
        // Fetched again on every call, so each await poll sees the backend's latest record.
        return server.store().linkage(company, principalId);
    }

    private static void clickChoice(ListView choices, String label) {
        // Only rows the ListView has currently laid out are searched.
        for (int i = 0; i < choices.getChildCount(); i++) {
            View row = choices.getChildAt(i);
            View text = row.findViewById(R.id.tvSingleChoiceText);
            if (text instanceof TextView && label.contentEquals(((TextView) text).getText())) {
                row.performClick();
                return;
            }
        }
        // Reached when no laid-out row carries the label.
        throw new AssertionError("no choice " + label);
    }

    /** The app polls its queue, as on a push. */
    public static void pollQueue() throws Exception {
        // processQueue runs through offMain, keeping its backend calls off the main thread. The
        // lambda returns null because offMain takes a value-returning callable.
        offMain(() -> {
            new QueueLogic().processQueue();
            return null;
        });
    }

    /** A company linked with the device: it asks, the app answers yes through its client and takes the push. */
    public static String linkedCompany(BackendStore store, String principalId, String authToken) throws Exception {
        return linkedCompany(store, principalId, authToken, "Spedition Nord");
    }

    public static String linkedCompany(BackendStore store, String principalId, String authToken, String name) throws Exception {
        // The company and its address are created first, so the detail later shows the address and
        // the navigation target.
        String company = store.createCompany(name, "nord@example.com", "+49401234567");
        store.setCompanyAddress(company, "Hafenstrasse", "12", "20457", "Hamburg", "DE");
        String request = store.requestLinkage(company, principalId, 10, null);
        offMain(() -> {
            // The answer goes through the app's own API client with the test's auth token. The
            // request id returned by requestLinkage tells the backend which request is answered.
            ApiFactory.getIdentityApi(App.get()).answerPrincipalLinkageRequest(authToken, company, 1, null, request);
            return null;
        });
        // Polling the queue delivers the resulting linkage to the app before the helper returns.
        pollQueue();
        return company;
    }

    /** Taps the drawer entry and lets the drawer close (the app swaps the screen 250 ms later). */
    public static View openFromDrawer(ActMain main, int item) {
        ((NavigationView) main.findViewById(R.id.navigation)).getMenu().performIdentifierAction(item, 0);
        pause();
        return topView(main);
    }

    public static View topView(ActMain main) {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list is taken as the top screen. An empty list makes
        // this throw.
        return fragments.get(fragments.size() - 1).getView();
    }
}
