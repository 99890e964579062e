/*
 * Compound view that inflates a layout holding a ChipMultiline and an icon view, and applies the
 * chip attributes from XML to the chip. Its checking, styling and click setters forward to the
 * chip. Setting isChecked also recolours whatever icon is present from theme attributes. An icon
 * set with setIcon after a check change keeps its own colour until the next change.
 */
package de.zenvimex.logistics.habbl.work.layout

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.view.IconicsImageView

import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.kotlinextension.resolveAttributeValue


class ChipIconView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    val chip: ChipMultiline
    val iconView: IconicsImageView
    private var iconColor: ColorStateList? = null

    /**
     * Resolves the colour from the theme on each call: the background colour when checked, the
     * primary colour otherwise. It does nothing while no icon is set.
     */
    private fun updateIconColor(checked: Boolean) {
        iconView.icon?.apply {
            colorInt =
                context.resolveAttributeValue(
                    if (checked) com.habbl.R.attr.color_background_themed else com.habbl.R.attr.color_primary_themed
                )
        }
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(com.habbl.R.layout.chip_icon_view, this, true)

        // These lookups rely on inflate with attachToRoot true, which makes the inflated children
        // part of this layout.
        chip = findViewById(com.habbl.R.id.chipIconViewChip)
        iconView = findViewById(com.habbl.R.id.chipIconViewImageView)

        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.ChipIconView, 0, 0
        )
        // Attribute indices within R.styleable.ChipIconView
        for (i in 0 until typedArray.indexCount) {
            // getIndex yields only attributes that have a value, so unset ones leave the chip's
            // own defaults in place.
            val attr = typedArray.getIndex(i)
            when (attr) {
                0 -> chip.setChipBackgroundColor(
                    typedArray.getColorStateList(attr)
                )
                4 -> chip.setChipStrokeWidth(
                    typedArray.getDimension(
                        attr,
                        0f
                    )
                )
                2 -> iconColor = typedArray.getColorStateList(attr)
                1 -> chip.setChipCornerRadius(
                    typedArray.getDimension(
                        attr,
                        0f
                    )
                )
                3 -> chip.setChipStrokeColor(
                    typedArray.getColorStateList(
                        attr
                    )
                )
            }
        }

        // Recycled once the loop is done, so the array must not be read afterwards.
        typedArray.recycle()
    }

    fun setCheckable(checkable: Boolean) {
        chip.setCheckable(checkable)
    }

    var isChecked: Boolean
        get() = chip.isChecked
        set(checked) {
        // The icon is recoloured from the requested value before the chip's checked state is set.
        updateIconColor(checked)
        chip.isChecked = checked
    }

    fun setChipBackgroundColor(colorStateList: ColorStateList?) {
        chip.setChipBackgroundColor(colorStateList)
    }

    fun setChipStrokeColor(colorStateList: ColorStateList?) {
        chip.setChipStrokeColor(colorStateList)
    }

    fun setChipStrokeWidth(strokeWidth: Float) {
        chip.setChipStrokeWidth(strokeWidth)
    }

    fun setIcon(iconDrawable: IconicsDrawable) {
        iconView.icon = iconDrawable
    }

    fun setIconColor(iconColor: ColorStateList?) {
        this.iconColor = iconColor
    }

    /**
     * The listener is registered on the chip rather than on this layout, so it receives the chip
     * as its view argument.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        chip.setOnClickListener(l)
    }
}
