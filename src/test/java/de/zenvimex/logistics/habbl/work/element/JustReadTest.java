/*
 * Opens a not yet accepted order read-only from its card's M6 button, after a confirmation, and
 * runs the recorded ActJustRead start by hand. The test checks that the stored order is marked for
 * read mode and that the list shows its one element with the end button visible. It then checks
 * that ending the view deletes the order and its elements and finishes the activity.
 */
package de.zenvimex.logistics.habbl.work.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.ActJustRead;
import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;

/**
 * An order not yet accepted opens read-only ("just view") from its card and shows its elements; ending the
 * preview closes it and removes the order from the device.
 */
@RunWith(RobolectricTestRunner.class)
public class JustReadTest extends OrderScreens {

    @Test
    public void justViewOpensTheOrderReadOnlyAndEndsWithoutIt() throws Exception {
        receiveOrder(order("app-1", "Tour Hamburg", element("el-1", 20, "Check the load", "")));
        ActMain main = startMain();
        FrgConfigurations orders = openOrders(main);

        rowAt(orders.recyclerView, 0).findViewById(com.habbl.R.id.M6).performClick();
        confirm();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(ActJustRead.class.getName(), preview.getComponent().getClassName());
        // setup takes the activity through create, start and resume with the intent the app
        // started it with.
        ActJustRead justRead = Robolectric.buildActivity(ActJustRead.class, preview).setup().get();
        idle();

        // querySingle is enough here because the device holds only this one order.
        assertTrue(SQLite.select().from(Configuration.class).querySingle().readModeConfigActive);
        FrgElement elements = (FrgElement) justRead.getSupportFragmentManager().findFragmentById(com.habbl.R.id.content_frame);
        assertEquals(1, elements.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, elements.btEndJustViewMode.getVisibility());

        elements.btEndJustViewMode.performClick();
        await("the preview's order gone", () -> SQLite.select().from(Configuration.class).queryList().isEmpty()
                && SQLite.select().from(Element.class).queryList().isEmpty());
        // isFinishing turns true as soon as finish has been called, before the activity is
        // destroyed.
        await("the preview closed", justRead::isFinishing);
    }
}
