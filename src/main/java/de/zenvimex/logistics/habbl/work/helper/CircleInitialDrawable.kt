/*
 * Paints an oval in the builder's color and centers up to two characters of the builder's text on
 * it in bold white. The text size and the intrinsic size come from dimension resources, and each
 * draw works out the text and font size again from the current bounds.
 */
package de.zenvimex.logistics.habbl.work.helper

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape

import java.io.Serializable

/**
 * Drawable with a textPaint and a shapePaint.
 */
class CircleInitialDrawable(circleInitialDrawableBuilder: CircleInitialDrawableBuilder) : ShapeDrawable(OvalShape()) {
    private val builder = circleInitialDrawableBuilder
    private val textPaint = Paint()
    private var strokeWidth = 0

    init {
        // text paint settings
        textPaint.color = Color.WHITE
        textPaint.isAntiAlias = true
        textPaint.isFakeBoldText = true
        textPaint.style = Paint.Style.FILL
        textPaint.typeface = Typeface.create("sans-serif-condensed", Typeface.BOLD)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.strokeWidth = strokeWidth.toFloat()

        // draw paint settings
        paint.color = circleInitialDrawableBuilder.color
    }

    override fun draw(canvas: Canvas) {
        // The oval is painted first, so the text drawn afterwards lies on top of it.
        super.draw(canvas)
        val r = bounds
        // Saving, then restoring to this count, keeps the translate from carrying over into the
        // caller's canvas.
        val count = canvas.save()
        canvas.translate(r.left.toFloat(), r.top.toFloat())

        // draw text
        val width = r.width()
        val height = r.height()

        var fontSize = App.instance.resources.getDimension(builder.textSizeRes).toInt()
        // A negative dimension falls back to half the shorter side: bounds of 80 by 60 give a text
        // size of 30.
        if (fontSize < 0) {
            fontSize = minOf(width, height) / 2
        }

        textPaint.textSize = fontSize.toFloat()

        // Empty text shows ?, a single character is shown as it is, and longer text is cut to its
        // first two characters, so Berlin becomes Be.
        val text: String = when {
            builder.text.isNotEmpty() -> when {
                builder.text.length != 1 -> builder.text.substring(0, 2) // more than 1 char
                else -> builder.text
            }
            else -> "?"
        }

        // Ascent is negative, so subtracting the mean of descent and ascent moves the baseline
        // down and centers the glyphs vertically: an ascent of -22 and a descent of 6 move it down
        // by 8.
        canvas.drawText(text, (width / 2).toFloat(), (height / 2 - (textPaint.descent() + textPaint.ascent()) / 2), textPaint)
        canvas.restoreToCount(count)
    }

    override fun getIntrinsicHeight(): Int {
        return App.instance.resources.getDimension(builder.sizeRes).toInt()
    }

    override fun getIntrinsicWidth(): Int {
        return App.instance.resources.getDimension(builder.sizeRes).toInt()
    }

    /**
     * The builder class for [CircleInitialDrawable]
     */
    class CircleInitialDrawableBuilder(val text: String,
                                       val color: Int, var sizeRes: Int, val textSizeRes: Int) : Serializable
}
