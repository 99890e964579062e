/*
 * Checks that an order received through the inherited receiveOrder raises the count on the home
 * screen's Orders card by one. A click on that card must then put the orders list into the content
 * frame.
 */
package de.zenvimex.logistics.habbl.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.habbl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.element.FrgConfigurations;
import de.zenvimex.logistics.habbl.work.helper.customviews.HomeCardView;

/** The home dashboard counts the stored orders on its Orders card, and a tap on the card opens the orders. */
@RunWith(RobolectricTestRunner.class)
public class FrgHomeTest extends ActivatedDevice {

    @Test
    public void receivedOrderIsCountedOnTheOrdersCardWhichOpensTheOrders() throws Exception {
        ActMain main = startMain();
        HomeCardView orders = main.findViewById(R.id.cardOrders);
        // Clamped at zero, so a negative starting value still leads to an expected count of
        // exactly 1 after one order.
        int before = Math.max(0, orders.getNumber());

        receiveOrder();
        // The count is polled instead of read once, since the card picks up the order only after
        // some delay.
        await("the Orders card counts the order", () -> orders.getNumber() == before + 1);
        assertEquals(1, orders.getType());

        pause();
        orders.performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FrgConfigurations);
    }
}
