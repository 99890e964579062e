/*
 * Chooses a preview size from a camera's size list and the display size. Its working state lives
 * in static fields that each choose call resets. Most devices go through pruneSizes, which trims
 * the list and may pick a best size. The two listed models instead take the first size the camera
 * parameters accept. Either way, the first remaining list entry is the fallback.
 */
package de.zenvimex.logistics.habbl.work.cam.camerapreview;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;

import de.zenvimex.logistics.habbl.work.cam.cameracontroller.Size;
import de.zenvimex.logistics.habbl.work.cam.cameracontroller.camera1.Camera1Settings;

import java.util.List;

public abstract class PreviewSize
{
    private static double screenRatio;
    private static int minScreenDimension;
    private static Size bestSize;
    private static List sizes;
    /**
     * Reset at the start of each choose, together with bestSize.
     */
    private static double minDiff = Double.MAX_VALUE;

    /**
     * Tries each size in order by setting it on the parameters and applying them. The first that
     * throws nothing is returned; all failing or an empty list gives null. The parameters keep the
     * last size tried.
     */
    private static Size firstUsableSize(List sizes, Camera.Parameters cameraParameters, Camera1Settings settings)
    {
        for (Object sizeObj : sizes)
        {
            Size size = (Size) sizeObj;
            try
            {
                cameraParameters.setPictureSize(size.width, size.height);
                settings.applyParameters(cameraParameters);
                return size;
            }
            catch (Exception ignored)
            {

            }
        }

        return null;
    }

    public static Size choose(List sizes, Activity activity, Camera.Parameters cameraParameters, Camera1Settings settings)
    {
        // Stored by reference, so pruneSizes removes entries from the caller's own list.
        PreviewSize.sizes = sizes;
        bestSize = null;
        minDiff = Double.MAX_VALUE;

        if (sizes == null)
        {
            return null;
        }
        else
        {
            Point displaySize = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
            screenRatio = (double) displaySize.x / (double) displaySize.y;
            minScreenDimension = Math.min(displaySize.y, displaySize.x);

            if (minScreenDimension <= 0)
            {
                minScreenDimension = displaySize.y;
            }

            if (!Build.MODEL.equals("fleet790") && !Build.MODEL.equals("PRO 8375"))
            {
                pruneSizes();
            }
            else
            {
                bestSize = firstUsableSize(PreviewSize.sizes, cameraParameters, settings);
            }

            if (bestSize == null)
            {
                try
                {
                    bestSize = (Size) PreviewSize.sizes.get(0);
                }
                catch (Exception ignored)
                {
                    // An empty list lands here. Because sizes is that same list, the search finds
                    // nothing and choose returns null.
                    bestSize = firstUsableSize(sizes, cameraParameters, settings);
                }
            }

            return bestSize;
        }
    }

    /**
     * Entfernt alle überflüssigen Größen
     */
    private static void pruneSizes()
    {
        //Hohe Auflösungen entfernen
        if (sizes != null && sizes.size() > 0 && sizes.get(0) != null)
        {
            // Drops leading entries taller than the screen's smaller side, one per recursive call.
            // It stops at the first entry that fits, an empty list or a null first entry.
            if (((Size) sizes.get(0)).height > minScreenDimension)
            {
                sizes.remove(0);
                pruneSizes();
            }
        }

        //Beste Größe finden
        if (sizes != null)
        {
            // Only the first remaining size is checked, if any remains.
            for (Object sizeObj : sizes.subList(0, Math.min(1, sizes.size())))
            {
                Size size = (Size) sizeObj;
                double ratio = size.width / (double) size.height;

                // E.g. on a 1920x1080 display (ratio 1.778, smaller side 1080), 1920x1440 is
                // dropped first. 1920x1080 then has a ratio difference of 0 and becomes bestSize.
                if (Math.abs(ratio - screenRatio) <= 0.25D)
                {
                    if (Math.abs(size.height - minScreenDimension) < minDiff)
                    {
                        bestSize = size;
                        minDiff = Math.abs(size.height - minScreenDimension);
                    }
                }
            }
        }
    }
}
