/*
 * Title variant of the expandable text, built like the subtitle one but inflating the title
 * layout. Toggle clicks switch between the collapsed and expanded states.
 */
package de.zenvimex.logistics.habbl.work.helper

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.habbl.R

import de.zenvimex.logistics.habbl.work.R as WorkR

class TextViewExpandTitle(
    context: Context,
    attrs: AttributeSet
) : TextViewExpand(context, attrs) {

    var viewCache8: MutableMap<Int, View?> = LinkedHashMap()

    /**
     * Successful lookups are cached by id; a missing view returns null and is looked up again the
     * next time.
     */
    override fun findCachedView(id: Int): View? {
        val v = viewCache8[id]
        if (v == null) {
            findViewById<View?>(id)?.let { this.viewCache8[id] = it; return it }
            return null
        }
        return v
    }

    /**
     * Attaches the title layout as children of this view so that findCachedView can find the text
     * and toggle.
     */
    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.text_view_expand_layout_title, this, true).findViewById<com.mikepenz.iconics.view.IconicsTextView>(
            WorkR.id.expandToggle).setOnClickListener { v -> toggleExpand(this, v) }
    }

    private fun toggleExpand(title: TextViewExpandTitle, v: View) {
        title.ellipsized = !title.ellipsized
        title.updateExpandLabel()
        // Collapsing scrolls the list to this row when a position and a RecyclerView are set;
        // expanding never scrolls.
        if (title.ellipsized && title.adapterPosition != -1) {
            title.recyclerView?.smoothScrollToPosition(title.adapterPosition)
        }
    }
}
