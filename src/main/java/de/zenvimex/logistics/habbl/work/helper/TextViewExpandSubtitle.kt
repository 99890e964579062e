/*
 * Subtitle variant of the expandable text. It inflates the subtitle layout into itself, memoizes
 * child view lookups, and wires the toggle so that it flips between the collapsed and expanded
 * states.
 */
package de.zenvimex.logistics.habbl.work.helper

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.habbl.R

import de.zenvimex.logistics.habbl.work.R as WorkR

class TextViewExpandSubtitle(
    context: Context,
    attrs: AttributeSet
) : TextViewExpand(context, attrs) {

    var viewCache7: MutableMap<Int, View?> = LinkedHashMap()

    /**
     * A found view is cached by id. A miss is not stored, so an id that is absent is searched
     * again on every call.
     */
    override fun findCachedView(id: Int): View? {
        val v = viewCache7[id]
        if (v == null) {
            findViewById<View?>(id)?.let { this.viewCache7[id] = it; return it }
            return null
        }
        return v
    }

    /**
     * Inflating with attachToRoot true makes the inflated views children of this view, which is
     * where findViewById looks.
     */
    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.text_view_expand_layout_subtitle, this, true).findViewById<com.mikepenz.iconics.view.IconicsTextView>(
            WorkR.id.expandToggle).setOnClickListener { v -> toggleExpand(this, v) }
    }

    private fun toggleExpand(subtitle: TextViewExpandSubtitle, v: View) {
        subtitle.ellipsized = !subtitle.ellipsized
        subtitle.updateExpandLabel()
        // Only after collapsing, and only with a real position, it scrolls the list to this row.
        // It does nothing if no RecyclerView was set.
        if (subtitle.ellipsized && subtitle.adapterPosition != -1) {
            subtitle.recyclerView?.smoothScrollToPosition(subtitle.adapterPosition)
        }
    }

}
