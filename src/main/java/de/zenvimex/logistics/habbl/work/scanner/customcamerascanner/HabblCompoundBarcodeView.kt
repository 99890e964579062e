/*
 * Adds an optional border overlay to the camera barcode view. A boolean styleable attribute turns
 * the border on. The view with id barcode_scanner_border is then handed to the viewfinder, but
 * only when that viewfinder is a HabblViewfinderView. The hand-off repeats on every screen state
 * change, which keeps the viewfinder pointing at the current border view.
 */
package de.zenvimex.logistics.habbl.work.scanner.customcamerascanner

import android.content.Context
import android.util.AttributeSet
import com.habbl.R
import com.journeyapps.barcodescanner.CompoundBarcodeView
import de.zenvimex.logistics.habbl.work.R.styleable

class HabblCompoundBarcodeView(context: Context, attrs: AttributeSet?) : CompoundBarcodeView(context, attrs)
{
    /**
     * Set from the attribute and cleared once the viewfinder turns out not to be a
     * HabblViewfinderView, after which screen state changes stop retrying.
     */
    private var borderEnabled = false

    init
    {
        setAttributes(attrs)
    }

    private fun updateBorderView()
    {
        val viewFinderView = viewFinder

        if (viewFinderView is HabblViewfinderView)
        {
            viewFinderView.setBarcodeScannerBorderView(findViewById(R.id.barcode_scanner_border))
        }
        else
        {
            borderEnabled = false
        }
    }

    private fun setAttributes(attrs: AttributeSet?)
    {
        if (attrs != null)
        {
            // The TypedArray must be released with recycle after the loop.
            val n = context.obtainStyledAttributes(attrs, styleable.HabblCompoundBarcodeView, 0, 0)

            val N = n.indexCount
            // indexCount and getIndex go only over attributes that are actually set in the layout,
            // so an unset border attribute leaves the default false.
            for (i in 0 until N)
            {
                val index = n.getIndex(i)

                @Suppress("SwitchIntDef")
                when (index)
                {
                    // First attribute of the styleable: border enabled
                    0 ->
                    {
                        borderEnabled = n.getBoolean(index, false)

                        if (borderEnabled)
                        {
                            updateBorderView()
                        }
                    }
                }
            }

            n.recycle()
        }
    }

    override fun onScreenStateChanged(screenState: Int)
    {
        // The parent handles the change first, and the border is relinked afterwards.
        super.onScreenStateChanged(screenState)

        if (borderEnabled)
        {
            updateBorderView()
        }
    }
}
