/*
 * Drives the pallet exchange screen of a received order from editing through to the backend stub.
 * Each test receives ORDER and starts the main screen, then exchangeAll opens the exchange element
 * and taps "exchange all", so the row starts at the full count of 2. The tests change that count,
 * pick a reason in the dialog returned by reasonDialog, and either check the typed text or save
 * and wait until server.store() holds a state for pex-1 whose payload has the expected Reasons
 * JSON. The third test also sends the screen through a saved-state round trip before saving.
 */
package de.zenvimex.logistics.habbl.work.packex;

import org.robolectric.Robolectric;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.habbl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.packex.dialog.FrgPackExReasonDialog;

/** The package exchange: one pallet less comes back than was given; the difference asks for one of the reasons the order configures, and save sends it. */
@RunWith(RobolectricTestRunner.class)
public class PackExTest extends ActivatedDevice {

    /**
     * One exchange element, pex-1, with a single Euro pallet item of Count 2 and one configured
     * reason, BROKEN, labelled "Broken pallet". The literal "Count":2 appears once, so the replace
     * in the second test changes only that item.
     */
    private static final String ORDER = "{\"AutoAcceptConfiguration\":true,\"JsonApp\":{\"Id\":\"app-1\",\"DefaultLanguage\":\"en\",\"Element\":{\"Id\":\"root-pex\","
            + "\"Payload\":{\"Title\":{\"en\":\"Tour Hamburg\"}},\"SubElements\":[{\"Id\":\"pex-1\",\"ElementType\":17,"
            + "\"Payload\":{\"Title\":{\"en\":\"Pallet exchange\"},\"PackageExchangeItems\":[{\"PackageExchangeType\":1,"
            + "\"Key\":\"EPAL\",\"Title\":{\"en\":\"Euro pallet\"},\"Count\":2}],\"States\":{\"BROKEN\":{\"Languages\":{\"en\":\"Broken pallet\"}}}}}]}}}";

    @Test
    public void differenceAsksForAConfiguredReasonAndSaveSendsIt() throws Exception {
        String orderId = receiveOrder(ORDER);
        ActMain main = startMain();
        PackExVhItem row = exchangeAll(main);
        // Exchange all set the count to 2, so one minus leaves 1 and a difference of one pallet
        // that needs a reason.
        row.btMinusExchangeCount.performClick();
        pause();
        assertEquals("1", row.btExchanged.getText().toString());
        row.btChangeReason.performClick();
        pause();

        View dialog = reasonDialog(main);
        // Child 0 of the list is the header, so index 1 is the first and only configured reason.
        View broken = ((ListView) dialog.findViewById(R.id.listReasons)).getChildAt(1); // below the header
        assertEquals("Broken pallet", ((TextView) broken.findViewById(R.id.txtReason)).getText().toString());
        broken.performClick();
        dialog.findViewById(R.id.dialog_ok_button).performClick();
        pause();
        ((FrgPackEx) main.getSupportFragmentManager().findFragmentById(R.id.content_frame)).btnSave.performClick();
        idle();

        // runStartedServices runs the upload services the save asked for. The expected payload has
        // Count 1 because 2 given minus 1 exchanged leaves one pallet with the reason BROKEN.
        await("the reason at the backend", () -> runStartedServices() && server.store().states(orderId).stream().anyMatch(s -> "pex-1".equals(s.get("ElementId").getAsString())
                && s.get("JsonStatePayload").getAsString().contains("\"Reasons\":[{\"Count\":1,\"Reason\":\"BROKEN\"}]")));
    }

    /** Typing over a selected count (row and reason) keeps the typed number when it is within the cap. */
    @Test
    public void typingOverASelectedCountKeepsTheTypedNumber() throws Exception {
        // MaxTargetCount 2 caps the count at the given 2, so a typed 1 lies within the cap.
        receiveOrder(ORDER.replace("\"Count\":2", "\"Count\":2,\"MaxTargetCount\":2"));
        ActMain main = startMain();
        PackExVhItem row = exchangeAll(main);
        EditText count = row.etExchangeCountInput;
        count.requestFocus();
        // With the text selected, the key press must replace "2" with "1". Appending would give
        // "21", which is above the cap.
        count.selectAll();
        count.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        assertEquals("1", count.getText().toString());
        row.btChangeReason.performClick();
        pause();

        // The count field of the first reason row, under the same header as in the first test.
        EditText reasonCount = ((ListView) reasonDialog(main).findViewById(R.id.listReasons)).getChildAt(1).findViewById(R.id.count);
        reasonCount.requestFocus();
        reasonCount.selectAll();
        reasonCount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        assertEquals("1", reasonCount.getText().toString());
    }

