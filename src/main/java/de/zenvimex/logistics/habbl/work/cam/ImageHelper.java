/*
 * Static bitmap helpers for resizing a bitmap and for turning a drawable into a bitmap. Each
 * helper returns a new bitmap and never changes its input. The scaling helpers return null for a
 * null input.
 */
package de.zenvimex.logistics.habbl.work.cam;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public abstract class ImageHelper {

    /**
     * Stretches the bitmap to exactly width x height, so the aspect ratio is not kept. It scales
     * without filtering (filter = false).
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {

        if (bitmap == null)
            return null;
        bitmap = Bitmap.createScaledBitmap(
                bitmap, width, height, false);
        return bitmap;
    }

    /**
     * Makes the longer side exactly maxSize and keeps the aspect ratio; smaller bitmaps are
     * therefore enlarged. For example, 3000x2000 with 1024 gives ratio 0.667, so the result is
     * 1024x682 (682.67 truncated). A square input becomes maxSize x maxSize.
     */
    public static Bitmap scaleToMaxSide(Bitmap bitmap, int maxSize) {

        if (bitmap == null)
            return null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (height > width) {
            float ratio = (float) width / (float) height;
            width = (int) (maxSize * ratio);
            height = maxSize;
        } else if (width > height) {
            float ratio = (float) height / (float) width;
            width = maxSize;
            height = (int) (maxSize * ratio);
        } else {
            width = maxSize;
            height = maxSize;
        }

        final Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        float scaleX = width / (float) bitmap.getWidth();
        float scaleY = height / (float) bitmap.getHeight();
        // The canvas matrix scales around the centre of the result. Drawing the source with its
        // own centre on that pivot makes the scaled image fill the result exactly. The source's
        // width/2 and height/2 use integer division, so odd sizes shift by half a pixel.
        float pivotX = width / (float) 2;
        float pivotY = height / (float) 2;

        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, pivotX, pivotY);

        Canvas ifcThumb = new Canvas(result);
        ifcThumb.setMatrix(matrix);
        ifcThumb.drawBitmap(bitmap, pivotX - bitmap.getWidth() / 2, pivotY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        return result;
    }

    /**
     * Draws the drawable at its own size into a new bitmap (a bitmap drawable gives its bitmap); a
     * drawable without a size, such as a colour, is drawn 1x1.
     */
    public static Bitmap toBitmap(Drawable drawable) {

        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
            return ((BitmapDrawable) drawable).getBitmap();

        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        final Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return result;
    }
}
