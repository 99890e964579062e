/*
 * Keeps the preview's aspect ratio, persisted in SharedPrefs, and uses it to size the surface; it
 * also picks an fps range and steps the zoom. CameraPreview owns one instance and forwards
 * onMeasure to measure. refreshAspect takes the ratio from the current picture size, then on the
 * UI thread updates layout, fps range, surface and camera settings in that order. applyZoom steps
 * through the camera's zoom ratio table by a multiplier.
 */
package de.zenvimex.logistics.habbl.work.cam.camerapreview;

import android.view.View;

import de.zenvimex.logistics.habbl.work.cam.cameracontroller.CameraController;
import de.zenvimex.logistics.habbl.work.cam.cameracontroller.Size;
import de.zenvimex.logistics.habbl.work.cam.cameracontroller.cameraoptions.CameraFeatures;
import de.zenvimex.logistics.habbl.work.cam.camerasurface.ICameraSurface;
import de.zenvimex.logistics.habbl.work.cam.fragments.FrgCamera;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

import java.util.List;

class PreviewSettings
{

    private final CameraPreview preview;
    private final FrgCamera frgCamera;
    private double aspectRatio;
    private boolean customAspect;

    PreviewSettings(CameraPreview preview, FrgCamera frgCamera)
    {
        // Double.parseDouble throws on a stored value that is not a number. A stored 1.0 leaves
        // customAspect false, so measure passes the specs through.
        this.aspectRatio = Double.parseDouble(SharedPrefs.getDefault().cameraSurfaceRatio.get());
        this.preview = preview;
        this.frgCamera = frgCamera;

        if (this.aspectRatio != 1.0D)
        {
            this.customAspect = true;
        }
    }

    /**
     * Prefers the range reaching at least 30 fps with the lowest minimum and, on a tie, the higher maximum.
     * Without such a range, the widest range is taken.
     */
    private int[] findBestFpsRange(List samples)
    {
        int bestMin = -1;
        int bestMax = -1;

        for (Object sample : samples)
        {
            // E.g. {15000, 30000}, {7500, 30000} and {30000, 30000} give {7500, 30000}.
            int[] range = (int[]) sample;
            int min = range[0];
            int max = range[1];

            if (max >= 30000 && (bestMin == -1 || min < bestMin || min == bestMin && max > bestMax))
            {
                bestMin = min;
                bestMax = max;
            }
        }

        // The fallback picks the widest span: {15000, 24000} and {10000, 20000} give {10000,
        // 20000}. An empty list returns {-1, -1}.
        if (bestMin == -1)
        {
            int bestSpan = -1;

            for (Object sample : samples)
            {
                int[] range = (int[]) sample;
                int min = range[0];
                int max = range[1];
                int span = max - min;

                if (bestSpan == -1 || span > bestSpan || span == bestSpan && max > bestMax)
                {
                    bestMin = min;
                    bestMax = max;
                    bestSpan = span;
                }
            }
        }

        return new int[]{bestMin, bestMax};
    }

    private void setAspectRatio(double aspect)
    {
        // Zero or negative ratios throw; any valid call makes the aspect custom, even when the
        // value is unchanged.
        if (aspect <= 0.0D)
        {
            throw new IllegalArgumentException();
        }
        else
        {
            this.customAspect = true;

            // Only an actual change is saved and triggers new layout passes for the surface and
            // overlay.
            if (this.aspectRatio != aspect)
            {
                this.aspectRatio = aspect;
                SharedPrefs.getDefault().cameraSurfaceRatio.set(String.valueOf(this.aspectRatio));
                this.preview.getSurface().getView().requestLayout();

                View canvasView = this.preview.getCanvasView();

                if (canvasView != null)
                {
                    canvasView.requestLayout();
                }

            }
        }
    }

    private void updateSurface()
    {
        this.preview.getSurface().refresh();
    }

    private void applyFpsRange()
    {
        CameraController controller = CameraController.getInstance();

        List fpsRanges = controller.getFeatures().getSupportedFocusModes();

        if (fpsRanges != null && fpsRanges.size() != 0)
        {
            int[] range = this.findBestFpsRange(fpsRanges);

            controller.getSettings().setPreviewFpsRange(range[0], range[1]);
        }
    }

