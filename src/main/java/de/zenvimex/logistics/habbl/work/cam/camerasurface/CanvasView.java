/*
 * A view laid over the preview that hands its drawing and measuring to CameraPreview, so the
 * overlay always has the preview's size. While resumed, a self-reposting Runnable invalidates it
 * at a fixed interval. resume starts that loop and pause stops it.
 */
package de.zenvimex.logistics.habbl.work.cam.camerasurface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import de.zenvimex.logistics.habbl.work.cam.camerapreview.CameraPreview;

/**
 * Transparent view over the TextureView preview on which the CameraPreview draws the focus
 * indicator; while resumed it redraws itself so the indicator follows the focus state.
 */
@SuppressLint("ViewConstructor")
public class CanvasView extends View {

    /** Redraw interval of the focus indicator while resumed. */
    private static final long REDRAW_INTERVAL_MS = 50;

    private final CameraPreview preview;
    /**
     * Reused on every measure pass, so no array is allocated there; CameraPreview writes the width
     * into index 0 and the height into index 1.
     */
    private final int[] measuredDimensions = new int[2];
    private boolean resumed;

    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            if (resumed) {
                invalidate();
                // Reposting after each run gives about 20 redraws a second; the loop ends once
                // pause clears resumed.
                postDelayed(this, REDRAW_INTERVAL_MS);
            }
        }
    };

    public CanvasView(Context context, CameraPreview preview) {
        super(context);
        this.preview = preview;
        // A plain View skips onDraw by default, and the indicator would then never appear.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        preview.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        preview.onMeasure(measuredDimensions, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measuredDimensions[0], measuredDimensions[1]);
    }

    public void resume() {
        // The guard keeps a second resume from starting a second redraw loop that would double the
        // redraw rate.
        if (!resumed) {
            resumed = true;
            post(redraw);
        }
    }

    public void pause() {
        resumed = false;
        // Removing the pending Runnable stops the loop at once instead of after one more run.
        removeCallbacks(redraw);
    }
}
