/*
 * BottomSheetBehavior that, while locked, returns false from touch interception, touch handling,
 * nested scroll start and nested pre-fling. It also skips nested pre-scroll and nested scroll
 * stop, so none of these reach the base behaviour and the sheet does not follow drags. When
 * unlocked, each call passes straight to the superclass.
 */
package de.zenvimex.logistics.habbl.work.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior

// Bottom sheet behaviour that ignores touches and nested scrolling while locked
class LockBottomSheetBehaviour<V : View>(context: Context, attrs: AttributeSet) :
        BottomSheetBehavior<V>(context, attrs)
{
    /**
     * Starts locked, so setLocked(false) must be called before the sheet reacts to gestures.
     */
    private var locked = true

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent) =
            if (locked) false else super.onInterceptTouchEvent(parent, child, event)

    override fun onStartNestedScroll(
            coordLayout: CoordinatorLayout,
            child: V,
            directTargetChild: View,
            target: View,
            axes: Int,
            type: Int
    ) = if (locked) false
    else super.onStartNestedScroll(coordLayout, child, directTargetChild, target, axes, type)

    override fun onStopNestedScroll(coordLayout: CoordinatorLayout, child: V, target: View, type: Int) {
        if (! locked) super.onStopNestedScroll(coordLayout, child, target, type)
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent) =
            if (locked) false else super.onTouchEvent(parent, child, event)

    override fun onNestedPreFling(
            coordLayout: CoordinatorLayout,
            child: V,
            target: View,
            velocityX: Float,
            velocityY: Float
    ) = if (locked) false
    else super.onNestedPreFling(coordLayout, child, target, velocityX, velocityY)

    override fun onNestedPreScroll(
            coordLayout: CoordinatorLayout,
            child: V,
            target: View,
            dx: Int,
            dy: Int,
            consumed: IntArray,
            type: Int
    ) {
        // While locked, consumed stays untouched, so the scrolling child keeps the whole delta.
        if (! locked) super.onNestedPreScroll(coordLayout, child, target, dx, dy, consumed, type)
    }

    public fun setLocked(locked: Boolean)
    {
        this.locked = locked
    }
}
