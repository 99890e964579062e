package de.zenvimex.logistics.habbl.work.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.habbl.R;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.cam.TakePhotoTest;
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture;
import de.zenvimex.logistics.habbl.work.gallery.detailview.ActImageDetail;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.FileUtils;

/** Job 39: the element's thumbnail opens the gallery, a picture opens in the detail view, and the driver deletes it. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends ActivatedDevice {

    private static final String ORDER = "{\"AutoAcceptConfiguration\":true,\"JsonApp\":{\"Id\":\"app-1\",\"DefaultLanguage\":\"en\",\"Element\":{\"Id\":\"root-gal\","
            + "\"Payload\":{\"Title\":{\"en\":\"Tour Hamburg\"}},\"SubElements\":[{\"Id\":\"gal-1\",\"ElementType\":5,"
            + "\"Payload\":{\"Title\":{\"en\":\"Photos of the load\"},\"AllowMultiple\":true}}]}}}";

    @Test
    public void pictureDeletedInDetailViewIsGone() throws Exception {
        receiveOrder(ORDER);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActMain main = startMain();
        TakePhotoTest.tapElement(main, "root-gal", "gal-1");
        TakePhotoTest.takePhoto(main);
        CameraPicture picture = pictures().get(0);
        File stored = new File(new File(FileUtils.getPicturesDirectory(), "gal-1"), picture.filename);
        assertTrue(stored.exists());

        TakePhotoTest.row(main, "root-gal", "gal-1").itemView.findViewById(R.id.d3).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("several pictures allowed: the gallery opens", ActGallery.class.getName(), opened.getComponent().getClassName());
        ActGallery gallery = Robolectric.buildActivity(ActGallery.class, opened).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recyclerView);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.getChildAt(0).performClick();
        ActImageDetail detail = Robolectric.buildActivity(ActImageDetail.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        idle();

        detail.findViewById(R.id.btnDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tvDialogPositive).performClick();
        await("the picture row gone", () -> pictures().isEmpty());
        assertFalse(stored + " deleted", stored.exists());
    }

    private static java.util.List<CameraPicture> pictures() {
        return SQLite.select().from(CameraPicture.class).queryList(App.getDatabase().getWritableDatabase());
    }
}
