/*
 * Base view holder for the complex item list. Subclasses fill a row from a ComplexItem in bind.
 * They can recolour the row's card and show a short save confirmation, and both helpers reach the
 * activity through the adapter reference held from construction.
 */
package de.zenvimex.logistics.habbl.work.complex.viewholder

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.habbl.R
import de.zenvimex.logistics.habbl.work.complex.ComplexItemAdapter
import de.zenvimex.logistics.habbl.work.complex.items.ComplexItem
import de.zenvimex.logistics.habbl.work.helper.Globals

abstract class VhComplexItem(
        itemView: View,
        private val adapter: ComplexItemAdapter,
) : RecyclerView.ViewHolder(itemView) {

    fun setCardColor(
            @ColorInt color: Int,
    ) {
        // Only layer 0 of the row background is recoloured, so the background must be a
        // LayerDrawable whose first layer is a GradientDrawable. A null background or null layer
        // makes the call do nothing, but a background of another type makes the cast throw.
        val drawable = itemView.background as LayerDrawable?
        val drawable0 = drawable?.getDrawable(0) as GradientDrawable?
        drawable0?.setColor(color)
    }

    fun showSaveSnackbar() {
        val context = adapter.activity
        val rootView = adapter.activity?.contentFrame
        // When the adapter has no activity or no content frame, no snackbar is shown and nothing
        // is reported.
        if (context != null && rootView != null) {
            val snackbar = Snackbar.make(rootView, context.getString(R.string.txt_save), Snackbar.LENGTH_SHORT)
            snackbar.view.setBackgroundColor(
                    Globals.resolveAttrData(
                            context,
                            R.attr.color_semantic_success_themed
                    )
            )
            // snackbar_text is the message view inside the Material snackbar layout, so the white
            // text colour is applied to the shown message.
            val textView = snackbar.view.findViewById<TextView>(R.id.snackbar_text)
            textView.setTextColor(
                    ContextCompat.getColor(
                            context,
                            R.color.white
                    ))
            snackbar.show()
        }
    }

    abstract fun bind(complexItem: ComplexItem)
}
