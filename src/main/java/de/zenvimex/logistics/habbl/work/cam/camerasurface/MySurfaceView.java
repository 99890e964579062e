/*
 * Wraps a SurfaceView as an ICameraSurface. CameraPreview decides the view's size in onMeasure,
 * gets its touches and draws over it after the view draws. The holder's create and destroy events
 * are passed on, so the preview can bind the camera to the surface and release it.
 */
package de.zenvimex.logistics.habbl.work.cam.camerasurface;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import de.zenvimex.logistics.habbl.work.cam.fragments.FrgCamera;

/**
 * Camera preview on a SurfaceView: hands touches, measuring and the surface's life cycle to the
 * CameraPreview.
 */
@SuppressLint("ViewConstructor")
public class MySurfaceView extends SurfaceView implements ICameraSurface, SurfaceHolder.Callback {

    private final ICameraSurface.CameraSurfaceCallback callback;
    /**
     * Reused on each measure pass; the callback fills the width into index 0 and the height into
     * index 1.
     */
    private final int[] measuredDimensions = new int[2];

    public MySurfaceView(FrgCamera frgCamera, ICameraSurface.CameraSurfaceCallback callback) {
        super(frgCamera.requireContext());
        this.callback = callback;
        getHolder().addCallback(this);
        // Camera1 draws into the holder itself.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void startPreview() {
        setVisibility(View.VISIBLE);
        // Measures again so the view takes the size the callback computes for the running preview.
        requestLayout();
    }

    @Override
    public void resumePreview() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void pausePreview() {
        // GONE also removes the view from the layout, so it takes no space while paused.
        setVisibility(View.GONE);
    }

    @Override
    public void refresh() {
        requestLayout();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return callback.onTouch(event);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawing after super keeps the callback's drawing, such as the focus indicator, above the
        // view's own content.
        callback.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        callback.onMeasure(measuredDimensions, widthMeasureSpec, heightMeasureSpec);
        // The view's size is whatever the callback writes, not the size the parent offers in the
        // specs.
        setMeasuredDimension(measuredDimensions[0], measuredDimensions[1]);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        callback.onSurfaceCreated();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        callback.onSurfaceDestroyed();
    }
}
