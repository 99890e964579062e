/*
 * Turns pinch gestures on the camera preview into zoom steps and passes each step to the preview's
 * settings.
 */
package de.zenvimex.logistics.habbl.work.cam.camerapreview;

import android.view.ScaleGestureDetector;

/**
 * Pinch zoom of the camera preview: hands each scale step to the preview settings, which pick the
 * nearest zoom index.
 */
class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    private final CameraPreview preview;

    ScaleListener(CameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        preview.getSettings().applyZoom(detector.getScaleFactor());
        // Returning true makes the detector start over from this event, so each getScaleFactor is
        // the change since the last callback, such as 1.05, not since the pinch began.
        return true;
    }
}