    void measure(int[] outputDimensions, int widthSpec, int heightSpec)
    {
        // Without a custom aspect, the incoming specs are returned unchanged, mode bits included.
        if (!this.customAspect)
        {
            outputDimensions[0] = widthSpec;
            outputDimensions[1] = heightSpec;
        }
        else
        {
            ICameraSurface surface = this.preview.getSurface();
            int widthSize = View.MeasureSpec.getSize(widthSpec);
            int heightSize = View.MeasureSpec.getSize(heightSpec);
            int widthSpecOut = widthSize;
            int heightSpecOut = heightSize;

            if (surface != null)
            {
                int paddingX = surface.getView().getPaddingLeft() + surface.getView().getPaddingRight();
                int paddingY = surface.getView().getPaddingTop() + surface.getView().getPaddingBottom();
                int innerWidth = widthSize - paddingX;
                int innerHeight = heightSize - paddingY;
                // Works on the long and short sides, so aspectRatio is treated as long over short
                // in either orientation. The long side is trimmed when it is too long; otherwise
                // the short side is. E.g. 1080x1920 without padding at 4/3: 1920 > 1080 * 1.333,
                // so the long side becomes 1440 and the result is 1080x1440.
                boolean landscape = innerWidth > innerHeight;
                int innerRatio = landscape ? innerWidth : innerHeight;
                int otherRatio = landscape ? innerHeight : innerWidth;

                if ((double) innerRatio > (double) otherRatio * this.aspectRatio)
                {
                    innerRatio = (int) ((double) otherRatio * this.aspectRatio);
                }
                else
                {
                    otherRatio = (int) ((double) innerRatio / this.aspectRatio);
                }

                if (landscape)
                {
                    widthSpecOut = innerRatio + paddingX;
                    heightSpecOut = otherRatio + paddingY;
                }
                else
                {
                    widthSpecOut = otherRatio + paddingX;
                    heightSpecOut = innerRatio + paddingY;
                }
            }
            // Both sides are returned as EXACTLY specs; with no surface they are the incoming
            // sizes.
            widthSpecOut = View.MeasureSpec.makeMeasureSpec(widthSpecOut, View.MeasureSpec.EXACTLY);
            heightSpecOut = View.MeasureSpec.makeMeasureSpec(heightSpecOut, View.MeasureSpec.EXACTLY);
            outputDimensions[0] = widthSpecOut;
            outputDimensions[1] = heightSpecOut;
        }
    }

    void applyZoom(float multiplier)
    {
        CameraController controller = CameraController.getInstance();

        if (controller.getFeatures().isZoomSupported())
        {
            CameraFeatures features = controller.getFeatures();
            // getCurrentZoom is an index into zoomRatios, whose entries are percentages.
            int oldZoom = controller.getSettings().getCurrentZoom();
            int factor;
            try
            {
                factor = ((Integer) features.getZoomRatios().get(oldZoom));
            }
            catch (IndexOutOfBoundsException e)
            {
                Logger.warningWithError(getClass(), "Zoomfactor IndexOutOfBoundsException", e);
                return;
            }
            float old = factor / 100.0F;
            float factorToTest = old * multiplier;
            int zoom = oldZoom;

            // E.g. ratios [100, 120, 150, 200] at index 1 with multiplier 1.2 give a target of
            // 1.44. Zooming in takes the first index from the current one upward that reaches it,
            // here 2 (1.5x). Zooming out, or a multiplier of exactly 1, scans down for the first
            // ratio at or below it. A target at or below 1.0 snaps to 0, and one at or above the
            // maxZoom ratio snaps to maxZoom.
            if (factorToTest <= 1.0F)
            {
                zoom = 0;
            }
            else if (factorToTest >= ((Integer) features.getZoomRatios().get(features.getMaxZoom())) / 100.0F)
            {
                zoom = features.getMaxZoom();
            }
            else if (multiplier > 1.0F)
            {
                for (int i = oldZoom; i < features.getZoomRatios().size(); ++i)
                {
                    if (((Integer) features.getZoomRatios().get(i)) / 100.0F >= factorToTest)
                    {
                        zoom = i;
                        break;
                    }
                }
            }
            else
            {
                for (int i = oldZoom; i >= 0; --i)
                {
                    if (((Integer) features.getZoomRatios().get(i)) / 100.0F <= factorToTest)
                    {
                        zoom = i;
                        break;
                    }
                }
            }
            controller.getSettings().setZoom(zoom);
        }
    }

    /**
     * Applies the picture size's aspect ratio and the fps range on the UI thread.
     */
    void refreshAspect()
    {
        // Read on the calling thread; only the layout and settings work is posted to the UI
        // thread.
        Size size = CameraController.getInstance().getSettings().getPictureSize();

        this.frgCamera.getActivity().runOnUiThread(() ->
        {
            // Width over height; e.g. 4000x3000 gives 1.333.
            double aspectRatio = (double) size.width / (double) size.height;

            this.setAspectRatio(aspectRatio);
            this.applyFpsRange();
            this.updateSurface();
            this.frgCamera.applyCameraSettings();
        });
    }
}
