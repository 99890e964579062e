/*
 * Sets up a company linkage on the fake server, lets the queue bring it into the app, and then
 * drives the location settings screen. The GPS switch is checked in the prefs right away. The
 * linkage's visibility choice goes to the backend, so the test waits for the server's linkage
 * record to hold the expected value.
 */
package de.zenvimex.logistics.habbl.work.prefs.redesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.habbl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.api.logic.QueueLogic;
import de.zenvimex.logistics.habbl.work.linkage.GpsVisibility;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

/** The GPS switch sets the pref; a linkage's GPS visibility chosen here reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLocationTest extends SettingsScreens {

    @Test
    public void gpsSwitchAndLinkageVisibility() throws Exception {
        String company = server.store().createCompany("Spedition Nord", "dispo@example.org", "+494012345");
        server.store().requestLinkage(company, principalId, 10, null);
        // The linkage request reaches the device only when the queue is processed, which must
        // happen before the screen can list the company's row.
        offMain(() -> {
            new QueueLogic().processQueue();
            return null;
        });
        SharedPrefs.getDefault().gpsSend.put(true);

        openFromDrawer(R.id.drawer_item_settings);
        tap(main.findViewById(R.id.itemLocation));
        assertTop(FrgSettingsLocation.class);

        tap(row(R.string.txt_gps_data_send));
        assertFalse(SharedPrefs.getDefault().gpsSend.get());

        // The linkage row is titled with the company name given to createCompany above.
        tap(row("Spedition Nord"));
        choose(main.getString(R.string.txt_visible_on_active_tour));
        // has() is checked before get() because the field is absent until the device has sent a
        // visibility.
        await("visibility at the backend", () -> server.store().linkage(company, principalId).has("DestinationPrincipalGpsVisibility")
                && server.store().linkage(company, principalId)
                .get("DestinationPrincipalGpsVisibility").getAsInt() == GpsVisibility.VisibleOnActiveOrder);
    }
}
