// Stand-in for com.lormebex.CameraConfigurationManager, the camera set-up helper of the barcode decoder engine
// (absent from the tree, not served by any registry): picks the preview size nearest to the one asked for in
// CameraManager.previewWidth/previewHeight and sets it on the camera.
package com.lormebex;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

public final class CameraConfigurationManager {
    private final Context context;
    public Point cameraResolution;

    public CameraConfigurationManager(Context context) {
        this.context = context;
    }

    /** Chooses the preview size from the sizes the camera supports. */
    public void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size chosen = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            long wanted = (long) CameraManager.previewWidth * CameraManager.previewHeight;
            long best = Long.MAX_VALUE;
            for (Camera.Size size : sizes) {
                long diff = Math.abs((long) size.width * size.height - wanted);
                if (diff < best) {
                    best = diff;
                    chosen = size;
                }
            }
        }
        cameraResolution = chosen == null ? new Point(CameraManager.previewWidth, CameraManager.previewHeight)
                : new Point(chosen.width, chosen.height);
    }

    /** Sets the chosen preview size (and continuous focus where the camera has it). */
    public void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        if (cameraResolution != null) {
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }
}
