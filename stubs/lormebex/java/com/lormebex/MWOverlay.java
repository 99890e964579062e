// Stand-in for com.lormebex.MWOverlay, the scanning overlay of the barcode decoder engine (absent from the tree,
// not served by any registry). It lays a view over the camera preview that outlines the last code found.
// Members keep the short names the SDK code uses.
package com.lormebex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

public class MWOverlay {

    public enum OverlayMode {OM_NONE, OM_MW, OM_LEGACY, OM_CMB}

    public enum PauseMode {PM_NONE, PM_PAUSE, PM_STOP_BLINKING}

    /** overlay mode */
    public static OverlayMode q = OverlayMode.OM_MW;
    /** pause mode */
    public static PauseMode r = PauseMode.PM_PAUSE;
    /** true while the overlay is attached */
    public static boolean s;
    /** viewport and blinking line shown */
    public static boolean t = true;
    public static boolean u = true;
    /** location line width, viewport line width, blinking line width, viewport alpha */
    public static float v = 3f;
    public static float w = 1f;
    public static float z = 1f;
    public static float A = 0.5f;
    /** location line colour, blinking line colour */
    public static int C = Color.GREEN;
    public static int E = Color.RED;

    private static OverlayView overlay;
    private static boolean paused;

    /** Attaches the overlay over the preview surface. */
    public static void g(Context context, SurfaceView surfaceView) {
        k();
        if (surfaceView.getParent() instanceof ViewGroup) {
            overlay = new OverlayView(context);
            ((ViewGroup) surfaceView.getParent()).addView(overlay, new ViewGroup.LayoutParams(
                    surfaceView.getWidth() > 0 ? surfaceView.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
                    surfaceView.getHeight() > 0 ? surfaceView.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT));
            s = true;
        }
    }

    /** Attaches the overlay into the given container. */
    public static void h(Context context, ViewGroup container, boolean fullScreen) {
        k();
        overlay = new OverlayView(context);
        container.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        s = true;
    }

    /** Removes the overlay. */
    public static void k() {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
        s = false;
    }

    /** Pauses or resumes the overlay (the location outline is cleared when resumed). */
    public static void l(Context context, boolean pause) {
        paused = pause;
        if (overlay != null) {
            if (!pause) {
                overlay.points = null;
            }
            overlay.postInvalidate();
        }
    }

    /** Shows where a code was found: corner points x0, y0, ... in a frame of the given size. */
    public static void m(float[] points, int frameWidth, int frameHeight) {
        if (overlay != null && points != null && points.length >= 8 && frameWidth > 0 && frameHeight > 0) {
            overlay.points = points.clone();
            overlay.frameWidth = frameWidth;
            overlay.frameHeight = frameHeight;
            overlay.postInvalidate();
        }
    }

    private static class OverlayView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float[] points;
        int frameWidth;
        int frameHeight;

        OverlayView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (points == null || (paused && r == PauseMode.PM_NONE)) {
                return;
            }
            float sx = getWidth() / (float) frameWidth;
            float sy = getHeight() / (float) frameHeight;
            Path path = new Path();
            path.moveTo(points[0] * sx, points[1] * sy);
            for (int i = 2; i + 1 < points.length; i += 2) {
                path.lineTo(points[i] * sx, points[i + 1] * sy);
            }
            path.close();
            paint.setColor(C);
            paint.setStrokeWidth(v * getResources().getDisplayMetrics().density);
            canvas.drawPath(path, paint);
        }
    }
}
