/*
 * Base class for the counter rows. Subclasses inflate a layout holding the groups llCodeCount,
 * llNotOkCount and llOkCount, each with an ivStateIcon and a tvStateCount, plus the spacers space1
 * and space2, and they supply the view lookup. readAttributes turns the BarcodeStates XML
 * attributes into calls to the overridable setters and then recomputes which spacers show. It must
 * run after inflation, because every lookup here is force-unwrapped and fails on a missing id.
 * Public setters update counts, icon sizes and text and icon colours on all groups.
 */
package de.zenvimex.logistics.habbl.work.element

import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.sizeDp
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.habbl.R
import com.mikepenz.iconics.view.IconicsImageView
import de.zenvimex.logistics.habbl.work.R as WorkR
import de.zenvimex.logistics.habbl.work.helper.App

abstract class BarcodeStatesLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Must return the child with that id, or null. Callers here throw on null.
     */
    abstract fun findChildView(id : Int) : View?

    protected fun readAttributes(context: Context, attrs: AttributeSet?) {
        // Only attributes actually set in XML appear in the getIndex loop, so absent ones leave
        // the layout as inflated.
        val a = context.theme.obtainStyledAttributes(attrs, WorkR.styleable.BarcodeStates, 0, 0)
        val indexCount = a.indexCount
        for (i in 0 until indexCount) {
            val attr = a.getIndex(i)
            // attribute indices of the BarcodeStates styleable
            when (attr) {
                // Only the presence of this attribute matters: it centres the code group
                // horizontally with bias 0.5. This needs ConstraintLayout params, or the cast
                // throws.
                0 -> {
                    val barcodeGroup = findChildView(WorkR.id.llCodeCount)!!
                    val layoutParams = barcodeGroup.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.horizontalBias = 0.5f
                    barcodeGroup.layoutParams = layoutParams
                }
                1 -> {
                    val barcodeGroup = findChildView(WorkR.id.llCodeCount)!!
                    applyVisibility(barcodeGroup, a, attr)
                }
                2 -> {
                    // Converts pixels to dp for sizeDp. For example, 48 px at density 2.0 rounds
                    // to 24. The resource dimen is the default.
                    val rawSize = App.getInstance().resources.getDimension(R.dimen.element_inner_icon_size)
                    val value = Math.round(a.getDimension(attr, rawSize) / context.resources.displayMetrics.density)
                    setItemSize(value)
                }
                3 -> {
                    // The pixel dimension is truncated to Int and used as a minimum width in
                    // pixels.
                    setSpacerMinWidth(a.getDimension(attr, 0f).toInt())
                }
                4 -> {
                    val notOkGroup = findChildView(WorkR.id.llNotOkCount)!!
                    applyVisibility(notOkGroup, a, attr)
                    // space1 is reassigned afterwards by updateSpacerVisibility, so its final
                    // state depends on icon visibility.
                    findChildView(WorkR.id.space1)!!.setVisibility(a.getInt(attr, View.VISIBLE))
                }
                5 -> {
                    val okGroup = findChildView(WorkR.id.llOkCount)!!
                    applyVisibility(okGroup, a, attr)
                }
            }
        }
        // The TypedArray is returned to the pool and not touched again. The spacer pass then reads
        // visibilities set in the loop.
        a.recycle()
        updateSpacerVisibility()
    }

    /**
     * Hides the icon and the text but leaves the group itself visible. The attribute's int is used
     * as a View visibility constant, with VISIBLE when it is absent.
     */
    private fun applyVisibility(view: View, a: TypedArray, attr: Int) {
        view.findViewById<IconicsImageView>(WorkR.id.ivStateIcon).visibility = a.getInt(attr, View.VISIBLE)
        view.findViewById<TextView>(WorkR.id.tvStateCount).visibility = a.getInt(attr, View.VISIBLE)
    }

    /**
     * The parameter order (total, OK, not OK) differs from the display groups' order.
     */
    fun setCounts(num: Int, okNum: Int, nokCount:Int) {
        findChildView(WorkR.id.llCodeCount)!!.findViewById<TextView>(WorkR.id.tvStateCount).text = num.toString()
        findChildView(WorkR.id.llNotOkCount)!!.findViewById<TextView>(WorkR.id.tvStateCount).text = nokCount.toString()
        findChildView(WorkR.id.llOkCount)!!.findViewById<TextView>(WorkR.id.tvStateCount).text = okNum.toString()
    }

    /**
     * The size is in dp. Groups whose icon has no drawable are skipped through the safe call.
     */
    open fun setItemSize(iconSize: Int) {
        findChildView(WorkR.id.llCodeCount)!!.findViewById<IconicsImageView>(WorkR.id.ivStateIcon).icon?.sizeDp = iconSize
        findChildView(WorkR.id.llNotOkCount)!!.findViewById<IconicsImageView>(WorkR.id.ivStateIcon).icon?.sizeDp = iconSize
        findChildView(WorkR.id.llOkCount)!!.findViewById<IconicsImageView>(WorkR.id.ivStateIcon).icon?.sizeDp = iconSize
    }

    open fun setTextColors(textColor: Int) {
        findChildView(WorkR.id.llCodeCount)!!.findViewById<TextView>(WorkR.id.tvStateCount).setTextColor(textColor)
        findChildView(WorkR.id.llNotOkCount)!!.findViewById<TextView>(WorkR.id.tvStateCount).setTextColor(textColor)
        findChildView(WorkR.id.llOkCount)!!.findViewById<TextView>(WorkR.id.tvStateCount).setTextColor(textColor)
    }

    /**
     * Open so that a subclass can apply the same width to extra spacers.
     */
    protected open fun setSpacerMinWidth(spacerMinWidth: Int) {
        findChildView(WorkR.id.space1)!!.also {
            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                matchConstraintMinWidth = spacerMinWidth
            }
        }
        findChildView(WorkR.id.space2)!!.also {
            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                matchConstraintMinWidth = spacerMinWidth
            }
        }
    }

    open fun setIconColors(stateIconsColor: Int) {
        findChildView(WorkR.id.llCodeCount)!!.findViewById<IconicsImageView>(WorkR.id.ivStateIcon).icon?.colorInt = stateIconsColor
        findChildView(WorkR.id.llNotOkCount)!!.findViewById<IconicsImageView>(WorkR.id.ivStateIcon).icon?.colorInt = stateIconsColor
        findChildView(WorkR.id.llOkCount)!!.findViewById<IconicsImageView>(WorkR.id.ivStateIcon).icon?.colorInt = stateIconsColor
    }

    /**
     * Only the icons' visibility is checked. If the code group is hidden and the other two shown,
     * space1 becomes GONE and space2 stays VISIBLE.
     */
    private fun updateSpacerVisibility() {
        findChildView(WorkR.id.space1)!!.visibility =
            if (
                findChildView(WorkR.id.llCodeCount)!!.findViewById<IconicsImageView>(WorkR.id.ivStateIcon).visibility == View.VISIBLE
                && findChildView(WorkR.id.llOkCount)!!.findViewById<IconicsImageView>(WorkR.id.ivStateIcon).visibility == View.VISIBLE
            ){
                View.VISIBLE
            }
            else{
                View.GONE
            }
        findChildView(WorkR.id.space2)!!.visibility =
            if (
                findChildView(WorkR.id.llNotOkCount)!!.findViewById<IconicsImageView>(WorkR.id.ivStateIcon).visibility == View.VISIBLE
                && ( findChildView(WorkR.id.llCodeCount)!!.findViewById<IconicsImageView>(WorkR.id.ivStateIcon).visibility == View.VISIBLE
                        ||findChildView(WorkR.id.llOkCount)!!.findViewById<IconicsImageView>(WorkR.id.ivStateIcon).visibility == View.VISIBLE )
            ){
                View.VISIBLE
            }
            else{
                View.GONE
            }
    }
}
