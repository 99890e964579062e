/*
 * Frame layout that passes every touch event to an external gesture detector while its children
 * still receive the events as usual.
 */
package de.zenvimex.logistics.habbl.work.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchableFrameLayout extends FrameLayout {

	private GestureDetector gestureDetector;

	public TouchableFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Never intercepts, so touches always reach the children.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	/**
	 * setGestureDetector must be called before the first touch, because the detector is used
	 * without a null check.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}
}
