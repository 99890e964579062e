/*
 * Wraps a TextureView as an ICameraSurface, with the same path as the SurfaceView variant:
 * CameraPreview sets its size and gets its touches, and the texture's arrival and loss are passed
 * on as surface created and destroyed. Unlike the SurfaceView variant, it does not override draw.
 * A TextureView works only in a hardware-accelerated window.
 */
package de.zenvimex.logistics.habbl.work.cam.camerasurface;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import de.zenvimex.logistics.habbl.work.cam.fragments.FrgCamera;

/**
 * Camera preview on a TextureView: hands touches, measuring and the surface texture's life cycle
 * to the CameraPreview. The focus indicator is drawn by a CanvasView laid over it.
 */
@SuppressLint("ViewConstructor")
public class MyTextureView extends TextureView implements ICameraSurface, TextureView.SurfaceTextureListener {

    private final ICameraSurface.CameraSurfaceCallback callback;
    /**
     * Reused on each measure pass, filled by the callback as width then height.
     */
    private final int[] measuredDimensions = new int[2];

    public MyTextureView(FrgCamera frgCamera, ICameraSurface.CameraSurfaceCallback callback) {
        super(frgCamera.requireContext());
        this.callback = callback;
        setSurfaceTextureListener(this);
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
        // GONE also removes the view from the layout while paused.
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
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        callback.onMeasure(measuredDimensions, widthMeasureSpec, heightMeasureSpec);
        // The callback alone decides the size, so the preview keeps the size the callback
        // computes, whatever the parent offers.
        setMeasuredDimension(measuredDimensions[0], measuredDimensions[1]);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The width and height passed here are not used; the layout size comes from onMeasure.
        callback.onSurfaceCreated();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The callback must stop using the texture before this returns, since returning true lets
        // the view release it.
        callback.onSurfaceDestroyed();
        // The texture is released by the view.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
