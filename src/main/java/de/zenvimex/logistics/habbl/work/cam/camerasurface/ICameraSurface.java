/*
 * The contract that lets CameraPreview drive either kind of preview view through the same calls.
 * CameraSurfaceCallback works the other way: the view hands its touches, draws, measure passes and
 * surface creation or loss back to the preview.
 */
package de.zenvimex.logistics.habbl.work.cam.camerasurface;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * The view the camera preview is drawn into (a SurfaceView or a TextureView), as CameraPreview,
 * CameraController and AutoFocusControl use it.
 */
public interface ICameraSurface {

    /** The view itself, to add it to the layout and measure touches against it. */
    View getView();

    /** Called once the camera draws its preview into this surface. */
    void startPreview();

    /** Called when the preview is resumed. */
    void resumePreview();

    /** Called when the preview is paused, before the view is removed. */
    void pausePreview();

    /** Lays the view out again after the preview settings changed. */
    void refresh();

    /**
     * Receives the surface's touches, draws, measures and life-cycle events.
     */
    interface CameraSurfaceCallback {
        /**
         * The result becomes the view's onTouchEvent result, so true consumes the touch.
         */
        boolean onTouch(MotionEvent event);

        /**
         * Called after the view has drawn itself, so anything drawn here lies on top.
         */
        void onDraw(Canvas canvas);

        /** Fills outputDimensions with the measured width and height. */
        void onMeasure(int[] outputDimensions, int widthSpec, int heightSpec);

        /**
         * After this, the camera can draw into the surface.
         */
        void onSurfaceCreated();

        /**
         * The camera must stop drawing into the surface here, because the surface is going away.
         */
        void onSurfaceDestroyed();
    }
}
