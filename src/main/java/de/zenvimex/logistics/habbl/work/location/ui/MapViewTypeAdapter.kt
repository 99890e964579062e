/*
 * Supplies the four Google Maps view types as rows, each with a localized label and marked when it
 * equals the stored mapViewType preference. The stored value is read once, when the adapter is
 * built, so later preference writes do not change which row onBindViewHolder marks. When a row is
 * tapped, its holder calls clearSelection, which hides the mark on the holder remembered during
 * binding.
 */
package de.zenvimex.logistics.habbl.work.location.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap.MAP_TYPE_HYBRID
import com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL
import com.google.android.gms.maps.GoogleMap.MAP_TYPE_SATELLITE
import com.google.android.gms.maps.GoogleMap.MAP_TYPE_TERRAIN
import com.habbl.R
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs

class MapViewTypeAdapter(private val context: Context) : RecyclerView.Adapter<VhMapViewType>() {

    companion object {
        /**
         * The order of this list fixes the row positions: position 0 is normal and position 3 is
         * hybrid.
         */
        private val mapViewTypes = listOf(MAP_TYPE_NORMAL, MAP_TYPE_SATELLITE, MAP_TYPE_TERRAIN, MAP_TYPE_HYBRID)
    }
    private val selectedType: Int = SharedPrefs.getInstance().mapViewType.get()

    private var selectedHolder: VhMapViewType? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VhMapViewType {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_map_view_type, parent, false) as ViewGroup
        return VhMapViewType(this, view)
    }

    override fun getItemCount(): Int {
        return mapViewTypes.size
    }

    override fun onBindViewHolder(holder: VhMapViewType, position: Int) {
        val type = mapViewTypes[position]

        // Example: if the stored type is MAP_TYPE_TERRAIN, only position 2 binds with value true,
        // and its holder becomes selectedHolder.
        val value = selectedType == type
        val typeLabel = getTypeLabel(type)
        if (value) {
            selectedHolder = holder
        }

        holder.bind(typeLabel = typeLabel, type = type, value = value)
    }

    private fun getTypeLabel(type: Int): String {
        // A type outside the four constants gets an empty label, but the fixed list above never
        // supplies one.
        return when (type) {
            MAP_TYPE_NORMAL -> context.getString(R.string.txt_map_view_type_normal)
            MAP_TYPE_SATELLITE -> context.getString(R.string.txt_map_view_type_satellite)
            MAP_TYPE_TERRAIN -> context.getString(R.string.txt_map_view_type_terrain)
            MAP_TYPE_HYBRID -> context.getString(R.string.txt_map_view_type_hybrid)
            else -> ""
        }
    }

    fun clearSelection() {
        selectedHolder?.updateSelection(value = false)
    }
}
