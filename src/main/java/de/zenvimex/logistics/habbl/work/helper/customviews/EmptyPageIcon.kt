package de.zenvimex.logistics.habbl.work.helper.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.habbl.R
import com.mikepenz.iconics.utils.icon
import com.mikepenz.iconics.utils.sizePx
import com.mikepenz.iconics.view.IconicsImageView
import de.zenvimex.logistics.habbl.work.R as WorkR

/**
 * Large icon with a description for empty pages.
 */
class EmptyPageIcon(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * Root returned by inflate with attachToRoot true, which is this layout itself, not the
     * inflated child.
     */
    val view: View

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        view = inflater.inflate(R.layout.empty_page_icon, this, true)

        // Set icon
        val a = context.theme.obtainStyledAttributes(attrs, WorkR.styleable.EmptyPageIcon, 0, 0)
        // Styleable index 0 holds the icon name and index 1 the description text; a missing
        // attribute makes getText return null, which toString turns into the literal "null".
        view.findViewById<IconicsImageView>(WorkR.id.epi_icon).icon?.icon(a.getText(0).toString())

        // Set text
        view.findViewById<AppCompatTextView>(WorkR.id.epi_text).text = a.getText(1).toString()
        // The typed array must be recycled only after both reads, since values can't be read from
        // it afterwards.
        a.recycle()
    }

    fun setSmallIconSize(smallSize: Boolean) {
        if (smallSize) {
            // Set small size for the background view
            val size = context.resources.getDimension(R.dimen.epi_bg_size_small).toInt()
            // Width and height get the same value, so the background stays square at either size.
            val layoutParams = (findCachedView(WorkR.id.epi_icon) as IconicsImageView).layoutParams
            layoutParams.width = size
            layoutParams.height = size
            (findCachedView(WorkR.id.epi_icon) as IconicsImageView).layoutParams = layoutParams

            // Set small size for the icon view
            (findCachedView(WorkR.id.epi_icon) as IconicsImageView?)?.icon?.apply {
                // The drawable is resized separately from the view bounds; without this the icon
                // keeps its old size inside the resized background.
                sizePx = (
                    this@EmptyPageIcon.context.resources.getDimension(R.dimen.epi_icon_size_small).toInt()
                )
            }
        } else {
            // Set original size for the background view
            val size = context.resources.getDimension(R.dimen.epi_bg_size).toInt()
            // Same steps as the small branch, with the default dimensions, so calling with false
            // undoes a previous true.
            val layoutParams = (findCachedView(WorkR.id.epi_icon) as IconicsImageView).layoutParams
            layoutParams.width = size
            layoutParams.height = size
            (findCachedView(WorkR.id.epi_icon) as IconicsImageView).layoutParams = layoutParams

            // Set original size for the icon view
            (findCachedView(WorkR.id.epi_icon) as IconicsImageView?)?.icon?.apply {
                sizePx = (
                    this@EmptyPageIcon.context.resources.getDimension(R.dimen.epi_icon_size).toInt()
                )
            }
        }
    }

    fun setText(text: CharSequence) {
        view.findViewById<AppCompatTextView>(WorkR.id.epi_text).text = text
    }

    fun setText(textId: Int) {
        setText(context.getText(textId))
    }

    fun setTextColor(color: Int) {
        view.findViewById<AppCompatTextView>(WorkR.id.epi_text).setTextColor(color)
    }

    fun setTextVisible(visible: Boolean) {
        when (visible) {
            true -> view.findViewById<AppCompatTextView>(WorkR.id.epi_text).visibility = View.VISIBLE
            false -> view.findViewById<AppCompatTextView>(WorkR.id.epi_text).visibility = View.GONE
        }
    }

    /** cache of the children views  */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * This method is used to make getting View references from findViewById cached.
     * If a sub view is called multiple times, it can boost performance.
     *
     * @param id R.id.<id>
     * @return View matching the provided id.
     */
    private fun findCachedView(id: Int): View? {
        // Only found views are cached; a missing id is looked up again on every call instead of
        // caching null.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }
}
