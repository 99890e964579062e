/*
 * Links the Camera1 capture callback with preview processing. It keeps one lazily created
 * Camera1CaptureCallback and remembers the latest controller. processFrame hands a frame to a
 * PreviewTask, together with weak references to the activity and that controller.
 */
package de.zenvimex.logistics.habbl.work.cam.cameracontroller;

import de.zenvimex.logistics.habbl.work.cam.ActCamera;
import de.zenvimex.logistics.habbl.work.cam.cameracontroller.camera1.Camera1CaptureCallback;
import de.zenvimex.logistics.habbl.work.cam.cameracontroller.camera1.Camera1Controller;

import java.lang.ref.WeakReference;

public class CaptureCallback {
    private CameraController controller;
    private Camera1CaptureCallback callback;

    /**
     * The controller is updated on every call. The callback, however, is built only once, so later
     * calls return it with the controller and activity of the first call.
     */
    public Camera1CaptureCallback getOrCreateCallback(Camera1Controller controller, ActCamera activity) {
        this.controller = controller;

        return callback != null ? callback : (callback = new Camera1CaptureCallback(controller, this, activity));
    }

    public void processFrame(byte[] data, ActCamera activity) {
        PreviewTask previewTask = new PreviewTask(new WeakReference<>(activity), new WeakReference<>(controller));
        previewTask.execute(data);
    }
}
