/*
 * ListView that, on every touch it intercepts or handles, asks its ancestors not to intercept the
 * gesture whenever the list is scrolled away from its top, so the list keeps the scroll. At the
 * top, the ancestors may still take the gesture.
 */
package de.zenvimex.logistics.habbl.work.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.AbsListView
import android.widget.ListView

class BottomSheetListView(context: Context?, attrs: AttributeSet?) : ListView(context, attrs) {

    // True when the list is scrolled away from its very top, so it keeps the touch events itself
    private fun isAtScrollEdge(view: AbsListView?): Boolean {
        var atEdge = false

        if (view != null) {
            val count = view.childCount

            // An empty list has no first child and yields false.
            if (count > 0) {

                val first = view.firstVisiblePosition

                val top = view.getChildAt(0).top

                // The result is true whenever this is true. For example, first visible position 0
                // with a first child top of -12 px counts as scrolled. Only position 0 at top 0
                // counts as at the top.
                val notAtTop = first != 0 || top != 0
                val atBottom = notAtTop && view.lastVisiblePosition == view.childCount


                if (notAtTop || atBottom) {
                    atEdge = true
                }

            }
        }
        return atEdge
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (isAtScrollEdge(this)) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (isAtScrollEdge(this)) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.onTouchEvent(ev)
    }
}
