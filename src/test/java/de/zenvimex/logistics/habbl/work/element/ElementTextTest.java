/*
 * Taps a text element (type 16) and checks that the last visible element page shown belongs to
 * that element.
 */
package de.zenvimex.logistics.habbl.work.element;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A text element opens as its own page. */
@RunWith(RobolectricTestRunner.class)
public class ElementTextTest extends ElementTapBase {

    @Test
    public void opensTextElementPage() throws Exception {
        tapElement(order(element("text-1", 16, "{\"Title\":{\"en\":\"Loading instructions\"},"
                + "\"SubTitle\":{\"en\":\"Secure the pallets\"}}")), "text-1");
        pause();

        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        // Several FrgElement pages can be attached; keeping the last visible one picks the newly
        // opened page over the order's root page.
        FrgElement page = (FrgElement) shown.stream().filter(f -> f instanceof FrgElement && f.isVisible())
                .reduce((a, b) -> b).orElseThrow(AssertionError::new);
        assertEquals("text-1", page.getElementId());
    }
}
