/*
 * Holds a camera's reported capabilities as plain mutable fields, filled through setters and read
 * back through getters with no checks. PreviewSettings reads it through CameraController, and its
 * applyZoom uses isZoomSupported, getZoomRatios and getMaxZoom together. The lists are raw, so
 * whoever fills them decides the element types and callers cast on read.
 */
package de.zenvimex.logistics.habbl.work.cam.cameracontroller.cameraoptions;

import java.util.List;

public class CameraFeatures {
    private List supportedPictureSizes;
    private List supportedPreviewSizes;
    private List supportedFocusModes;
    /**
     * PreviewSettings.applyZoom reads these as Integer percentages indexed by zoom level, so 150
     * means 1.5x. The entry at the current zoom index must exist, or applyZoom logs the error and
     * returns.
     */
    private List zoomRatios;
    /**
     * applyZoom uses this as an index into zoomRatios, so it must be smaller than that list's
     * size.
     */
    private int maxZoom;
    /**
     * When false, PreviewSettings.applyZoom leaves the zoom untouched.
     */
    private boolean zoomSupported;
    private List supportedSceneModes;
    private boolean videoStabilizationSupported;
    private boolean smoothZoomSupported;
    public boolean isSmoothZoomSupported() {
        return this.smoothZoomSupported;
    }
    private int exposureCompensation;
    public int getMaxZoom() {
        return this.maxZoom;
    }
    public int getExposureCompensation() {
        return this.exposureCompensation;
    }
    public List getSupportedSceneModes() {
        return this.supportedSceneModes;
    }
    public List getSupportedPreviewSizes() {
        return this.supportedPreviewSizes;
    }
    public boolean isVideoStabilizationSupported() {
        return this.videoStabilizationSupported;
    }
    public List getSupportedPictureSizes() {
        return this.supportedPictureSizes;
    }
    public List getSupportedFocusModes() {
        return this.supportedFocusModes;
    }
    public List getZoomRatios() {
        return this.zoomRatios;
    }
    public boolean isZoomSupported() {
        return this.zoomSupported;
    }
    public void setSmoothZoomSupported(boolean smoothZoomSupported) {
        this.smoothZoomSupported = smoothZoomSupported;
    }
    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }
    public void setExposureCompensation(int exposureCompensation) {
        this.exposureCompensation = exposureCompensation;
    }
    public void setSupportedSceneModes(List supportedSceneModes) {
        this.supportedSceneModes = supportedSceneModes;
    }
    public void setSupportedPreviewSizes(List supportedPreviewSizes) {
        this.supportedPreviewSizes = supportedPreviewSizes;
    }
    public void setVideoStabilizationSupported(boolean videoStabilizationSupported) {
        this.videoStabilizationSupported = videoStabilizationSupported;
    }
    public void setSupportedPictureSizes(List supportedPictureSizes) {
        this.supportedPictureSizes = supportedPictureSizes;
    }
    public void setSupportedFocusModes(List supportedFocusModes) {
        this.supportedFocusModes = supportedFocusModes;
    }
    public void setZoomSupported(boolean zoomSupported) {
        this.zoomSupported = zoomSupported;
    }
    public void setZoomRatios(List zoomRatios) {
        this.zoomRatios = zoomRatios;
    }
}