    /** The app goes to the background with an edited count and reason and the system ends it; the screen comes back from its saved state with both, and save sends them. */
    @Test
    public void editsComeBackFromTheSavedStateAndSaveSendsThem() throws Exception {
        String orderId = receiveOrder(ORDER);
        // The launcher intent makes ActMain start as if opened from the home screen. The same
        // intent is used again for the recreated activity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<ActMain> shown = Robolectric.buildActivity(ActMain.class, launcher).setup();
        // The fragments only exist once the main screen has finished starting, and exchangeAll
        // needs the content fragment.
        await("the main screen", () -> !shown.get().getSupportFragmentManager().getFragments().isEmpty());
        PackExVhItem row = exchangeAll(shown.get());
        row.btMinusExchangeCount.performClick();
        pause();
        row.btChangeReason.performClick();
        pause();
        View dialog = reasonDialog(shown.get());
        ((ListView) dialog.findViewById(R.id.listReasons)).getChildAt(1).performClick();
        dialog.findViewById(R.id.dialog_ok_button).performClick();
        pause();
        Bundle state = new Bundle();
        // The controller walks the activity through the background lifecycle, fills state from
        // saveInstanceState and then destroys the instance.
        shown.pause().stop().saveInstanceState(state).destroy();
        // the saved state comes back through a parcel, as it does when the app's process was ended
        Parcel parcel = Parcel.obtain();
        // Writing the bundle into a parcel and reading it back forces every saved value through
        // parcel serialization, so state that cannot be parcelled fails here as it would after the
        // process ends.
        parcel.writeBundle(state);
        // The parcel must be rewound to the start before readBundle, otherwise reading begins
        // after the written data.
        parcel.setDataPosition(0);
        // readBundle uses the test's class loader to rebuild the app's Parcelable values, and
        // setup(Bundle) hands the result to the new activity as its saved state.
        ActMain main = Robolectric.buildActivity(ActMain.class, launcher).setup(parcel.readBundle(getClass().getClassLoader())).get();
        parcel.recycle();
        idle();

        FrgPackEx packEx = (FrgPackEx) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The row is looked up again because the old view holder belonged to the destroyed
        // activity. A count of "1" shows the edit survived.
        row = (PackExVhItem) packEx.packExVhItemList.findViewHolderForAdapterPosition(0);
        assertEquals("1", row.btExchanged.getText().toString());
        packEx.btnSave.performClick();
        idle();
        await("the reason at the backend", () -> runStartedServices() && server.store().states(orderId).stream().anyMatch(s -> "pex-1".equals(s.get("ElementId").getAsString())
                && s.get("JsonStatePayload").getAsString().contains("\"Reasons\":[{\"Count\":1,\"Reason\":\"BROKEN\"}]")));
    }

    /** Opens the order's pallet exchange and taps "exchange all" on its row. */
    private static PackExVhItem exchangeAll(ActMain main) {
        tapElement(main, "root-pex", "pex-1");
        FrgPackEx packEx = (FrgPackEx) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        PackExVhItem row = (PackExVhItem) packEx.packExVhItemList.findViewHolderForAdapterPosition(0);
        row.btExchangeAll.performClick();
        pause();
        return row;
    }

    /** The open reasons dialog, its list laid out as on a screen. */
    private static View reasonDialog(ActMain main) {
        // The dialog fragment is found by the tag of its simple class name. requireView throws if
        // the fragment has no view yet.
        View dialog = main.getSupportFragmentManager().findFragmentByTag(FrgPackExReasonDialog.class.getSimpleName()).requireView();
        ListView reasons = dialog.findViewById(R.id.listReasons);
        // A ListView only creates its child rows in layout, so measuring and laying it out at 480
        // by 800 is what makes getChildAt return the rows.
        reasons.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        reasons.layout(0, 0, 480, 800);
        return dialog;
    }
}
