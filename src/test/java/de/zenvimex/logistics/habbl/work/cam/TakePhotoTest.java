/*
 * Takes a photo for a camera element under Robolectric and follows it to the backend. The
 * CameraDevice shadow, registered through @Config, makes autofocus succeed at once and hands the
 * JPEG callback bytes from jpeg(). takePhoto adds a back camera and starts ActCamera from the
 * intent the element tap produced. It finds the TextureView through textureView, feeds it a
 * surface, presses the shutter and confirms the review. The test then checks that the
 * CameraPicture's file is written under the element's pictures folder, and waits until the store
 * lists that file name for cam-1.
 */
package de.zenvimex.logistics.habbl.work.cam;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.ViewGroup;

import android.view.View;

import com.habbl.R;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.cam.cameracontroller.CameraController;
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture;
import de.zenvimex.logistics.habbl.work.helper.FileUtils;

/**
 * A photo for a camera element. The preview surface comes up as on a device, the driver taps the shutter, the review screen's OK stores and
 * uploads the picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TakePhotoTest.CameraDevice.class)
public class TakePhotoTest extends ActivatedDevice {

    /**
     * The device's camera: its autofocus succeeds, and a picture it takes is a JPEG (Robolectric's camera never answers an autofocus and hands the JPEG
     * callback no bytes).
     */
    @Implements(Camera.class)
    public static class CameraDevice extends ShadowCamera {
        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            // Calls back at once, on the calling thread, with success and a null Camera; a
            // callback that used its camera argument would get null.
            callback.onAutoFocus(true, null);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the jpeg callback is invoked, with freshly encoded bytes and a null Camera; the
            // shutter and raw callbacks are never called.
            jpeg.onPictureTaken(jpeg(), null);
        }
    }

    static final String ORDER = "{\"AutoAcceptConfiguration\":true,\"JsonApp\":{\"Id\":\"app-1\",\"DefaultLanguage\":\"en\",\"Element\":{\"Id\":\"root-cam\","
            + "\"Payload\":{\"Title\":{\"en\":\"Tour Hamburg\"}},\"SubElements\":[{\"Id\":\"cam-1\",\"ElementType\":5,"
            + "\"Payload\":{\"Title\":{\"en\":\"Photo of the load\"}}}]}}}";

    @Test
    public void capturedJpegIsStoredQueuedAndUploaded() throws Exception {
        receiveOrder(ORDER);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // on Wi-Fi: pictures go up at once
        ActMain main = startMain();
        tapElement(main, "root-cam", "cam-1");
        takePhoto(main);

        // The first CameraPicture row is the one takePhoto waited for; its filename names the file
        // inside the cam-1 subfolder of the pictures directory.
        CameraPicture picture = SQLite.select().from(CameraPicture.class).queryList(App.getDatabase().getWritableDatabase()).get(0);
        File stored = new File(new File(FileUtils.getPicturesDirectory(), "cam-1"), picture.filename);
        // File.length returns 0 for a missing file, so this single check covers both an absent
        // file and an empty write.
        assertTrue(stored + " written", stored.length() > 0);
        // Services are run on each check so the upload started by the OK press can proceed; the
        // store is queried by the element id cam-1.
        await("the picture at the backend", () -> runStartedServices() && server.store().fileNames("cam-1").contains(picture.filename));
    }

    /** In the camera screen the element's tap opened: the preview comes up, the driver takes the picture and confirms it (needs CameraDevice). */
    public static void takePhoto(ActMain main) throws InterruptedException {
        Camera.CameraInfo back = new Camera.CameraInfo(); // the device's back camera
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registered at index 0 so the camera screen finds a back-facing camera when it queries
        // the camera info.
        ShadowCamera.addCameraInfo(0, back);
        // Built from the intent the element tap asked to start; if the tap started nothing,
        // getNextStartedActivity returns null and the build fails.
        ActCamera camera = Robolectric.buildActivity(ActCamera.class, shadowOf(main).getNextStartedActivity()).setup().get();
        await("the camera preview view", () -> textureView(camera.getWindow().getDecorView()) != null);
        TextureView preview = textureView(camera.getWindow().getDecorView());
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640); // the device's surface is ready
        // CameraController.getInstance() is checked for null first because isRunning can only be
        // asked once an instance exists.
        await("the camera running", () -> CameraController.getInstance() != null && CameraController.getInstance().isRunning());

        View shutter = camera.findViewById(R.id.B5);
        assertTrue("the shutter shows", shutter.isShown());
        shutter.performClick();
        // The review counts as ready only when a bitmap is captured and fabOK exists with a
        // listener attached, so the click below does not land on a button that does nothing yet.
        await("the review screen with the picture", () -> camera.getCapturedBitmap() != null
                && camera.findViewById(R.id.fabOK) != null && camera.findViewById(R.id.fabOK).hasOnClickListeners());
        camera.findViewById(R.id.fabOK).performClick();
        await("the picture row", () -> !SQLite.select().from(CameraPicture.class).queryList(App.getDatabase().getWritableDatabase()).isEmpty());

    }

    static TextureView textureView(View view) {
        // Depth-first search that returns the first TextureView in child order, or null if the
        // tree has none.
        if (view instanceof TextureView) return (TextureView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextureView found = textureView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static byte[] jpeg() {
        // A 64 by 48 solid blue frame compressed at quality 90 gives small but valid JPEG bytes
        // that can be decoded back into a bitmap.
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
