// Stand-in for com.github.rongi.rotate_layout.layout.RotateLayout (JitPack-only UI library, not served by any
// registry): a container that shows its one child turned by a multiple of 90 degrees (app:angle in the layout,
// read by name), measuring and laying it out with the turned size.
package com.github.rongi.rotate_layout.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class RotateLayout extends ViewGroup {
    private static final String NS_APP = "http://schemas.android.com/apk/res-auto";
    private int angle;
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final float[] point = new float[2];

    public RotateLayout(Context context) {
        this(context, null);
    }

    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            setAngle(attrs.getAttributeIntValue(NS_APP, "angle", 0));
        }
        setWillNotDraw(false);
    }

    public int getAngle() {
        return angle;
    }

    /** Sets the angle, rounded to a multiple of 90 degrees. */
    public void setAngle(int degrees) {
        int normalized = ((Math.round(degrees / 90f) * 90) % 360 + 360) % 360;
        if (normalized != angle) {
            angle = normalized;
            requestLayout();
            invalidate();
        }
    }

    private boolean turned() {
        return angle == 90 || angle == 270;
    }

    private View child() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = child();
        if (child == null) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            return;
        }
        if (turned()) {
            measureChild(child, heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(resolveSize(child.getMeasuredHeight(), widthMeasureSpec),
                    resolveSize(child.getMeasuredWidth(), heightMeasureSpec));
        } else {
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(resolveSize(child.getMeasuredWidth(), widthMeasureSpec),
                    resolveSize(child.getMeasuredHeight(), heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = child();
        if (child == null) {
            return;
        }
        int width = r - l;
        int height = b - t;
        int childWidth = turned() ? height : width;
        int childHeight = turned() ? width : height;
        int left = (width - childWidth) / 2;
        int top = (height - childHeight) / 2;
        child.layout(left, top, left + childWidth, top + childHeight);
        matrix.reset();
        matrix.setRotate(angle, width / 2f, height / 2f);
        matrix.invert(inverse);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        point[0] = event.getX();
        point[1] = event.getY();
        inverse.mapPoints(point);
        MotionEvent turnedEvent = MotionEvent.obtain(event);
        turnedEvent.setLocation(point[0], point[1]);
        boolean handled = super.dispatchTouchEvent(turnedEvent);
        turnedEvent.recycle();
        return handled;
    }
}
