/*
 * Exercises the gallery of a photo element that allows several pictures. openDetail delivers
 * ORDER, takes one photo through TakePhotoTest, clicks the element's thumbnail to start
 * ActGallery, lays out the grid by hand so it has children, and clicks the first tile to build
 * ActImageDetail. The tests then act in the detail view and check the CameraPicture rows, the JPEG
 * stored under Pictures/gal-1 and the number of StateUpload rows for that file name. The last test
 * takes seven photos instead and scrolls a grid that is one row high, checking the checkbox of
 * each reused tile.
 */
package de.zenvimex.logistics.habbl.work.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.habbl.R;
import com.isseiaoki.simplecropview.CropImageView;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.cam.TakePhotoTest;
import de.zenvimex.logistics.habbl.work.database.StateUpload;
import de.zenvimex.logistics.habbl.work.database.StateUpload_Table;
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture;
import de.zenvimex.logistics.habbl.work.gallery.detailview.ActImageDetail;
import de.zenvimex.logistics.habbl.work.gallery.detailview.DrawImage;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.FileUtils;

/** The element's thumbnail opens the gallery, a picture opens in the detail view; the driver deletes it, or marks it up and resets it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TakePhotoTest.CameraDevice.class) // the photo the gallery shows is taken
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture is edited pixel by pixel
public class GalleryTest extends ActivatedDevice {

    /**
     * AllowMultiple true is what openDetail relies on: its assertion expects the thumbnail to open
     * ActGallery.
     */
    private static final String ORDER = "{\"AutoAcceptConfiguration\":true,\"JsonApp\":{\"Id\":\"app-1\",\"DefaultLanguage\":\"en\",\"Element\":{\"Id\":\"root-gal\","
            + "\"Payload\":{\"Title\":{\"en\":\"Tour Hamburg\"}},\"SubElements\":[{\"Id\":\"gal-1\",\"ElementType\":5,"
            + "\"Payload\":{\"Title\":{\"en\":\"Photos of the load\"},\"AllowMultiple\":true}}]}}}";

    @Test
    public void pictureDeletedInDetailViewIsGone() throws Exception {
        ActImageDetail detail = openDetail();
        // Taken before the delete so the file can be checked after its row is gone.
        File stored = storedFile(pictures().get(0));
        assertTrue(stored.exists());

        detail.findViewById(R.id.btnDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tvDialogPositive).performClick();
        // The row disappears asynchronously; only then is the file checked as removed.
        await("the picture row gone", () -> pictures().isEmpty());
        assertFalse(stored + " deleted", stored.exists());
    }

    @Test
    public void markerStrokeSavedRequeuesUploadAndResetRestoresOriginal() throws Exception {
        ActImageDetail detail = openDetail();
        CameraPicture picture = pictures().get(0);
        File stored = storedFile(picture);
        // The original bytes are kept to compare exactly after the reset.
        byte[] original = Files.readAllBytes(stored.toPath());
        // Baseline count of queued uploads for this file, so later counts are read relative to it.
        int queued = uploadsOf(picture.filename);
        // Drawing before the picture is shown would put the stroke on an empty view.
        await("the picture shown", () -> ((CropImageView) detail.findViewById(R.id.cropImageView)).getDrawable() != null);

        detail.findViewById(R.id.btnEdit).performClick();
        detail.findViewById(R.id.ivMarker).performClick(); // half-transparent marker
        detail.findViewById(R.id.ivColor1).performClick(); // red
        // Lets the edit mode, tool and colour take effect before the touches are sent.
        idle();
        View canvas = detail.findViewById(R.id.drawImage);
        // The canvas's layout size is used as the coordinate range for the touches.
        int w = canvas.getLayoutParams().width, h = canvas.getLayoutParams().height;
        // One horizontal stroke along the middle row, from 10% to 90% of the width, so it crosses
        // the centre pixel read below; event times run from 0 to 30 ms.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 10f, h / 2f, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, w / 2f, h / 2f, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, w * 9 / 10f, h / 2f, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, w * 9 / 10f, h / 2f, 0));
        detail.findViewById(R.id.chipApply).performClick();
        await("the edited picture stored and queued again", () -> uploadsOf(picture.filename) > queued);
        Bitmap edited = BitmapFactory.decodeFile(stored.getPath());
        // The centre pixel lies on the stroke drawn along the middle row.
        int mid = edited.getPixel(edited.getWidth() / 2, edited.getHeight() / 2);
        // A blend is required: red above 80 with blue between 80 and 200. An opaque red would drop
        // blue near 0, while an untouched pixel would keep red low.
        assertTrue("half-transparent red over the blue photo: " + Integer.toHexString(mid),
                Color.red(mid) > 80 && Color.blue(mid) > 80 && Color.blue(mid) < 200);

        Menu menu = ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu();
        assertTrue("reset offered after an edit", menu.findItem(R.id.action_reset).isVisible());
        // Reset is started through the toolbar menu and then confirmed in its dialog.
        menu.performIdentifierAction(R.id.action_reset, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();
        // The stored file must match the original byte for byte, not merely look the same.
        assertArrayEquals("original restored", original, Files.readAllBytes(stored.toPath()));
        // Two more than the baseline: one upload queued by the saved edit and one by the reset;
        // this is read without waiting.
        assertEquals("the restored picture queued again", queued + 2, uploadsOf(picture.filename));
    }

    @Test
    public void strokeOnScreenKeepsItsSizeWhenTheEditIsSaved() throws Exception {
        ActImageDetail detail = openDetail();
        await("the picture shown", () -> ((CropImageView) detail.findViewById(R.id.cropImageView)).getDrawable() != null);
        detail.findViewById(R.id.btnEdit).performClick();
        idle();
        DrawImage canvas = detail.findViewById(R.id.drawImage);
        int w = canvas.getLayoutParams().width, h = canvas.getLayoutParams().height;
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 10f, h / 2f, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, w * 9 / 10f, h / 2f, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, w * 9 / 10f, h / 2f, 0));
        // The first and only path the three touches recorded.
        DrawImage.FingerPath stroke = canvas.getPaths().get(0);
        // Width and bounds are taken before saving so the same FingerPath object can be compared
        // after saving.
        int width = stroke.getWidth();
        RectF drawn = new RectF();
        stroke.getPath().computeBounds(drawn, true);

        detail.findViewById(R.id.chipApply).performClick();
        RectF shown = new RectF();
        // Recomputed on the same path object after saving; equal bounds show the save did not
        // rescale the path shown on screen.
        stroke.getPath().computeBounds(shown, true);
        assertEquals("stroke width on screen", width, stroke.getWidth());
        assertEquals("stroke on screen", drawn, shown);
    }

    @Test
    public void tilesReusedForUnselectedPicturesShowThemUnchecked() throws Exception {
        receiveOrder(ORDER);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActMain main = startMain();
        // Seven pictures fill rows of three, three and one.
        for (int i = 1; i <= 7; i++) { // three rows of tiles
            tapElement(main, "root-gal", "gal-1");
            TakePhotoTest.takePhoto(main);
            // A copy of i is taken because the lambda needs an effectively final value.
            int taken = i;
            await("picture " + i + " stored", () -> pictures().size() == taken);
        }
        // d3 is the element row's thumbnail that opens the gallery.
        row(main, "root-gal", "gal-1").itemView.findViewById(R.id.d3).performClick();
        ActGallery gallery = Robolectric.buildActivity(ActGallery.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recyclerView);
        // 120 pixels of height fit one row of three tiles, so each scroll brings in a new row and
        // tile views are reused.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 120); // room for one row of three tiles
        // The long click starts selection with tile 0, and the two clicks add tiles 1 and 2, so
        // all of the first row is checked.
        grid.getChildAt(0).performLongClick(); // selection mode, the first row selected
        grid.getChildAt(1).performClick();
        grid.getChildAt(2).performClick();

        // canScrollVertically(1) stays true until the bottom row has been reached.
        while (grid.canScrollVertically(1)) {
            grid.scrollBy(0, 120); // the next row, none of it selected
            for (int i = 0; i < grid.getChildCount(); i++) {
                View tile = grid.getChildAt(i);
                int position = grid.getChildAdapterPosition(tile);
                // Positions 0 to 2 are the selected ones; any later tile, even one reusing a
                // checked view, must show its box unchecked.
                if (position >= 3)
                    assertFalse("picture " + position + " unchecked", ((CheckBox) tile.findViewById(R.id.checkBoxGallery)).isChecked());
            }
        }
    }

    /** A photo taken for the element, its thumbnail opens the gallery, the picture's tile the detail view. */
    private ActImageDetail openDetail() throws Exception {
        receiveOrder(ORDER);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActMain main = startMain();
        tapElement(main, "root-gal", "gal-1");
        TakePhotoTest.takePhoto(main);

        row(main, "root-gal", "gal-1").itemView.findViewById(R.id.d3).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("several pictures allowed: the gallery opens", ActGallery.class.getName(), opened.getComponent().getClassName());
        ActGallery gallery = Robolectric.buildActivity(ActGallery.class, opened).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recyclerView);
        // 800 pixels of height leave room to lay out the single tile so getChildAt(0) exists.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        // The tile click starts ActImageDetail, which is recorded on the gallery activity and
        // built from that intent below.
        grid.getChildAt(0).performClick();
        ActImageDetail detail = Robolectric.buildActivity(ActImageDetail.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        // Lets the detail activity finish loading before the tests act on it.
        idle();
        return detail;
    }

    private static File storedFile(CameraPicture picture) {
        // Pictures are kept in a folder named after their element id, here gal-1.
        return new File(new File(FileUtils.getPicturesDirectory(), "gal-1"), picture.filename);
    }

    private static int uploadsOf(String fileName) {
        // Counts queued StateUpload rows by file name; each save of the picture is expected to add
        // one.
        return SQLite.select().from(StateUpload.class).where(StateUpload_Table.fileNameProperty.eq(fileName))
                .queryList(App.getDatabase().getWritableDatabase()).size();
    }

    private static java.util.List<CameraPicture> pictures() {
        // Reads every CameraPicture row; each test uses one photo element, so all rows belong to
        // gal-1.
        return SQLite.select().from(CameraPicture.class).queryList(App.getDatabase().getWritableDatabase());
    }
}
