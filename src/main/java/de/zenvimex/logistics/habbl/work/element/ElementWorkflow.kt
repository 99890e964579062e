/*
 * Renders a workflow element inside the shared element view holder. The constructor inflates the
 * workflow layout into the base child layout. Each bind loads the element's workflow and its
 * children in one database transaction. With no children the workflow layout shows in its small
 * form with full progress and no expand icon. Otherwise the children go to the
 * WorkflowRelativeLayout, and tapping the title flips the workflow's isSmall flag, swaps the
 * expand icon and resizes the layout. applyDarkColors replaces iconColor, which later binds read,
 * and tints both progress bars.
 */
package de.zenvimex.logistics.habbl.work.element

import com.mikepenz.iconics.utils.colorRes
import com.mikepenz.iconics.utils.paddingDp
import com.mikepenz.iconics.utils.sizeDp
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.github.rongi.rotate_layout.layout.RotateLayout
import com.mikepenz.iconics.view.IconicsImageView
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslateIcons
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.kotlinextension.dpToPx
import de.zenvimex.logistics.habbl.work.kotlinextension.setBackgroundResource as setThemedBackgroundResource

/**
 * ViewHolder to generate an element_workflow.xml
 */
class ElementWorkflow
/**
 * Creates a Workflowelement for showing multiple connected subelements
 *
 * @param rootView       ViewGroup of the layout
 * @param elementAdapter ElementAdapter, which calls this ElementWorkflow
 */
    (
    rootView: ViewGroup,
    elementAdapter: ElementAdapter
) : ElementBaseViewHolder(rootView, elementAdapter) {

    // An attribute-resolved resource id, not a color int, because it is passed as colorRes to the
    // expand icon. It is set in init and replaced by applyDarkColors, so only binds and clicks
    // after that call pick up the dark color.
    private var iconColor = 0

    // The holder as a whole never reacts to clicks; the only interaction is the title listener
    // that bind attaches when there are children.
    override val isClickable: Boolean get() {
        return false
    }

    override fun onElementClick(elementClickHelper: ElementClickHelper) {
        // Nothing
    }

    init {
        childLayout.addView(
            LayoutInflater.from(context)
                .inflate(com.habbl.R.layout.element_workflow, rootView, false)
        )

        // Resolved once per holder and reused by every bind and every title click.
        iconColor = Globals.resolveAttrResourceId(context, com.habbl.R.attr.color_on_surface_background_50_themed)
    }

    override fun bind(e: Element) {
        super.bind(e)

        // tag the child layout with the class name, so the view can be found outside of this class
        childLayout.tag = ElementWorkflow::class.java.simpleName

        val childs = ArrayList<Element>()

        // Clears click handling left over from an earlier bind of this recycled holder. The title
        // gets its listener back further down only when the workflow has children, so a childless
        // workflow stays inert.
        this.itemView.isClickable = false
        itemView.findViewById<ConstraintLayout>(R.id.titles).setOnClickListener(null)
        itemView.findViewById<ConstraintLayout>(R.id.titles).isClickable = false

        // then get the workflow and set icon. If there are children the icon is clickable for expand
        val workflow = element?.workflow
        if (workflow != null) {
            // Loading the workflow and reading the children of e in one transaction keeps both
            // reads together. The child list is rebuilt from empty on every bind, so stale
            // children from a previous element never remain.
            App.database.executeTransaction {
                workflow.load(it)
                childs.addAll(e.getChildren(it))
            }

            // For example, an element whose getChildren returns an empty list shows as a small bar
            // at progress 1 of 1 with no expand icon.
            if (childs.isEmpty()) {
                // if there are no children, hide the icon and set the workflow small
                itemView.findViewById<IconicsImageView>(R.id.expandIcon).visibility = View.GONE
                itemView.findViewById<WorkflowRelativeLayout>(R.id.workflowLayout).setSmall(true)
                itemView.findViewById<WorkflowRelativeLayout>(R.id.workflowLayout).setProgress(1, 1)
            } else {
                itemView.findViewById<IconicsImageView>(R.id.expandIcon).visibility = View.VISIBLE

                // If configuration is null the children are not bound, but the event bus
                // registration below still runs.
                if (element != null && configuration != null) {
                    itemView.findViewById<WorkflowRelativeLayout>(R.id.workflowLayout).bindElements(this, element!!, configuration!!, childs)
                }

                itemView.findViewById<WorkflowRelativeLayout>(R.id.workflowLayout).registerEventBus()

                // request a new layout at the rotated layout, so the layouts of its children get refreshed
                val rl = itemView.findViewById<RotateLayout>(R.id.rotateLayout)
                rl?.requestLayout()

                updateResultDate(e)

                //set the icons for small or large
                if (workflow.isSmall) {
                    // The icon mirrors the current state: small shows expand_less and large shows
                    // expand_more. The click handler picks the opposite icon before flipping the
                    // flag, so after a tap from small the flag is large and the icon is
                    // expand_more, matching this mapping.
                    itemView.findViewById<IconicsImageView>(R.id.expandIcon).icon?.apply {
                        icon = GoogleIconFontModule.Icon.gif_expand_less
                        colorRes = iconColor
                        sizeDp = 24
                        paddingDp = 6 }
                } else {
                    itemView.findViewById<IconicsImageView>(R.id.expandIcon).icon?.apply {
                        icon = GoogleIconFontModule.Icon.gif_expand_more
                        colorRes = iconColor
                        sizeDp = 24
                        paddingDp = 6 }
                }

                (itemView.findViewById<WorkflowRelativeLayout>(R.id.workflowLayout)).setSmall(workflow.isSmall)

                //The title needs an padding for not touching the children
                val title = itemView.findViewById<ConstraintLayout>(R.id.titles)
                // Replaces only the bottom padding with 16 dp converted to pixels and keeps the
                // other three sides as they are.
                title.setPadding(title.paddingLeft, title.paddingTop, title.paddingRight, dpToPx(16))

                this.itemView.findViewById<ConstraintLayout>(R.id.titles).setThemedBackgroundResource(
                    com.habbl.R.attr.drawable_selectable_item_background
                )

                // The listener captures this workflow object and changes isSmall only in memory.
                // It does not save; the save at the end of bind is what writes the flag.
                title.setOnClickListener {
                    val icon = if (workflow.isSmall) {
                        GoogleIconFontModule.Icon.gif_expand_more
                    } else {
                        GoogleIconFontModule.Icon.gif_expand_less
                    }
                    itemView.findViewById<IconicsImageView>(R.id.expandIcon).icon?.apply {
                        this.icon = icon
                        colorRes = iconColor
                    }

                    //Switch expanded and not expanded
                    workflow.isSmall = !workflow.isSmall
                    itemView.findViewById<WorkflowRelativeLayout>(R.id.workflowLayout).setSmall(workflow.isSmall)
                }
                itemView.findViewById<WorkflowRelativeLayout>(R.id.workflowLayout).setSmall(workflow.isSmall)
                // Writes the workflow back, including its isSmall state, on every bind of an
                // element with children.
                App.database.executeTransaction { workflow.save(it) }
            }
        }

        // These views are hidden for every workflow element, whether or not it has children. The
        // extra view and icon are looked up as nullable, so a layout without them is simply
        // skipped.
        itemView.findViewById<TextViewTranslateIcons>(R.id.iconText).visibility = View.GONE
        itemView.findViewById<View?>(R.id.extraView)?.visibility = View.GONE
        itemView.findViewById<IconicsImageView?>(R.id.extraIcon)?.visibility = View.GONE
    }

    // SRC_IN keeps the shape of the progress drawable but paints it in the primary color. The
    // bar's background is set to the muted surface color as the track. A null bar or a null
    // drawable leaves the call with no effect.
    private fun tintProgressBar(it: ProgressBar?) {
        val progressbar = it?.progressDrawable
        progressbar?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            ContextCompat.getColor(context, Globals.resolveAttrResourceId(context, com.habbl.R.attr.color_primary_themed)),
            BlendModeCompat.SRC_IN
          )
        it?.setBackgroundColor(
            ContextCompat.getColor(
                context,
                Globals.resolveAttrResourceId(
                    context,
                    com.habbl.R.attr.color_on_surface_background_30_themed
                )
            )
          )
    }

    // Sets the dark icon color for later binds and marks the workflow layout as plain themed,
    // which ElementWorkflowItem reads to choose its title color. It then tints both progress bars.
    // An expand icon already on screen keeps its old color until the next bind or click.
    override fun applyDarkColors(iconColor: Int) {
        super.applyDarkColors(iconColor)
        this.iconColor = Globals.resolveAttrResourceId(context, com.habbl.R.attr.color_elementSecondaryIconColorOnDark_themed)
        val wrl = itemView.findViewById<WorkflowRelativeLayout?>(R.id.workflowLayout)
        wrl?.setIsPlainThemed(true)

        tintProgressBar(itemView.findViewById(R.id.progressBar))
        tintProgressBar(itemView.findViewById(R.id.secondaryProgressBar))
    }
}
