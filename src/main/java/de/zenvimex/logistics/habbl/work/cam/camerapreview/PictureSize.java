/*
 * Static helpers for choosing and scaling picture sizes by megapixels. selectSize turns a quality
 * code into a megapixel band, searches the sample list with findByMegapixels and falls back to
 * findClosestAspect. scaleToMegapixels and scaleBitmap resize to a target pixel count while
 * keeping the aspect ratio.
 */
package de.zenvimex.logistics.habbl.work.cam.camerapreview;

import android.graphics.Bitmap;

import de.zenvimex.logistics.habbl.work.cam.ImageHelper;
import de.zenvimex.logistics.habbl.work.cam.cameracontroller.Size;

import java.util.List;

public abstract class PictureSize
{
    /**
     * Codes 1 to 4 map to 1, 3, 5 and 7, and 100 maps to Integer.MAX_VALUE; any other code gives
     * null.
     */
    public static Integer mapCodeToValue(Integer code)
    {
        switch (code)
        {
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 5;
            case 4:
                return 7;
            case 100:
                return Integer.MAX_VALUE;
        }

        return null;
    }

    public static float megapixels(int width, int height)
    {
        return width * height / 1000000f;
    }

    /**
     * Only samples with a side under 1000 count. Within 0.1 of the default's height/width ratio, a
     * closer sample wins, and an equally close one wins only with more pixels. E.g. default
     * 640x480 (0.75) and sample 800x600 (0.75) give 800x600. With no match, the default is
     * returned.
     */
    public static Size findClosestAspect(List samples, Size default_aspect)
    {
        Size bestSize = default_aspect;
        double minDiff = 1.0D;

        for (Object size : samples)
        {
            Size sample = (Size) size;

            if (sample.height < 1000 || sample.width < 1000)
            {
                double ratioDiff = Math.abs(sample.height / (double) sample.width - default_aspect.height / (double) default_aspect.width);

                if (ratioDiff < 0.1d && ratioDiff < minDiff)
                {
                    bestSize = sample;
                    minDiff = ratioDiff;
                }
                else if (ratioDiff == minDiff && sample.height * sample.width > bestSize.height * bestSize.width)
                {
                    bestSize = sample;
                }
            }
        }

        return bestSize;
    }

    /**
     * Samples at or above maxMp become the candidate as they are met, and the first sample in
     * [minMp, maxMp) ends the search. E.g. 12, 8 and 2 MP with band 1..3 give 2 MP; 12 and 8 MP
     * alone give 8 MP. An empty list gives null.
     */
    public static Size findByMegapixels(List samples, int minMp, int maxMp)
    {
        Size bestSize = null;

        for (Object sample1 : samples)
        {
            Size sample = (Size) sample1;
            float size = megapixels(sample.width, sample.height);

            if (size >= maxMp)
            {
                bestSize = sample;
            }
            else if (size >= minMp)
            {
                bestSize = sample;
                break;
            }
        }

        if (bestSize == null && samples.size() > 0)
        {
            bestSize = (Size) samples.get(0);
        }

        return bestSize;
    }

    public static Size selectSize(List samples, Integer code, Size default_aspect)
    {
        Size size = null;

        switch (code)
        {
            case 1:
                size = findByMegapixels(samples, 0, 1);
                break;
            case 2:
                size = findByMegapixels(samples, 1, 3);
                break;
            case 3:
                size = findByMegapixels(samples, 3, 5);
                break;
            case 4:
                size = findByMegapixels(samples, 5, 7);
                break;
            case 100:
                size = (Size) samples.get(0);
                break;
        }

        // For codes 1 to 4 this happens only on an empty list; other codes always reach it.
        if (size == null)
        {
            size = findClosestAspect(samples, default_aspect);
        }

        return size;
    }

    public static Size scaleToMegapixels(int width, int height, float targetMp)
    {
        // outputPixels works out to targetMp million. E.g. 4000x3000 with target 3 gives
        // sqrt(3,000,000 * 4/3) = 2000 by sqrt(3,000,000 * 3/4) = 1500.
        float scaleFactor = targetMp / megapixels(width, height);
        float inputWidth = width;
        float inputHeight = height;
        float outputPixels = inputWidth * inputHeight * scaleFactor;
        int outputWidth = (int) Math.round(Math.sqrt(outputPixels / (inputHeight / inputWidth)));
        int outputHeight = (int) Math.round(Math.sqrt(outputPixels / (inputWidth / inputHeight)));

        return new Size(outputWidth, outputHeight);
    }

    public static Bitmap scaleBitmap(Bitmap src, int maxMegapixels)
    {
        Size size = scaleToMegapixels(src.getWidth(), src.getHeight(), maxMegapixels);

        return ImageHelper.scaleBitmap(src, size.width, size.height);
    }
}
