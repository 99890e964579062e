/*
 * Drives the signature flow under Robolectric. The order is received and the element is tapped in
 * ActMain, and the ActSig that the tap starts is built from the captured intent. Both tests draw
 * one stroke, press save and fill in the name dialog. giveName then waits for the threads the
 * confirmation starts, so the database and file checks see finished work. The first test checks
 * the stored Signature row and its image file; the second blocks the image's folder and checks
 * that nothing counts as done.
 */
package de.zenvimex.logistics.habbl.work.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.habbl.R;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Set;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.database.types.Signature;
import de.zenvimex.logistics.habbl.work.element.ElementBaseViewHolder;
import de.zenvimex.logistics.habbl.work.element.FrgElement;
import de.zenvimex.logistics.habbl.work.helper.FileUtils;

/** The driver signs with strokes, gives the signer's name; the image is saved and its upload queued. */
@RunWith(RobolectricTestRunner.class)
public class SignatureTest extends ActivatedDevice {

    /**
     * The order holds one root and one sub-element, sig-1. Its id names the element row checked in
     * the second test and the folder under Documents where the tests look for the image.
     */
    private static final String ORDER = "{\"AutoAcceptConfiguration\":true,\"JsonApp\":{\"Id\":\"app-1\",\"DefaultLanguage\":\"en\",\"Element\":{\"Id\":\"root-sig\","
            + "\"Payload\":{\"Title\":{\"en\":\"Tour Hamburg\"}},\"SubElements\":[{\"Id\":\"sig-1\",\"ElementType\":14,"
            + "\"Payload\":{\"Title\":{\"en\":\"Proof of delivery\"},\"AgreementText\":{\"en\":\"Goods received\"}}}]}}}";

    @Test
    public void drawnSignatureWithNameIsSaved() throws Exception {
        receiveOrder(ORDER);
        ActSig sig = openSignature(startMain());
        draw(sig);
        sig.findViewById(R.id.fabSigSave).performClick();
        idle();

        // no name yet: the app asks for the signer's name, then saves
        giveName(sig, "Hans Empfänger");
        await("the signature screen to close", sig::isFinishing);

        // The order has one signature element, so one row is expected; with none, get(0) throws
        // and the test fails.
        Signature signature = SQLite.select().from(Signature.class).queryList(App.getDatabase().getWritableDatabase()).get(0);
        assertEquals("Hans Empfänger", signature.signee);
        // The image path is rebuilt from three parts: the Documents storage folder, the element id
        // as a subfolder, and the file name stored in the row.
        File image = new File(new File(FileUtils.getStorageFile(null, "Documents"), "sig-1"), signature.signatureFileName);
        assertTrue(image + " written", image.length() > 0);
    }

    @Test
    public void signatureThatCannotBeWrittenKeepsTheScreenOpen() throws Exception {
        receiveOrder(ORDER);
        ActSig sig = openSignature(startMain());
        draw(sig);
        // the image can't be written: a file stands where the element's (empty) folder was
        File folder = new File(FileUtils.getStorageFile(null, "Documents"), "sig-1");
        // File.delete only succeeds on an empty folder. A plain file of the same name then makes
        // any write to Documents/sig-1/<name> fail. If either step returns false, the assertion
        // stops the test before save is pressed.
        assertTrue(folder.delete() && folder.createNewFile());
        sig.findViewById(R.id.fabSigSave).performClick();
        idle();

        giveName(sig, "Hans Empfänger");

        // After the failed write the activity must not be finishing and sig-1's done flag must
        // stay false, so a failed save is not taken for success.
        assertFalse("screen closed as if saved", sig.isFinishing());
        assertFalse("element done", SQLite.select().from(Element.class).where(Element_Table.id.eq("sig-1")).querySingle().done);
    }

    private static ActSig openSignature(ActMain main) {
        tapElement(main, "root-sig", "sig-1");
        // getNextStartedActivity returns the intent the tap started and removes it from the
        // shadow's list. setup() takes the activity through create, start and resume and makes it
        // visible before the looper is idled.
        ActSig sig = Robolectric.buildActivity(ActSig.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return sig;
    }

    /**
     * Builds one gesture, since every event shares the down time t. The pointer goes down at
     * (10,10) and moves 25 times, 10 ms apart, by 4 px right and 2 px down, reaching (110,60) at
     * t+250. It lifts there at t+300, so the pad gets a stroke about 100 by 50 px.
     */
    private static void draw(ActSig sig) {
        View pad = sig.findViewById(R.id.signatureImageDraw);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 25; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10 + i * 4, 10 + i * 2, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 110, 60, 0));
    }

    /** Fills in the name dialog and confirms; the app saves on a thread of its own, which this waits for. */
    private static void giveName(ActSig sig, String name) throws InterruptedException {
        // The dialog is the first fragment whose view holds the input field; if there is none,
        // get() throws and the test fails.
        View dialog = sig.getSupportFragmentManager().getFragments().stream().map(Fragment::getView)
                .filter(v -> v != null && v.findViewById(R.id.dialogInputField) != null).findFirst().get();
        ((EditText) dialog.findViewById(R.id.dialogInputField)).setText(name);
        // Snapshot of the threads alive before the OK click. Any thread that appears afterwards
        // with the JVM's default name prefix "Thread-" is joined for up to 10 s each. A join that
        // times out does not fail by itself; the assertions after it do.
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        dialog.findViewById(R.id.dialog_ok_button).performClick();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!running.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(10_000);
            }
        }
        idle();
    }
}
