/*
 * Shows one step of a workflow. The constructor inflates workflow_item into this view. bindValues
 * saves the element, shows its title and icon, and colors the oval behind the icon by the
 * element's state. Done elements, or those with a result, get primary colors and no click
 * listener. Open ones get a white icon on the secondary color and forward clicks to the parent
 * WorkflowRelativeLayout, but only if the item was built as clickable. The element and
 * configuration are kept so that rebind can repeat the whole binding.
 */
package de.zenvimex.logistics.habbl.work.element

import com.mikepenz.iconics.utils.colorInt
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.mikepenz.iconics.IconicsDrawable
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate

/**
 * Class to show a workflowitem
 */
class ElementWorkflowItem : LinearLayout {

    /**
     * Lookups are cached by id. A lookup that finds nothing is not stored, so a missing id is
     * searched again on every call.
     */
    val viewCache = mutableMapOf<Int, View>()
    fun findCachedView(resid: Int): View? {
        return viewCache[resid] ?: findViewById<View?>(resid)?.also {
            viewCache[resid] = it
        }
    }

    /**
     * Fixed at construction. It is checked inside the click listener, so an open element still
     * gets a listener that ignores taps when this is false.
     */
    private var clickable = false
    /**
     * The last bound element. While it is null, rebind does nothing.
     */
    var element: Element? = null
        private set
    private var configuration: Configuration? = null

    /**
     * Creates the elementworkflowItem
     *
     * @param clickable if this item should react on a click
     * @param context   the context
     * @param attrs     the attrs
     */
    constructor(clickable: Boolean, context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(com.habbl.R.layout.workflow_item, this, true)

        this.clickable = clickable
    }

    /**
     * Binds an element to the WorkflowItem
     *
     * @param element                    the element to bind
     * @param configuration              optional configuration
     * @param workflowRelativeLayout parent layout of this item.
     */
    fun bindValues(
        element: Element,
        configuration: Configuration?,
        workflowRelativeLayout: WorkflowRelativeLayout
    ) {
        // Saves the element on every bind, including each call through rebind, before it is read
        // for display.
        App.database.executeTransaction { element.save(it) }

        this.element = element
        this.configuration = configuration
        (findCachedView(R.id.itemTitle) as TextViewTranslate).bindValue(element.resolveTitle(), element, configuration)

        // A plain-themed parent overrides the title color. Otherwise this method leaves the color
        // as bindValue set it.
        if (workflowRelativeLayout.getIsPlainThemed()) {
            (findCachedView(R.id.itemTitle) as TextViewTranslate).setTextColor(
                Globals.resolveAttrData(
                    context,
                    com.habbl.R.attr.color_textMediumEmphasisOnDark_themed
                )
              )
        }

        val textColor: Int
        val backgroundData: Int
        // Either flag is enough to treat the step as finished.
        if (element.done || element.hasResult) {
            setOnClickListener(null)
            textColor = Globals.resolveAttrData(context, com.habbl.R.attr.color_primary_themed)
            backgroundData = com.habbl.R.attr.color_primary_10_themed
        } else {
            // The listener is only attached here; the done branch clears it when a recycled item is
            // later bound as done.
            setOnClickListener {
                if (clickable) {
                    workflowRelativeLayout.onElementClicked(
                        this,
                        element
                    )
                }
            }
            textColor = ContextCompat.getColor(context, com.habbl.R.color.white)
            backgroundData = com.habbl.R.attr.color_secondary_themed
        }

        val drawable =
            IconicsDrawable(context, element.imageResourceName)
                .apply {
                    // The icon is tinted with the same color chosen above: the primary color when
                    // finished, white when open.
                    colorInt = textColor
                }
        (findCachedView(R.id.itemIcon) as ImageView).setImageDrawable(drawable)
        val frameLayout = findCachedView(R.id.itemIconBackground) as FrameLayout
        // The background resource is reset on each bind, and mutate() is called so that setColor
        // on the oval changes only this item's drawable. The casts need the drawable to be a
        // LayerDrawable whose background layer is a GradientDrawable.
        frameLayout.setBackgroundResource(com.habbl.R.drawable.oval_background_unthemed)
        val background = frameLayout.background.mutate() as LayerDrawable
        val oval = background.findDrawableByLayerId(com.habbl.R.id.background) as GradientDrawable
        // backgroundData holds an attribute id, which is resolved to its color value only here.
        oval.setColor(Globals.resolveAttrData(context, backgroundData))
    }

    /**
     * Runs bindValues again with the stored element and configuration, which also saves the
     * element again.
     */
    fun rebind(workflowRelativeLayout: WorkflowRelativeLayout) {
        element?.let { bindValues(it, this.configuration, workflowRelativeLayout) }
    }
}
