/*
 * Checkbox that draws itself with a Material ChipDrawable as its background, so chip shape,
 * stroke, colours and ripple apply to an ordinary text-bearing compound button. The drawable is
 * built from the view's style attributes and reports size changes back through the delegate
 * callback. On most API levels it is wrapped in a ripple. The styling setters write straight into
 * the drawable. Checking takes effect only once setCheckable(true) has made the drawable
 * checkable.
 */
package de.zenvimex.logistics.habbl.work.layout

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.util.AttributeSet
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.view.ViewCompat

import com.google.android.material.chip.ChipDrawable
import com.google.android.material.ripple.RippleUtils
import com.habbl.R

import de.zenvimex.logistics.habbl.work.kotlinextension.dpToPx

open class ChipMultiline constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : AppCompatCheckBox(context, attrs, defStyleAttr), ChipDrawable.Delegate {


    /**
     * Defaults defStyleAttr to chipStyle, so XML inflation picks up the theme's chip style.
     */
    @kotlin.jvm.JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : this(context, attrs, R.attr.chipStyle)

    private var chipDrawable: ChipDrawable? = null

    init {
        // Falls back to the Action chip style for values set neither in attrs nor in the theme
        // style.
        chipDrawable = ChipDrawable.createFromAttributes(context, attrs, defStyleAttr, R.style.Widget_MaterialComponents_Chip_Action)
        ViewCompat.setBackground(this, chipDrawable)
        // Registering as delegate routes the drawable's size changes to onChipDrawableSizeChange.
        chipDrawable?.setDelegate(this)
        chipDrawable?.setCheckedIconVisible(false)
        // The drawable draws no label of its own; any visible text comes from the view itself.
        chipDrawable?.setText("")
        applyDefaultPadding()
        updateRippleBackground()
    }

    /**
     * Keeps every non-zero side and fills only the zero sides with defaults. For example, start 8
     * px and top 0 give start 8 px, top 1 dp, end 16 dp and bottom 1 dp.
     */
    private fun applyDefaultPadding() {
        ViewCompat.setPaddingRelative(
            this, if (ViewCompat.getPaddingStart(this) != 0) ViewCompat.getPaddingStart(this) else defaultPaddingStart,
            if (paddingTop != 0) paddingTop else defaultPaddingTop,
            if (ViewCompat.getPaddingEnd(this) != 0) ViewCompat.getPaddingEnd(this) else defaultPaddingEnd,
            if (paddingBottom != 0) paddingBottom else defaultPaddingBottom
        )
    }

    private fun updateRippleBackground() {
        chipDrawable?.run {
            when {
                // API 23 (M) relies on the drawable's own compat ripple. Every other level makes
                // the chip drawable the content of an unmasked RippleDrawable whose colour is the
                // sanitised rippleColor.
                Build.VERSION.SDK_INT != Build.VERSION_CODES.M -> {
                    val rippleDrawable = RippleDrawable(
                        RippleUtils.sanitizeRippleDrawableColor(rippleColor),
                        this,
                        null
                    )
                    setUseCompatRipple(false)
                    ViewCompat.setBackground(this@ChipMultiline, rippleDrawable)
                }
                else -> {
                    setUseCompatRipple(true)
                    ViewCompat.setBackground(this@ChipMultiline, chipDrawable)
                }
            }
        }
    }

    override fun onChipDrawableSizeChange() {
        // A size change needs a new measurement and a new outline for the changed bounds.
        requestLayout()
        invalidateOutline()
    }

    fun createCheckedStateList(
        @ColorInt checkedColor: Int,
        @ColorInt uncheckedColor: Int
    ): ColorStateList {
        // States are matched in order, and the empty set matches everything, so the checked entry
        // must come first. A checked view gets checkedColor; any other state gets uncheckedColor.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
        return ColorStateList(states, intArrayOf(checkedColor, uncheckedColor))
    }

    fun setCheckedBackgroundColors(@ColorInt activated: Int, @ColorInt deactivated: Int) {
        setChipBackgroundColor(createCheckedStateList(activated, deactivated))
    }

    fun setCheckable(checkable: Boolean) {
        chipDrawable?.setCheckable(checkable)
    }

    override fun setChecked(checked: Boolean) {
        // Ignored while the drawable is null, as in any call made before init runs, or while it is
        // not checkable. A chip therefore stays unchecked until setCheckable(true).
        if (chipDrawable != null && chipDrawable!!.isCheckable) super.setChecked(checked)
    }

    fun setChipBackgroundColor(colors: ColorStateList?) {
        chipDrawable?.setChipBackgroundColor(colors)
    }

    fun setChipCornerRadius(radius: Float) {
        chipDrawable?.run {
            // Copies the current shape model with every corner set to radius and keeps the rest of
            // the model.
            setShapeAppearanceModel(shapeAppearanceModel.withCornerSize(radius))
        }
    }

    fun setChipStrokeColor(colors: ColorStateList?) {
        chipDrawable?.setChipStrokeColor(colors)
    }

    fun setChipStrokeWidth(width: Float) {
        chipDrawable?.setChipStrokeWidth(width)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType) {
        // Null is stored as empty text.
        super.setText(text ?: "", type)
    }

    companion object {
        /**
         * Converted once, when the companion object initialises.
         */
        private val defaultPaddingStart = 16.dpToPx()
        private val defaultPaddingTop = 1.dpToPx()
        private val defaultPaddingEnd = 16.dpToPx()
        private val defaultPaddingBottom = 1.dpToPx()
    }
}
