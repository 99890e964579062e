/*
 * Adds a bottom gap under each chat list row, sized from two view tags on the row. When both tags
 * are present the row gets the small spacing dimension, and when either is missing it gets the
 * header spacing. getItemOffsets reserves the gap, onDraw paints a transparent rectangle into it,
 * and the companion helper re-runs both after the next layout.
 */
package de.zenvimex.logistics.habbl.work.chat

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.habbl.R
import de.zenvimex.logistics.habbl.work.helper.App

class CustomDividerItemDecoration : RecyclerView.ItemDecoration() {
    private val paint: Paint = Paint().apply {
        style = Paint.Style.FILL
        alpha = 0
    }


    // Items carrying both side tags get the small spacing, all others the header spacing
    private fun getItemSpacing(recyclerView: RecyclerView, child: View): Float {
        // indexOfChild returns -1 for a view that is not a direct child, and getChildAt(-1)
        // returns null, so such a view falls through to the header spacing.
        val index = recyclerView.indexOfChild(child)
        val view = recyclerView.getChildAt(index)

        val currentTag = view?.getTag(R.id.chat_message_side)
        var nextTag: Any? = null
        if (view != null) {
            nextTag = view.getTag(R.id.chat_message_next_side)
        }

        val spaceValue = when {
            (currentTag == null || nextTag == null) -> -1
            (currentTag == "left" && nextTag == "right"
                    || currentTag == "right" && nextTag == "left") -> R.dimen.list_item_space_bottom_small
            currentTag == "last" -> R.dimen.list_item_space_bottom_small
            else -> R.dimen.list_item_space_bottom_small
        }
        // -1 only marks a missing tag. For example, tags "left" and "right" yield
        // list_item_space_bottom_small, while a row without chat_message_next_side yields
        // list_item_space_bottom_header.
        val value = if (spaceValue == -1) R.dimen.list_item_space_bottom_header else spaceValue
        return App.getInstance().resources.getDimension(value)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spacing = getItemSpacing(parent, view)
        if (spacing == 0f) {
            outRect.setEmpty()
        } else {
            // Only the bottom edge is offset, and the pixel size is truncated, so 12.7f reserves
            // 12 px.
            outRect.set(0, 0, 0, spacing.toInt())
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        c.save()
        val childCount = parent.childCount
        for(index in 0 until childCount) {
            val child = parent.getChildAt(index)

            val spacing = getItemSpacing(parent, child)
            // Spans the child's width from its bottom edge down by the spacing; because the
            // paint's alpha is 0, nothing visible is drawn.
            c.drawRect(
                    child.left.toFloat(),
                    child.bottom.toFloat(),
                    child.right.toFloat(),
                    child.bottom + spacing,
                    paint
            )
        }

        c.restore()
    }

    companion object {
        fun invalidateItemDecorations(recyclerView: RecyclerView) {
            recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed first so the invalidation runs once, after the next layout pass,
                    // rather than on every layout.
                    recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    recyclerView.invalidateItemDecorations()
                }
            })
        }
    }
}
