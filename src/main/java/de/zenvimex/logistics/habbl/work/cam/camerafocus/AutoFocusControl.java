/*
 * Handles tap-to-focus. focusAt turns a touch point into a weighted focus area in the camera's
 * coordinate space, hands it to the camera settings and registers a callback that records success
 * or failure. drawFocusIndicator reads the shared state, start time and last touch point to paint
 * corner brackets. The brackets pulse for half a second after each tap and are coloured by the
 * last result.
 */
package de.zenvimex.logistics.habbl.work.cam.camerafocus;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Pair;
import android.view.MotionEvent;

import de.zenvimex.logistics.habbl.work.cam.cameracontroller.CameraController;
import de.zenvimex.logistics.habbl.work.cam.cameracontroller.IAutoFocusCallback;
import de.zenvimex.logistics.habbl.work.cam.camerasurface.ICameraSurface;
import de.zenvimex.logistics.habbl.work.cam.fragments.FrgCamera;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

import java.util.ArrayList;

public class AutoFocusControl
{

    /**
     * The indicator is drawn only for idle, success and failure, so the scanning state draws
     * nothing.
     */
    public final int stateIdle = 0;
    private final int stateSuccess = 1;
    private final int stateFailure = 2;
    private final int stateScanning = 3;

    public int state;
    /**
     * Becomes true on the first tap and stays true. From then on the indicator is drawn at the
     * last touch point instead of the canvas centre.
     */
    private boolean focusing;
    /**
     * Starts at 0, so before any tap the elapsed time is large, the ratio clamps to 1 and the
     * indicator is drawn at its start size.
     */
    private long startTime;
    private int focusX;
    private int focusY;

    private void updateState(boolean success, boolean autoFocusing)
    {
        if (autoFocusing)
        {
            state = stateScanning;
        }
        else
        {
            state = success ? stateSuccess : stateFailure;
        }
    }

    private long elapsedMillis()
    {
        if (startTime != -1)
        {
            return System.currentTimeMillis() - startTime;
        }

        return 0;
    }

    public void drawFocusIndicator(Canvas canvas, Activity activity)
    {
        float screenDensity = activity.getResources().getDisplayMetrics().density;

        Paint paint = new Paint();

        if (state == stateIdle || state == stateSuccess || state == stateFailure)
        {
            long elapsed = elapsedMillis();
            int timeSlice = 500;
            float ratio;

            // Each size is half the side of the bracket square, in pixels; with density 2 the
            // pulse runs from 80.5 to 90.5.
            float startSize = 40 * screenDensity + 0.5f;
            float endSize = 45 * screenDensity + 0.5f;
            float currentSize = startSize;

            // Pulse the indicator size from start to end and back within one time slice
            if (elapsed > 0)
            {
                ratio = (float) elapsed / (float) timeSlice;

                if (ratio > 1.0f)
                {
                    ratio = 1.0f;
                }

                // The first half of the slice grows toward endSize and the second half shrinks
                // back. E.g. 125 ms gives ratio 0.25, doubled to 0.5, so the size is 85.5 with
                // density 2, truncated to 85.
                if (ratio < 0.5)
                {
                    ratio *= 2f;
                    currentSize = startSize * (1 - ratio) + endSize * ratio;
                }
                else
                {
                    ratio -= 0.5f;
                    ratio *= 2f;
                    currentSize = endSize * (1 - ratio) + startSize * ratio;
                }
            }

            int size = (int) currentSize;

            if (state == stateSuccess)
            {
                paint.setColor(Color.rgb(20, 231, 21));
            }
            else if (state == stateFailure)
            {
                paint.setColor(Color.rgb(244, 67, 54));
            }
            else
            {
                paint.setColor(Color.WHITE);
            }

            paint.setStyle(Paint.Style.STROKE);

            int x;
            int y;

            if (focusing)
            {
                Pair<Integer, Integer> meteringRect = new Pair<>(focusX, focusY);
                x = meteringRect.first;
                y = meteringRect.second;

                Logger.debug(getClass(), String.format("has_focus_area x: %s, y: %s", focusX, focusY));
            }
            else
            {
                x = canvas.getWidth() / 2;
                y = canvas.getHeight() / 2;
            }

            // Eight segments, each half a size long, form the four corner brackets of a square
            // centred on (x, y).
            canvas.drawLine(x - size, y - size, x - size * 0.5f, y - size, paint);
            canvas.drawLine(x + size * 0.5f, y - size, x + size, y - size, paint);
            canvas.drawLine(x - size, y + size, x - size * 0.5f, y + size, paint);
            canvas.drawLine(x + size * 0.5f, y + size, x + size, y + size, paint);

            canvas.drawLine(x - size, y - size, x - size, y - size * 0.5f, paint);
            canvas.drawLine(x - size, y + size * 0.5f, x - size, y + size, paint);
            canvas.drawLine(x + size, y - size, x + size, y - size * 0.5f, paint);
            canvas.drawLine(x + size, y + size * 0.5f, x + size, y + size, paint);

            paint.setStyle(Paint.Style.FILL);
        }
    }

