/*
 * Adds the requested typeface style bits to the style the paint already has, for both measuring
 * and drawing, so text is laid out with the same metrics it is drawn with. Bold or italic that the
 * resulting typeface lacks is faked on the paint.
 */
package de.zenvimex.logistics.habbl.work.helper

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

@Suppress("DEPRECATION")
class CustomStyleSpan(private val style: Int) : MetricAffectingSpan() {
    private fun applyStyle(paint: Paint, style: Int) {
        val old: Typeface? = paint.typeface
        // A paint without a typeface counts as style 0, so only the requested bits apply.
        val oldStyle = old?.style ?: 0
        val want = style or oldStyle
        val typeface: Typeface = if (old == null) {
            Typeface.defaultFromStyle(want)
        } else {
            Typeface.create(old, want)
        }
        // Style bits the typeface cannot provide are faked on the paint
        val fake: Int = want and typeface.style.inv()
        if (fake and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }
        if (fake and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }
        paint.typeface = typeface
    }

    override fun updateDrawState(ds: TextPaint) {
        applyStyle(ds, style)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyStyle(paint, style)
    }
}
