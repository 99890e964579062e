/*
 * Base view for a text block that can collapse to a line limit and shows a "show more / show less"
 * toggle. Subclasses inflate a layout that holds the text and expandToggle views and resolve them
 * through findCachedView. A caller runs setup and then translate, which binds the value and, after
 * layout, shows the toggle only when the text overflows. Toggle clicks in subclasses flip
 * ellipsized and call updateExpandLabel to switch between the limited and the unlimited line
 * count.
 */
package de.zenvimex.logistics.habbl.work.helper

import android.content.Context
import android.text.Layout
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.habbl.R
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.icon
import com.raizlabs.android.dbflow.structure.BaseModel

import de.zenvimex.logistics.habbl.work.R as WorkR
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule

abstract class TextViewExpand(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    /**
     * Collapsed line limit; 0 turns off the collapse handling in translate.
     */
    private var maxLines = 0
    /**
     * True means the collapsed state, where the text is held to maxLines. It records the requested
     * state, not whether the text is actually cut.
     */
    var ellipsized = false
    var recyclerView: RecyclerView? = null
    /**
     * -1 means there is no list position, and toggling then does not scroll.
     */
    var adapterPosition = -1
    private var element: Element? = null
    var viewCache: MutableMap<Int, View?> = LinkedHashMap()

    /**
     * Every caller casts the result to a concrete view type with a non-null cast, so the inflated
     * layout must contain the requested id.
     */
    abstract fun findCachedView(id: Int): View?

    private fun isTextEllipsized(layout: Layout): Boolean {
        // More laid-out lines than the limit counts as overflow on its own. For example, maxLines
        // 3 with a lineCount of 5 returns true without checking ellipsis counts.
        if (layout.lineCount > this.maxLines) {
            return true
        }
        var ellipsized = false
        // Otherwise the text counts as cut if any line reports a non-zero ellipsis count.
        for (i in 0 until layout.lineCount) {
            if (layout.getEllipsisCount(i) > 0) {
                ellipsized = true
            }
        }
        return ellipsized
    }

    private fun setExpandIconColor(color: Int) {
        (findCachedView(WorkR.id.expandToggle) as com.mikepenz.iconics.view.IconicsTextView).iconicsDrawableStart?.apply { colorInt = color }
    }

    private fun setExpandTextColor(color: Int) {
        (findCachedView(WorkR.id.expandToggle) as com.mikepenz.iconics.view.IconicsTextView).setTextColor(color)
    }

    /**
     * The icon color is applied only when the toggle has a start drawable.
     */
    fun setColors(textColor: Int, expandTextColor: Int, expandIconColor: Int) {
        this.setTextColor(textColor)
        setExpandTextColor(expandTextColor)
        setExpandIconColor(expandIconColor)
    }

    /**
     * translate reads maxLines, so this must run first. Before that, maxLines is 0 and no toggle
     * is ever shown.
     */
    fun setup(maxLines: Int, element: Element?, adapterPosition: Int, recyclerView: RecyclerView) {
        this.maxLines = maxLines
        this.element = element
        this.adapterPosition = adapterPosition
        this.recyclerView = recyclerView
    }

    /**
     * Clears the text and hides the toggle before binding, so a recycled row does not briefly show
     * the previous value or its toggle.
     */
    fun translate(value: Any, valueClass: BaseModel?, configuration: Configuration): String {
        (findCachedView(WorkR.id.text) as TextViewTranslateIcons).text = ""
        (findCachedView(WorkR.id.expandToggle) as com.mikepenz.iconics.view.IconicsTextView).visibility = View.GONE
        if (this.maxLines != 0) {
            // Every bind starts out collapsed, so an expanded state does not carry over to the
            // next value shown in this view.
            this.ellipsized = true

            updateExpandLabel()
            // The layout is only available once the text has been laid out
            post {
                // The posted block runs after bindValue has set the new text. If there is still no
                // layout, the toggle stays hidden.
                val layout: Layout = (findCachedView(WorkR.id.text) as TextViewTranslateIcons).layout ?: return@post //isTextEllipsized expects a Layout as well...
                val isTextEllipsized: Boolean = isTextEllipsized(layout)
                 if (isTextEllipsized) {
                    (findCachedView(WorkR.id.expandToggle) as com.mikepenz.iconics.view.IconicsTextView).visibility = View.VISIBLE
                } else {
                    (findCachedView(WorkR.id.expandToggle) as com.mikepenz.iconics.view.IconicsTextView).visibility = View.GONE
                }
            }
        }

        // Returns the string that bindValue produces for this value.
        return (findCachedView(WorkR.id.text) as TextViewTranslateIcons).bindValue(value, valueClass, configuration)
    }

    /**
     * Collapsed: limits the text to maxLines and shows the expand-more icon with "show more".
     * Expanded: allows Int.MAX_VALUE lines and shows expand-less with "show less".
     */
    protected fun updateExpandLabel() {
        if (ellipsized) {
            (findCachedView(WorkR.id.text) as TextViewTranslateIcons).maxLines = this.maxLines
            (findCachedView(WorkR.id.expandToggle) as com.mikepenz.iconics.view.IconicsTextView).iconicsDrawableStart?.icon(GoogleIconFontModule.Icon.gif_expand_more)
            (findCachedView(WorkR.id.expandToggle) as com.mikepenz.iconics.view.IconicsTextView).setText(R.string.show_more)
        } else {
            (findCachedView(WorkR.id.text) as TextViewTranslateIcons).maxLines = Int.MAX_VALUE
            (findCachedView(WorkR.id.expandToggle) as com.mikepenz.iconics.view.IconicsTextView).iconicsDrawableStart?.icon(GoogleIconFontModule.Icon.gif_expand_less)
            (findCachedView(WorkR.id.expandToggle) as com.mikepenz.iconics.view.IconicsTextView).setText(R.string.show_less)
        }
    }

    /**
     * Colors only the inner text view; the toggle's colors are set separately in setColors.
     */
    fun setTextColor(color: Int) {
        (findCachedView(WorkR.id.text) as TextViewTranslateIcons).setTextColor(color)
    }
}
