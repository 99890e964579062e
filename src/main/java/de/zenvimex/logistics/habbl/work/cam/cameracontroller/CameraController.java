/*
 * Keeps one shared camera controller, built as a Camera1Controller, and tracks in static fields
 * whether it has started and which camera it faces. open() creates or reuses the instance, binds
 * the fragment and calls start(). start() opens the camera only once until reset() clears the
 * started flag. toggleCamera switches the facing and restarts the camera and its settings.
 * Subclasses provide the hardware work through the abstract methods.
 */
package de.zenvimex.logistics.habbl.work.cam.cameracontroller;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import de.zenvimex.logistics.habbl.work.cam.CameraLogic;
import de.zenvimex.logistics.habbl.work.cam.cameracontroller.camera1.Camera1Controller;
import de.zenvimex.logistics.habbl.work.cam.cameracontroller.cameraoptions.CameraFeatures;
import de.zenvimex.logistics.habbl.work.cam.cameracontroller.cameraoptions.CameraSettings;
import de.zenvimex.logistics.habbl.work.cam.camerapreview.CameraPreview;
import de.zenvimex.logistics.habbl.work.cam.camerasurface.ICameraSurface;
import de.zenvimex.logistics.habbl.work.cam.fragments.FrgCamera;

public abstract class CameraController {
    /**
     * The fields started and facing are static, so they apply to the shared instance and survive
     * when a new controller is created.
     */
    private static CameraController instance;
    private static boolean started;
    protected CameraFeatures features;
    /**
     * Starts at 0, which is Camera.CameraInfo.CAMERA_FACING_BACK, so the back camera is opened
     * first.
     */
    private static int facing;

    public static CameraController getInstance() {
        return instance;
    }

    public static CameraController open(FrgCamera fragment, CameraLogic cameraLogic) {
        // An open instance whose started flag was cleared by reset() is dropped, so a new
        // controller is built for it.
        if (instance != null && instance.isOpen() && !started)
            instance = null;

        try {
            // An instance that is kept is not rebuilt; it only gets the new fragment, and any
            // later start() does nothing while started stays true.
            if (instance == null)
                instance = new Camera1Controller(fragment, cameraLogic);
        } catch (Exception e) {
            // If construction fails and no instance existed, null is returned.
            e.printStackTrace();
        }
        if (instance == null)
            return null;
        instance.setFragment(fragment);
        instance.start();
        return instance;
    }

    public void reset() {
        started = false;
    }

    public CameraFeatures getFeatures() {
        return features;
    }

    /**
     * True whenever the camera is not the back camera; PreviewTask passes this value on with each
     * picture.
     */
    public boolean isSwitched() {
        return facing != Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public void start() {
        if (!started) {
            started = true;
            openCamera(facing);
        }
    }

    /**
     * This works on the shared instance, not on this object. Surfaces that are neither a
     * SurfaceView nor a TextureView are ignored.
     */
    public void setPreviewSurface(ICameraSurface iCameraSurface) {
        if (iCameraSurface instanceof SurfaceView) {
            instance.setPreviewDisplay(((SurfaceView) iCameraSurface).getHolder());
        } else if (iCameraSurface instanceof TextureView) {
            instance.setPreviewTexture(((TextureView) iCameraSurface).getSurfaceTexture());
        }
    }

    public void toggleCamera(FrgCamera fragment) {

        instance.setFragment(fragment);
        // Each case changes facing only when its feature check passes; otherwise it returns
        // without stopping the camera.
        switch (facing) {
            case Camera.CameraInfo.CAMERA_FACING_BACK:
                if (instance.getFeatures().isSmoothZoomSupported()) {
                    facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                } else
                    return;
                break;
            case Camera.CameraInfo.CAMERA_FACING_FRONT:
                if (instance.getFeatures().isVideoStabilizationSupported()) {
                    facing = Camera.CameraInfo.CAMERA_FACING_BACK;

                } else
                    return;
                break;
        }
        // stop() must come before start() and the settings restart, so that start() opens the
        // camera for the new facing.
        instance.stop();
        instance.start();
        instance.getSettings().restart();
    }

    public abstract void takePicture();

    public abstract void setAutoFocusCallback(IAutoFocusCallback iAutoFocusCallback);

    public abstract void pausePreview();

    public abstract boolean isRunning();

    protected abstract void setPreviewDisplay(SurfaceHolder surfaceHolder);

    protected abstract void setPreviewTexture(SurfaceTexture surfaceTexture);

    public abstract void openCamera(int i);

    public abstract void applySettings(CameraSettings cameraSettings);

    public abstract boolean isOpen();

    public abstract void releaseCamera();

    public abstract void stop();

    public abstract void setCaptureCallback(CaptureCallback captureCallback);

    public abstract void setPreview(CameraPreview cameraPreview);

    public abstract CameraSettings getSettings();

    public abstract void setFragment(FrgCamera fragment);
}