    public void focusAt(MotionEvent e, ICameraSurface surface, FrgCamera camera)
    {
        float x = e.getX();
        float y = e.getY();
        // Map the touch point to the camera's -1000..1000 coordinate space
        float x_normal = (x * 2000 / surface.getView().getWidth()) - 1000;
        // E.g. on a 1000 by 2000 pixel view, the touch (750, 1500) maps to (500, 500).
        float y_normal = (y * 2000 / surface.getView().getHeight()) - 1000;

        // Builds a 100-unit square around the point; (500, 500) gives (450, 450, 550, 550).
        int radius = 50;
        Rect rect = new Rect((int) x_normal - radius, (int) y_normal - radius, (int) x_normal + radius, (int) y_normal + radius);
        Rect focusRect = new Rect(rect.left, rect.top, rect.right, rect.bottom);

        int orientation = CameraController.getInstance().getSettings().getOrientation();

        // With orientation 0 or any unlisted value, the square is used as is. For 90 and 270, the
        // sign pattern of the point picks which axis is mirrored, and a point on an axis stays
        // unchanged. E.g. at 90, (450, 450, 550, 550) becomes (450, -550, 550, -450). 180 mirrors
        // both axes.
        switch (orientation)
        {
            case 90:
                if ((x_normal < 0 && y_normal < 0) || (x_normal > 0 && y_normal > 0))
                {
                    focusRect = new Rect(rect.left, -rect.bottom, rect.right, -rect.top);
                }
                else if ((x_normal > 0 && y_normal < 0) || (x_normal < 0 && y_normal > 0))
                {
                    focusRect = new Rect(-rect.right, rect.top, -rect.left, rect.bottom);
                }
                break;
            case 180:
                focusRect = new Rect(-rect.right, -rect.bottom, -rect.left, -rect.top);
                break;
            case 270:
                if ((x_normal < 0 && y_normal < 0) || (x_normal > 0 && y_normal > 0))
                {
                    focusRect = new Rect(-rect.right, rect.top, -rect.left, rect.bottom);
                }
                else if ((x_normal > 0 && y_normal < 0) || (x_normal < 0 && y_normal > 0))
                {
                    focusRect = new Rect(rect.left, -rect.bottom, rect.right, -rect.top);
                }
                break;
        }

        // When isSwitched is true, the result is also mirrored horizontally, after the orientation
        // step.
        if (CameraController.getInstance().isSwitched())
        {
            focusRect = new Rect(-focusRect.right, focusRect.top, -focusRect.left, focusRect.bottom);
        }

        ArrayList<Area> areas = new ArrayList<>();
        areas.add(new Area(focusRect, 1000));

        CameraController controller = CameraController.getInstance();

        controller.releaseCamera();

        // The scanning state set here is replaced by idle before this method returns, so the
        // indicator shows white until the callback reports a result.
        updateState(false, true);
        controller.getSettings().setFocusAreas(areas);

        focusing = true;

        // Stores raw view coordinates, not the normalised ones, because the indicator is drawn on
        // the view's canvas.
        focusX = (int) e.getX();
        focusY = (int) e.getY();
        IAutoFocusCallback cb = new IAutoFocusCallback()
        {
            @Override
            public void onAutoFocus(boolean success)
            {
                updateState(success, false);
            }
        };

        state = stateIdle;
        controller.setAutoFocusCallback(cb);
        // Restarts the pulse timer that elapsedMillis reads.
        startTime = System.currentTimeMillis();
    }
}
