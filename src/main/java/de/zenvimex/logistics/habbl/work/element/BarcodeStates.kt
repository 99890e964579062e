/*
 * Shows the three barcode counters (total, not OK, OK) from the barcode_states layout. Its init
 * inflates first, then sets the icons, then applies XML attributes through the base class. Both of
 * those later steps force-unwrap lookups done through this class's cached findChildView.
 */
package de.zenvimex.logistics.habbl.work.element

import com.mikepenz.iconics.utils.icon
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.habbl.R
import com.mikepenz.iconics.view.IconicsImageView
import de.zenvimex.logistics.habbl.work.R as WorkR
import java.util.LinkedHashMap

open class BarcodeStates(context: Context, attrs: AttributeSet?) : BarcodeStatesLayout(context, attrs) {
    /**
     * Declared before the init block, so the map exists when init calls findChildView.
     */
    val viewCache = LinkedHashMap<Int, View>()

    init {
        inflateLayout()
        bindIcons()
        readAttributes(context, attrs)
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.barcode_states, this, true)
    }

    private fun bindIcons() {
        findChildView(WorkR.id.llCodeCount)!!.findViewById<IconicsImageView>(WorkR.id.ivStateIcon).icon?.icon(context.getString(R.string.icon_barcode))
        findChildView(WorkR.id.llNotOkCount)!!.findViewById<IconicsImageView>(WorkR.id.ivStateIcon).icon?.icon(context.getString(R.string.icon_work))
        findChildView(WorkR.id.llOkCount)!!.findViewById<IconicsImageView>(WorkR.id.ivStateIcon).icon?.icon(context.getString(R.string.icon_check_circle))
    }

    // looks child views up once and caches them by id
    override fun findChildView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            // A miss is not cached, so later calls search the view tree again.
            if (view == null) {
                return null
            }
            viewCache[id] = view
        }
        return view
    }
}
