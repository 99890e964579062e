/*
 * Lays an external border view over the viewfinder's framing rectangle while drawing.
 * HabblCompoundBarcodeView supplies the view through setBarcodeScannerBorderView. onDraw copies
 * the rectangle's bounds onto it and makes it visible. lastFramingRect caches the last applied
 * rectangle so unchanged frames skip the repositioning.
 */
package de.zenvimex.logistics.habbl.work.scanner.customcamerascanner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.journeyapps.barcodescanner.ViewfinderView

class HabblViewfinderView(context: Context, attrs: AttributeSet) : ViewfinderView(context, attrs)
{
    private var borderView: View? = null
    private var lastFramingRect: Rect? = null

    override fun onDraw(canvas: Canvas)
    {
        super.onDraw(canvas)
        val framingRect = framingRect

        // Nothing is placed until the parent provides a framing rectangle.
        if (framingRect != null)
        {
            // Bounds are reapplied when nothing is cached, the rectangle changed, the border's top
            // drifted from it, or no border view is set; in that last case the safe calls below do
            // nothing.
            if (lastFramingRect == null || lastFramingRect != framingRect || borderView == null || borderView!!.top != framingRect.top)
            {
                lastFramingRect = framingRect

                borderView?.left = framingRect.left
                borderView?.top = framingRect.top

                // Extends one pixel past the rectangle, so a rectangle spanning 100 to 300 gives a
                // border spanning 100 to 301.
                borderView?.right = framingRect.right + 1
                borderView?.bottom = framingRect.bottom + 1

                borderView?.visibility = View.VISIBLE
            }
        }
    }

    fun setBarcodeScannerBorderView(view: View?)
    {
        borderView = view

        // Reset lastFramingRect when the border view changed
        lastFramingRect = null
    }
}
