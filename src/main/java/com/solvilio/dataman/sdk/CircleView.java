/*
 * Draws an unfilled white arc that starts at angle 0 and sweeps angle degrees inside a fixed
 * square. The angle starts at 120, and setAngle only stores the new value, so the arc shows it at
 * the next draw.
 */
package com.solvilio.dataman.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

class CircleView extends View {

    private static final int START_ANGLE_POINT = 0;

    private final Paint paint;
    private final RectF rect;

    private float angle;

    public CircleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(6f);
        this.paint.setColor(Color.WHITE);

        // Fixed pixel bounds from 6 to 206, a 200 px square offset by the stroke width,
        // independent of the view's measured size.
        this.rect = new RectF(6f, 6f, 206f, 206f);

        this.angle = 120;
    }

    public float getAngle() {
        return angle;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // With useCenter false only the curved stroke is drawn, with no wedge to the centre; on
        // Android a sweep starting at 0 begins at three o'clock and turns clockwise.
        canvas.drawArc(rect, START_ANGLE_POINT, angle, false, paint);
    }

    public void setAngle(final float angle) {
        this.angle = angle;
    }
}
