/*
 * Walks the app by simulated taps on a 360 x 740 dp phone: through the login screens, registration
 * and activation, to the main screen and every drawer entry. It ends by taking an order from its
 * card to its checklist. At each stop look hands the window to ScreenCheck.check, which saves a
 * picture and a tree under a numbered name, and gathers the faults it reports. Taps go through
 * ScreenCheck.tap, so a step fails at once if its view is hidden or covered. Layout faults are
 * asserted together at the end, so one run lists all of them.
 */
package de.zenvimex.logistics.habbl.work;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.habbl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.api.logic.QueueLogic;
import de.zenvimex.logistics.habbl.work.element.FrgElement;
import de.zenvimex.logistics.habbl.work.enums.PrincipalState;
import de.zenvimex.logistics.habbl.work.login.CodeInputView;
import de.zenvimex.logistics.habbl.work.login.LoginTestBase;

/** The app on a phone of 360 x 740 dp, walked by touch from the first screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest extends LoginTestBase {

    /**
     * An order as JSON, stored later for the registered principal: a root element with title and
     * subtitle and two sub-elements, the second carrying a one-item checklist.
     */
    private static final String ORDER = "{\"Id\":\"app-1\",\"DefaultLanguage\":\"en\",\"Element\":{\"Id\":\"root-1\",\"Payload\":{"
            + "\"Title\":{\"Languages\":{\"en\":\"Tour Hamburg\"},\"Translate\":false},"
            + "\"Subtitle\":{\"Languages\":{\"en\":\"Pallets to the port\"},\"Translate\":false}},\"SubElements\":[{\"Id\":\"el-1\","
            + "\"ElementType\":20,\"Payload\":{\"Title\":{\"Languages\":{\"en\":\"Check the load\"},\"Translate\":false}}},"
            + "{\"Id\":\"el-2\",\"ElementType\":6,\"Payload\":{\"Title\":{\"Languages\":{\"en\":\"Before departure\"},\"Translate\":false},"
            + "\"CheckListItems\":[{\"Key\":\"lights\",\"Title\":{\"Languages\":{\"en\":\"Lights work\"},\"Translate\":false}}]}}]}}";

    /**
     * Faults from every look, each prefixed with its screen name; they are asserted only at the
     * end so one bad screen doesn't hide the others.
     */
    private final List<String> faults = new ArrayList<>();

    private void look(Activity activity, String name) {
        look(activity.getWindow().getDecorView(), name);
    }

    /**
     * Takes any window root, so dialogs, whose windows are not the activity's, can be checked too.
     */
    private void look(View window, String name) {
        for (String f : ScreenCheck.check(window, name)) {
            faults.add(name + ": " + f);
        }
    }

    /**
     * Taps the toolbar's navigation button like a user would, then draws frames so the drawer's
     * slide-in ends before anything is looked at or tapped.
     */
    private static void openDrawer(ActMain main) {
        ScreenCheck.tap(navigationButton(main));
        ScreenCheck.settle(main.getWindow().getDecorView());
    }

    /** The navigation button of the toolbar of the screen shown. */
    private static View navigationButton(ActMain main) {
        // The toolbar is looked up inside the view of the fragment in the content frame, so it
        // changes with the screen shown; requireView throws if that fragment has no view.
        Toolbar bar = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView().findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // The navigation button is taken to be the toolbar's first ImageButton child.
            if (bar.getChildAt(i) instanceof ImageButton) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    /**
     * Depth-first search for the first shown TextView whose text equals word exactly;
     * contentEquals works whether the text is a String or styled text.
     */
    private static View entry(View v, String word) {
        if (v instanceof TextView && word.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = entry(((ViewGroup) v).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void walk() throws Exception {
        look(login, "01-login-choose");
        ScreenCheck.tap(login, R.id.btnRegistrationMenuSignIn);
        // The prefix field fills in with some delay, so the next look waits until it has text.
        await("the phone prefix", () -> ((TextView) login.findViewById(R.id.etLoginBSignInPrefix)).length() > 0);
        look(login, "02-login-sign-in");
        ScreenCheck.tap(login, R.id.tvLoginBSignInCountry);
        look(login, "02-login-country");
        // Picks the third row currently laid out in the country list; back then returns from the
        // list.
        ScreenCheck.tap(((RecyclerView) login.findViewById(R.id.rvLoginBSmsSelectCountryCountriesList)).getChildAt(2));
        login.onBackPressed();
        idle();
        ScreenCheck.tap(login, R.id.btnRegistrationMenuSignUp);
        look(login, "03-login-sign-up");
        ScreenCheck.tap(login, R.id.chipLoginBSignUpEmail);
        look(login, "04-login-sign-up-email");
        ((TextView) login.findViewById(R.id.etLoginBSignUpUidEmail)).setText("driver@example.org");
        ScreenCheck.tap(login, R.id.btnNext);
        look(login, "05-login-name");
        ((TextView) login.findViewById(R.id.etLoginCNameFirstName)).setText("Erika");
        ((TextView) login.findViewById(R.id.etLoginCNameLastName)).setText("Muster");
        ScreenCheck.tap(login, R.id.btnNext);
        await("registration", () -> !server.store().principalIds().isEmpty()
                && !HabblAccount.getInstance().loadUserData().ownPrincipalId.isEmpty());
        look(login, "06-login-finish");
        ((CodeInputView) login.findViewById(R.id.civLoginDFinishActivationCode)).setText(server.store().activationCode("driver@example.org"));
        ScreenCheck.tap(login, R.id.btnLoginDFinishSubmit);
        await("activation", () -> HabblAccount.getInstance().loadUserData().principalState == PrincipalState.Active);
        // Robolectric records the started ActMain intent instead of launching it, so the test
        // builds ActMain from that intent itself.
        await("ActMain", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        ActMain main = Robolectric.buildActivity(ActMain.class, next).setup().get();
        await("the main screen", () -> !main.getSupportFragmentManager().getFragments().isEmpty());
        look(main, "10-main");
        // Drawer entries by their visible text. Each screen's look name comes from 2 + i and the
        // lower-cased word with dashes for spaces; for example "Open tours" at i = 3 gives
        // 15-open-tours.
        String[] entries = {"Orders", "Tasks", "Companies", "Open tours", "Chat", "Settings"};
        for (int i = 0; i < entries.length; i++) {
            // home's button opens the drawer; its entry by its word, as a user finds it
            openDrawer(main);
            if (i == 0) {
                look(main, "11-drawer");
            }
            ScreenCheck.tap(entry(main.findViewById(R.id.navigation), entries[i]));
            ScreenCheck.settle(main.getWindow().getDecorView());
            look(main, "1" + (2 + i) + "-" + entries[i].toLowerCase().replace(' ', '-'));
            // back leads home
            main.getOnBackPressedDispatcher().onBackPressed();
            ScreenCheck.settle(main.getWindow().getDecorView());
        }

        // an order comes in (the app's poll takes it from the queue); the user accepts it on its card and opens it
        server.store().putOrder(server.store().principalIds().get(0), ORDER);
        // processQueue runs on its own thread and get() blocks until it ends, so the order is
        // processed before the Orders card is tapped; a failure inside surfaces as an
        // ExecutionException.
        Executors.newSingleThreadExecutor().submit(() -> new QueueLogic().processQueue()).get();
        ScreenCheck.tap(main, R.id.cardOrders);
        // The list of the orders fragment now in the content frame, whose first card belongs to
        // the one stored order.
        RecyclerView orders = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView().findViewById(R.id.recyclerView);
        await("the order's card", () -> orders.getChildCount() > 0);
        look(main, "20-order-card");
        ScreenCheck.tap(orders.getChildAt(0).findViewById(R.id.accept_button));
        // The latest dialog is the one the accept button just opened.
        Dialog accept = ShadowDialog.getLatestDialog();
        look(accept.getWindow().getDecorView(), "21-accept-dialog");
        ScreenCheck.tap(accept.findViewById(R.id.dialogPositiveButton));
        await("accepted", () -> orders.getChildCount() > 0 && orders.getChildAt(0).findViewById(R.id.R).getVisibility() != View.VISIBLE);
        ScreenCheck.tap(orders.getChildAt(0));
        await("the order's elements", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FrgElement);
        look(main, "22-order-elements");
        // the checklist's row opens its sheet
        ScreenCheck.tap(((FrgElement) main.getSupportFragmentManager().findFragmentById(R.id.content_frame)).recyclerView.getChildAt(1));
        // The checklist's sheet shows as a dialog, so the latest dialog's window is checked.
        look(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "23-checklist");
        // Fails with every collected fault, one per line, in the message.
        assertEquals("", String.join("\n", faults));
    }
}
