/*
 * Keeps and applies the legacy Camera.Parameters for a Camera1Controller. The constructor picks
 * the preview and picture sizes from the controller's features and the quality setting. Each
 * setter reads the current parameters, changes one value, records it in an inherited field and
 * writes back through applyParameters, which retries once with a fallback preview size. restart
 * derives the display orientation from rotation, configuration and device model. apply steps the
 * flash through the supported codes, and the Parcelable creator rebuilds an instance that needs
 * setController before use.
 */
package de.zenvimex.logistics.habbl.work.cam.cameracontroller.camera1;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import de.zenvimex.logistics.habbl.work.cam.CameraLogic;
import de.zenvimex.logistics.habbl.work.cam.cameracontroller.Size;
import de.zenvimex.logistics.habbl.work.cam.cameracontroller.cameraoptions.CameraSettings;
import de.zenvimex.logistics.habbl.work.cam.camerafocus.Area;
import de.zenvimex.logistics.habbl.work.cam.camerapreview.PictureSize;
import de.zenvimex.logistics.habbl.work.cam.camerapreview.PreviewSize;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class Camera1Settings extends CameraSettings {

    /**
     * Supplies the Camera, the features and the host activity; after restoring from a Parcel it is
     * null until setController.
     */
    private Camera1Controller controller;
    private CameraLogic cameraLogic;

    /**
     * Requires an open camera and filled features, because applySizes reads both.
     */
    Camera1Settings(Camera1Controller controller, CameraLogic cameraLogic) {
        this.controller = controller;
        this.cameraLogic = cameraLogic;
        this.applySizes();
    }

    void setController(Camera1Controller controller){
        this.controller = controller;
    }

    /**
     * On a first failure the preview size in the passed parameters is replaced by the first
     * scene-mode entry, the largest picture size given the descending sort in initFeatures, and
     * the write is retried; a second failure is only printed.
     */
    public void applyParameters(Camera.Parameters parameters) {
        try {
            controller.getCamera().setParameters(parameters);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Size fallBack = (Size) controller.getFeatures().getSupportedSceneModes().get(0);
            parameters.setPreviewSize(fallBack.width, fallBack.height);
            try {
                controller.getCamera().setParameters(parameters);
            } catch (RuntimeException e1) {
                e1.printStackTrace();
            }
        }
    }

    private boolean isFrontCameraDeviceQuirk() {
        return false;
    }

    // Models whose preview orientation needs correcting
    private boolean hasOrientationQuirk() {
        Logger.info(getClass(), Build.MODEL);
        // A string switch compares exactly, so a model matches only when Build.MODEL is identical,
        // including case.
        switch (Build.MODEL) {
            case "M3SM20":
            case "IT-G400":
            case "EA630":
            case "Nexus 5X":
            case "Nexus 6P":
            case "EDA50K":
                return true;
            default:
                return false;
        }
    }

    /**
     * Advances the flash code and skips codes not in the supported list, wrapping from 3 to -1 and
     * recursing so the next step gives 0. E.g. with [0,3] and current 0: 1 and 2 are skipped, then
     * 3 is applied; the next call wraps and applies 0. The list always holds codes from 0 to 3
     * (convertFlashModes), so the recursion ends; an empty list changes nothing.
     */
    @Override
    public void apply() {

        List availableSizes = controller.getFeatures().getSupportedPictureSizes();

        if (availableSizes.size() != 0)
        {
            flashMode++;
            if (flashMode > 3) {
                flashMode = -1;
                this.apply();
            }
            else
            {
                if (availableSizes.contains(flashMode)) {
                    this.setPreviewFormat(flashMode);
                } else {
                    this.apply();
                }
            }
        }
    }

    @Override
    public int getPreviewFormat() {

        // Reports 0 (off) whenever the controller reports isSwitched, regardless of the stored
        // code.
        if (controller.isSwitched()) return 0;
        else return flashMode;
    }

    @Override
    public Size getPictureSize() {
        // Returns previewSize, the value PreviewSize.choose produced in applySizes.
        return previewSize;
    }

    @Override
    public int getCurrentZoom() {
        // frameRate holds the last value passed to setZoom.
        return frameRate;
    }

    // Derives the display orientation from the screen rotation, with per-device corrections
    @Override
    public void restart() {

        // Proceeds only when a camera is held (isOpen returns false in that case).
        if (!controller.isOpen())
        {
            Camera.Parameters parameters = controller.getCamera().getParameters();
            WindowManager windowManager = (WindowManager) controller.getHostActivity().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            int rotation = display.getRotation();
            // Base value is (90 - rotation degrees + 360) % 360: rotations 0, 90, 180 and 270 give
            // 90, 0, 270 and 180.
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 90;
                    break;
                case Surface.ROTATION_90:
                    degrees = 0;
                    break;
                case Surface.ROTATION_180:
                    degrees = 270;
                    break;
                case Surface.ROTATION_270:
                    degrees = 180;
                    break;
            }
            // The preview size reaches the camera only if the orientation changes below and
            // applyParameters runs.
            parameters.setPreviewSize(previewSize.width, previewSize.height);

            switch (controller.getHostActivity().getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    // The portrait override applies only when the display really is taller than
                    // wide.
                    if (display.getHeight() > display.getWidth()) {
                        int portraitDegrees;
                        switch (display.getRotation()) {
                            case Surface.ROTATION_0:
                                // Listed models on the back camera use 270 instead of the base 90
                                // at rotation 0, and 90 instead of 270 at rotation 180.
                                if ((!controller.isSwitched() && hasOrientationQuirk())
                                        || (controller.isSwitched() && isFrontCameraDeviceQuirk())) {
                                    portraitDegrees = 270;
                                    break;
                                }
                                portraitDegrees = degrees;
                                break;
                            case Surface.ROTATION_90:
                                portraitDegrees = 270;
                                break;
                            case Surface.ROTATION_180:
                                if ((!controller.isSwitched() && hasOrientationQuirk())
                                        || (controller.isSwitched() && isFrontCameraDeviceQuirk())) {
                                    portraitDegrees = 90;
                                    break;
                                }
                                portraitDegrees = degrees;
                                break;
                            case Surface.ROTATION_270:
                                portraitDegrees = 90;
                                break;
                            default:
                                portraitDegrees = degrees;
                                break;
                        }
                        degrees = portraitDegrees;
                    }
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    // The landscape override applies only when the display really is wider than
                    // tall.
                    if (display.getWidth() > display.getHeight()) {
                        int landscapeDegrees;
                        switch (display.getRotation()) {
                            case Surface.ROTATION_0:
                                landscapeDegrees = 0;
                                break;
                            case Surface.ROTATION_90:
                                if ((!controller.isSwitched() && hasOrientationQuirk())
                                        || (controller.isSwitched() && isFrontCameraDeviceQuirk())) {
                                    landscapeDegrees = 180;
                                    break;
                                }
                                landscapeDegrees = degrees;
                                break;
                            case Surface.ROTATION_180:
                                landscapeDegrees = 180;
                                break;
                            case Surface.ROTATION_270:
                                // This is the negation of the quirk test used above: other devices
                                // get 180, and listed models on the back camera get 0.
                                if ((controller.isSwitched() || !hasOrientationQuirk())
                                        && (!controller.isSwitched() || !isFrontCameraDeviceQuirk())) {
                                    landscapeDegrees = 180;
                                    break;
                                }
                                landscapeDegrees = 0;
                                break;
                            default:
                                landscapeDegrees = degrees;
                                break;
                        }
                        degrees = landscapeDegrees;
                        break;
                    }
            }
            // For this model all earlier results are replaced by rotation degrees combined with
            // the sensor orientation. E.g. back sensor 90 at rotation 90 gives (90-90+360)%360 =
            // 0; front sensor 270 at rotation 0 gives 270, mirrored to (360-270)%360 = 90.
            if (Build.MODEL.equals("PRO 8375")) {
                switch (display.getRotation()) {
                    case Surface.ROTATION_0:
                        degrees = 0;
                        break;
                    case Surface.ROTATION_90:
                        degrees = 90;
                        break;
                    case Surface.ROTATION_180:
                        degrees = 180;
                        break;
                    case Surface.ROTATION_270:
                        degrees = 270;
                        break;
                    default:
                        degrees = 0;
                        break;
                }
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(controller.cameraId, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    degrees = (info.orientation + degrees) % 360;
                    degrees = (360 - degrees) % 360;
                } else {
                    degrees = ((info.orientation - degrees) + 360) % 360;
                }
            }
            // The orientation and parameters are written only on change, which avoids repeat
            // writes when the rotation is the same.
            if (orientation != degrees) {
                orientation = degrees;
                controller.getCamera().setDisplayOrientation(orientation);
                applyParameters(parameters);
            }
        }
    }

    /**
     * Reverses the codes of convertFlashModes; -1 and any other unknown code map to "off".
     */
    private String flashModeFor(int mode)
    {
        switch (mode)
        {
            case 1:
                return "auto";
            case 2:
                return "on";
            case 3:
                return "torch";
            default:
                return "off";
        }
    }

    @Override
    public void setPreviewFormat(int mode) {

        // The code is stored first, so it is kept even when no parameters can be read.
        flashMode = mode;

        Camera.Parameters params = controller.getCamera().getParameters();
        if (params == null) return;

        // Since && binds tighter than ||, this reads as (torch and new code not 0) or currently
        // on. E.g. torch to off is set directly, while torch to on goes off first and then on 100
        // ms later.
        if (params.getFlashMode() != null && (
            params.getFlashMode().equals("torch") && mode != 0
                 || params.getFlashMode().equals("on")))
        {
            params.setFlashMode("off");
            applyParameters(params);
            // The handler uses the calling thread's looper; the delayed write is skipped if the
            // camera has been dropped by then, and it reuses the same parameters object.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (controller.getCamera() != null) {
                        params.setFlashMode(flashModeFor(mode));
                        applyParameters(params);
                    }
                }
            }, 100);
        }
        else {
            params.setFlashMode(flashModeFor(mode));
            applyParameters(params);
        }
    }

    /**
     * Picks the preview size first, because both ways of choosing the picture size depend on it.
     */
    private void applySizes() {
        Camera.Parameters parameters = controller.getCamera().getParameters();

        this.previewSize = PreviewSize.choose(controller.getFeatures().getSupportedPreviewSizes(), controller.getHostActivity(), parameters, this);

        Integer resolutionInt;
        if (cameraLogic != null && cameraLogic.getCamera() != null)
        {
            // A quality of 0 from the camera entry falls back to the stored preference; if that is
            // 0 too, the picture size with the closest aspect to the preview is chosen.
            resolutionInt = cameraLogic.getCamera().quality;
            if (resolutionInt == 0)
                resolutionInt = SharedPrefs.getDefault().cameraPictureQuality.get();
        }
        else
        {
            resolutionInt = SharedPrefs.getDefault().cameraPictureQuality.get();
        }

        if (resolutionInt == 0) {
            this.pictureSize = PictureSize.findClosestAspect(controller.getFeatures().getSupportedSceneModes(), previewSize);
        }
        else
        {
            this.pictureSize = PictureSize.selectSize(controller.getFeatures().getSupportedSceneModes(), resolutionInt, previewSize);
        }

        if (parameters != null) {
            // A null picture size leaves the camera's picture size unchanged; the preview size is
            // always set.
            if (this.pictureSize != null)
                parameters.setPictureSize(this.pictureSize.width, this.pictureSize.height);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            this.applyParameters(parameters);
        }
    }

    /**
     * Sets focus areas when the camera supports them, plus metering areas when those are supported
     * too; metering alone is set when only that is supported, and nothing is applied if neither
     * is. Runtime errors, including a missing camera, are ignored.
     */
    @Override
    public void setFocusAreas(List focusAreas) {
        try {
            Camera.Parameters parameters = controller.getCamera().getParameters();
            List<Camera.Area> cameraAreas = new ArrayList<>();
            for (Area area : (List<Area>) focusAreas)
                cameraAreas.add(new Camera.Area(area.rect, area.weight));

            if (parameters.getMaxNumFocusAreas() != 0) {
                parameters.setFocusAreas(cameraAreas);

                if (parameters.getMaxNumMeteringAreas() != 0)
                    parameters.setMeteringAreas(cameraAreas);

                applyParameters(parameters);
            }
            else if (parameters.getMaxNumMeteringAreas() != 0) {
                parameters.setMeteringAreas(cameraAreas);
                applyParameters(parameters);
            }
        }
        catch (RuntimeException ignored) {}
    }

    @Override
    public void setPreviewFpsRange(int minimum, int maximum) {
        Camera.Parameters parameters = controller.getCamera().getParameters();
        parameters.setPreviewFpsRange(minimum, maximum);
        // The bounds are kept in these two fields; applySettings later passes getZoomIndex and
        // getExposureCompensation back in as minimum and maximum.
        zoomIndex = minimum;
        exposureIndex = maximum;
        applyParameters(parameters);
    }

    @Override
    public void setZoom(int zoomValue) {
        Camera.Parameters parameters = controller.getCamera().getParameters();
        parameters.setZoom(zoomValue);
        // Stored so getCurrentZoom can return it and applySettings can re-apply it.
        frameRate = zoomValue;
        applyParameters(parameters);
    }

    /**
     * Leaves controller and cameraLogic null, so the instance must go through applySettings, which
     * calls setController, before any setter runs.
     */
    private Camera1Settings(Parcel in) {
        super(in);
    }
    /**
     * The creator that Parcelable requires for rebuilding instances from a Parcel.
     */
    public static final Parcelable.Creator<Camera1Settings> CREATOR = new Parcelable.Creator<Camera1Settings>() {
        @Override
        public Camera1Settings createFromParcel(Parcel in) {
            return new Camera1Settings(in);
        }

        @Override
        public Camera1Settings[] newArray(int size) {
            return new Camera1Settings[size];
        }
    };
}
