package de.zenvimex.logistics.habbl.work.location.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.zenvimex.logistics.habbl.work.kotlinextension.setSafeOnClickListener
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import kotlinx.android.synthetic.main.item_map_view_type.view.*

class VhMapViewType(private val adapter: MapViewTypeAdapter?, itemView: View) : RecyclerView.ViewHolder(itemView) {

    // This is null until bind runs; a click before binding would store null as the map type.
    private var mapViewType: Int? = null

    fun bind(type: Int, typeLabel: String, value: Boolean) {
        mapViewType = type

        itemView.tvMapViewType?.text = typeLabel

        updateSelection(value)

        itemView.clMapViewTypeRoot?.apply { setSafeOnClickListener { onRootClick() } }
    }

    private fun onRootClick() {
        // The previous checkmark is cleared before this row's checkmark is shown, so normally only
        // one is visible.
        adapter?.clearSelection()

        itemView.ivMapViewTypeSelected?.visibility = View.VISIBLE

        val sharedPrefs: SharedPrefs = SharedPrefs.getInstance()
        sharedPrefs.mapViewType.set(mapViewType)
    }

    fun updateSelection(value: Boolean) {
        itemView.ivMapViewTypeSelected?.visibility = if (value) View.VISIBLE else View.GONE
    }
}
