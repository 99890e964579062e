// Stands in for com.github.rongi:rotate-layout (RotateLayout), a JitPack-only UI library that no
// reachable registry serves. Own code: a layout that shows its one child turned by a multiple of
// 90 degrees, measuring it with width and height swapped for 90 and 270.
package com.github.rongi.rotate_layout.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class RotateLayout extends FrameLayout {

    private int angle;

    public RotateLayout(Context context) {
        super(context);
    }

    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            angle = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "angle", 0);
        }
    }

    public int getAngle() {
        return angle;
    }

    /** Turns the child by the angle (rounded to a multiple of 90 degrees). */
    public void setAngle(int angle) {
        this.angle = ((Math.round(angle / 90f) * 90) % 360 + 360) % 360;
        requestLayout();
    }

    private boolean sideways() {
        return angle == 90 || angle == 270;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null || !sideways()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChild(child, heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(resolveSize(child.getMeasuredHeight(), widthMeasureSpec),
                resolveSize(child.getMeasuredWidth(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null) {
            return;
        }
        int width = right - left;
        int height = bottom - top;
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        int childLeft = (width - childWidth) / 2;
        int childTop = (height - childHeight) / 2;
        child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        child.setPivotX(childWidth / 2f);
        child.setPivotY(childHeight / 2f);
        child.setRotation(angle);
    }
}
