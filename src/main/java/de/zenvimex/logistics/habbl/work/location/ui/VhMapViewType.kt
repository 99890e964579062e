/*
 * Binds one map view type row and handles taps on it. A tap asks the adapter to clear the row
 * marked earlier, shows this row's selection mark and stores this row's type in the mapViewType
 * preference.
 */
package de.zenvimex.logistics.habbl.work.location.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.habbl.R
import androidx.recyclerview.widget.RecyclerView
import de.zenvimex.logistics.habbl.work.kotlinextension.setSafeOnClickListener
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs

class VhMapViewType(private val adapter: MapViewTypeAdapter?, itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Null until bind runs; the tap handler stores whatever type was last bound.
     */
    private var mapViewType: Int? = null

    fun bind(type: Int, typeLabel: String, value: Boolean) {
        mapViewType = type

        itemView.findViewById<TextView>(R.id.tvMapViewType)?.text = typeLabel

        updateSelection(value)

        // The click listener is attached again on every bind, so a recycled holder acts on its
        // current type.
        itemView.findViewById<View>(R.id.clMapViewTypeRoot)?.apply { setSafeOnClickListener { onRootClick() } }
    }

    private fun onRootClick() {
        adapter?.clearSelection()

        itemView.findViewById<ImageView>(R.id.ivMapViewTypeSelected)?.visibility = View.VISIBLE

        val sharedPrefs: SharedPrefs = SharedPrefs.getInstance()
        sharedPrefs.mapViewType.set(mapViewType)
    }

    fun updateSelection(value: Boolean) {
        itemView.findViewById<ImageView>(R.id.ivMapViewTypeSelected)?.visibility = if (value) View.VISIBLE else View.GONE
    }
}
