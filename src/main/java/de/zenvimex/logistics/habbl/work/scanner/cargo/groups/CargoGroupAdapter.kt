/*
 * Inflates one group row per CargoGroupModel and binds it through CargoGroupVh. The adapter passes
 * itself to each holder so the holder can reach the element and scanner.
 */
package de.zenvimex.logistics.habbl.work.scanner.cargo.groups

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.habbl.R
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.element.cargoscan.ScanLogicCargoScan

class CargoGroupAdapter(private var items: List<CargoGroupModel>?, private var configuration: Configuration?, private val scanLogic: ScanLogicCargoScan?, val element: Element?, val scanner: ActCodeScanner?) : RecyclerView.Adapter<CargoGroupVh>() {

    /**
     * Read once at construction and passed to every holder as displayMode. Defaults to 1 when
     * element or cargoScan is null.
     */
    private val itemSpan = element?.cargoScan?.groupSummaryPosition ?: 1

    override fun onBindViewHolder(viewHolder: CargoGroupVh, position: Int) {
        // A null list or null entry skips binding and leaves the holder unchanged.
        items?.get(position)?.let { viewHolder.bind(it) }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CargoGroupVh {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.cargo_scan_filter_group, viewGroup, false)
        return CargoGroupVh(view, configuration, displayMode = itemSpan, adapter = this)
    }

    override fun getItemCount(): Int = items?.size ?: 0
}
