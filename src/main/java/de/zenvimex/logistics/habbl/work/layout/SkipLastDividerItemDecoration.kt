/*
 * Draws a horizontal divider beneath each attached child of a RecyclerView except the last,
 * stretched across the list's width inside its left and right padding.
 */
package de.zenvimex.logistics.habbl.work.layout

import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.recyclerview.widget.RecyclerView

class SkipLastDividerItemDecoration(private val dividerDrawable: Drawable) : RecyclerView.ItemDecoration() {

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        // Dividers are painted beneath the children. With three attached children, dividers appear
        // under children 0 and 1 only, and the last attached child, not the last adapter item, is
        // skipped.
        val childCount = parent.childCount

        // skip last divider
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin
            val bottom = top + dividerDrawable.intrinsicHeight
            dividerDrawable.setBounds(left, top, right, bottom)
            dividerDrawable.draw(canvas)
        }
    }
}
