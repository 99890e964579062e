// Stand-in for com.isseiaoki.simplecropview.CropImageView (jcenter-only UI library SimpleCropView, not served by any
// registry): an ImageView that, with cropping enabled, shows a crop frame the user drags by its corners, edges or
// middle, and writes the part of the shown bitmap inside the frame to a Uri.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The crop modes here are only FIT_IMAGE, SQUARE and FREE, and the image can't be turned or loaded
 * from a Uri; the SimpleCropView class also offers ratio and circle crop modes, rotateImage and
 * startLoad.
 */
public class CropImageView extends AppCompatImageView {

    /** Aspect of the crop frame; FREE lets the user choose any shape. */
    public enum CropMode {FIT_IMAGE, SQUARE, FREE}

    private static final int NONE = 0, MOVE = 1, LEFT = 2, TOP = 4, RIGHT = 8, BOTTOM = 16;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    /** The crop frame in image coordinates, as fractions (0..1) of the image width and height. */
    private final RectF frame = new RectF(0f, 0f, 1f, 1f);
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    private int compressQuality = 100;
    private CropMode cropMode = CropMode.FREE;
    private boolean cropEnabled = true;
    private int dragging = NONE;
    private float lastX;
    private float lastY;
    private final float touchSlop;
    private final float minFrame;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        minFrame = 48 * density;
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * density);
        handlePaint.setColor(Color.WHITE);
        shadePaint.setColor(Color.argb(140, 0, 0, 0));
    }

    public void setCompressFormat(Bitmap.CompressFormat format) {
        compressFormat = format;
    }

    public void setCompressQuality(int quality) {
        compressQuality = quality;
    }

    public void setCropEnabled(boolean enabled) {
        cropEnabled = enabled;
        invalidate();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        Bitmap bitmap = getBitmap();
        if (mode == CropMode.SQUARE && bitmap != null) {
            float side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            float w = side / bitmap.getWidth();
            float h = side / bitmap.getHeight();
            frame.set((1 - w) / 2, (1 - h) / 2, (1 + w) / 2, (1 + h) / 2);
        } else {
            frame.set(0f, 0f, 1f, 1f);
        }
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        frame.set(0f, 0f, 1f, 1f);
    }

    private Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** Where the image lies in the view. */
    private RectF imageRect() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Matrix matrix = getImageMatrix();
        matrix.mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    /** The frame in view coordinates. */
    private RectF frameInView(RectF image) {
        return new RectF(image.left + frame.left * image.width(), image.top + frame.top * image.height(),
                image.left + frame.right * image.width(), image.top + frame.bottom * image.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF image = imageRect();
        if (!cropEnabled || image == null) {
            return;
        }
        RectF box = frameInView(image);
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(image, Path.Direction.CW);
        shade.addRect(box, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(box, framePaint);
        float r = touchSlop / 3;
        canvas.drawCircle(box.left, box.top, r, handlePaint);
        canvas.drawCircle(box.right, box.top, r, handlePaint);
        canvas.drawCircle(box.left, box.bottom, r, handlePaint);
        canvas.drawCircle(box.right, box.bottom, r, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF image = imageRect();
        if (!cropEnabled || image == null) {
            return super.onTouchEvent(event);
        }
        RectF box = frameInView(image);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = hit(box, event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                if (dragging != NONE) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging != NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragging != NONE) {
                    drag(image, box, event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = NONE;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    private int hit(RectF box, float x, float y) {
        int edges = NONE;
        boolean inY = y > box.top - touchSlop && y < box.bottom + touchSlop;
        boolean inX = x > box.left - touchSlop && x < box.right + touchSlop;
        if (inY && Math.abs(x - box.left) < touchSlop) edges |= LEFT;
        if (inY && Math.abs(x - box.right) < touchSlop) edges |= RIGHT;
        if (inX && Math.abs(y - box.top) < touchSlop) edges |= TOP;
        if (inX && Math.abs(y - box.bottom) < touchSlop) edges |= BOTTOM;
        if (edges == NONE && box.contains(x, y)) edges = MOVE;
        if (cropMode != CropMode.FREE && edges != MOVE && edges != NONE) {
            // fixed aspect: only corners resize
            if (Integer.bitCount(edges) < 2) edges = NONE;
        }
        return edges;
    }

    private void drag(RectF image, RectF box, float dx, float dy) {
        if (dragging == MOVE) {
            dx = Math.max(image.left - box.left, Math.min(image.right - box.right, dx));
            dy = Math.max(image.top - box.top, Math.min(image.bottom - box.bottom, dy));
            box.offset(dx, dy);
        } else {
            float aspect = box.width() / box.height();
            if ((dragging & LEFT) != 0) box.left = Math.max(image.left, Math.min(box.right - minFrame, box.left + dx));
            if ((dragging & RIGHT) != 0) box.right = Math.min(image.right, Math.max(box.left + minFrame, box.right + dx));
            if ((dragging & TOP) != 0) box.top = Math.max(image.top, Math.min(box.bottom - minFrame, box.top + dy));
            if ((dragging & BOTTOM) != 0) box.bottom = Math.min(image.bottom, Math.max(box.top + minFrame, box.bottom + dy));
            if (cropMode != CropMode.FREE) {
                float height = box.width() / aspect;
                if ((dragging & TOP) != 0) box.top = Math.max(image.top, box.bottom - height);
                else box.bottom = Math.min(image.bottom, box.top + height);
            }
        }
        frame.set((box.left - image.left) / image.width(), (box.top - image.top) / image.height(),
                (box.right - image.left) / image.width(), (box.bottom - image.top) / image.height());
    }

    /** The part of the shown bitmap inside the crop frame (the whole bitmap when cropping is off). */
    public Bitmap getCroppedBitmap() {
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            return null;
        }
        if (!cropEnabled) {
            return bitmap;
        }
        int left = Math.round(frame.left * bitmap.getWidth());
        int top = Math.round(frame.top * bitmap.getHeight());
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(frame.width() * bitmap.getWidth())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(frame.height() * bitmap.getHeight())));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /**
     * Crops the shown image to the frame and writes it to saveUri, in the background. The crop callback (may be
     * null) gets the cropped bitmap, the save callback the Uri; both are called on the main thread.
     */
    public void startCrop(final Uri saveUri, final CropCallback cropCallback, final SaveCallback saveCallback) {
        final Bitmap cropped = getCroppedBitmap();
        if (cropped == null) {
            IllegalStateException error = new IllegalStateException("No image to crop");
            if (cropCallback != null) cropCallback.onError(error);
            if (saveCallback != null) saveCallback.onError(error);
            return;
        }
        if (cropCallback != null) {
            cropCallback.onSuccess(cropped);
        }
        saveAsync(saveUri, cropped, saveCallback);
    }

    /** Writes the bitmap to the Uri with the compress format and quality set, in the background. */
    public void saveAsync(final Uri saveUri, final Bitmap image, final SaveCallback callback) {
        final Context context = getContext().getApplicationContext();
        executor.execute(() -> {
            try (OutputStream out = context.getContentResolver().openOutputStream(saveUri, "wt")) {
                if (out == null || !image.compress(compressFormat, compressQuality, out)) {
                    throw new IOException("Could not write " + saveUri);
                }
                mainHandler.post(() -> {
                    if (callback != null) callback.onSuccess(saveUri);
                });
            } catch (Exception e) {
                mainHandler.post(() -> {
                    if (callback != null) callback.onError(e);
                });
            }
        });
    }
}
