/*
 * Receives NavigatorTest's address order, opens ActMain and passes the stored element to
 * ElementClickHelper, as a tap on it would. The test then checks two things: FrgMap fills the
 * content frame, and its start-navigation button starts an activity. That activity's data is the
 * same coordinate navigation URI that NavigatorTest expects while geo navigation is not preferred.
 */
package de.zenvimex.logistics.habbl.work.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper;

/**
 * The map screen opened from an address element. The app itself leaves the map view out under Robolectric
 * (FrgMap.initMapView), so this covers the screen around it: the element's map screen and its navigation button.
 */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest extends ActivatedDevice {

    @Test
    public void addressElementOpensTheMapWhoseButtonStartsNavigation() throws Exception {
        receiveOrder(NavigatorTest.ADDRESS_ORDER);
        ActMain main = startMain();
        // querySingle gives null when no row has the id el-1, the id of the sub-element in the
        // order JSON.
        Element element = SQLite.select().from(Element.class).where(Element_Table.elementIdProperty.eq("el-1")).querySingle();

        ElementClickHelper.getInstance().handleElementClick(element);
        pause();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(com.habbl.R.id.content_frame);
        // String.valueOf(shown) is the failure message, so a failure names the fragment that was
        // actually found, or null.
        assertTrue(String.valueOf(shown), shown instanceof FrgMap);

        shown.requireView().findViewById(com.habbl.R.id.viewMapStartNavigationButton).performClick();
        // getNextStartedActivity takes and removes the oldest unread started intent, so here it
        // must be the one the button's click started.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("google.navigation:q=53.5,10.0( )", started.getDataString());
    }
}
