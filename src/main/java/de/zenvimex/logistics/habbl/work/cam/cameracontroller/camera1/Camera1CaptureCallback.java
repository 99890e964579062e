/*
 * Hands a captured picture from the legacy Camera API on to the app's capture flow. When the
 * picture arrives, the controller's takePicture is called first. The image bytes are then passed,
 * together with the camera activity, to the capture callback for processing.
 */
package de.zenvimex.logistics.habbl.work.cam.cameracontroller.camera1;

import android.hardware.Camera;

import de.zenvimex.logistics.habbl.work.cam.ActCamera;
import de.zenvimex.logistics.habbl.work.cam.cameracontroller.CameraController;
import de.zenvimex.logistics.habbl.work.cam.cameracontroller.CaptureCallback;

public class Camera1CaptureCallback implements Camera.PictureCallback {

    private final CaptureCallback captureCallback;
    private final CameraController cameraController;
    private final ActCamera actCamera;

    public Camera1CaptureCallback(CameraController cameraController, CaptureCallback captureCallback, ActCamera actCamera) {
        this.captureCallback = captureCallback;
        this.cameraController = cameraController;
        this.actCamera = actCamera;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // In Camera1Controller this restarts the preview, which the legacy Camera API stops after
        // each capture, so it runs before the possibly slow frame processing.
        this.cameraController.takePicture();
        captureCallback.processFrame(data, actCamera);
    }
}
