/*
 * Shows a list of ScanLogicCargoBarcode items in a RecyclerView. Each row is inflated from
 * item_barcode_cargo and filled by VhCargoBarcode.bind, together with the shared configuration,
 * one Translator and the owning FrgCargoBarcode. The list passed in stays the backing data:
 * getItemCount and onBindViewHolder read it, and updateItems changes it in place.
 */
package de.zenvimex.logistics.habbl.work.scanner.cargo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.habbl.R
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.helper.Translator
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.element.cargoscan.ScanLogicCargoBarcode

class CargoBarcodeAdapter(
    private val cargoBarcodeLogicList: MutableList<ScanLogicCargoBarcode>,
    private val configuration: Configuration?,
    private val frgCargoBarcode: FrgCargoBarcode
) : RecyclerView.Adapter<VhCargoBarcode>() {
    /**
     * One Translator is made per adapter and handed to every bound row.
     */
    private val translator = Translator()
    override fun onBindViewHolder(holder: VhCargoBarcode, position: Int) {
        holder.bind(
            item = cargoBarcodeLogicList[position],
            configuration = configuration,
            translator = translator,
            frgCargoBarcode = frgCargoBarcode
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VhCargoBarcode {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_barcode_cargo, parent, false)
        return VhCargoBarcode(view as ViewGroup)
    }

    override fun getItemCount(): Int = cargoBarcodeLogicList.size

    fun updateItems(cbl: List<ScanLogicCargoBarcode>) {
        // The old rows are announced as removed before the new ones are inserted, so the list's
        // count stays in step with the backing list.
        val removedCount = cargoBarcodeLogicList.size
        cargoBarcodeLogicList.clear()
        notifyItemRangeRemoved(0, removedCount)
        // Each item is added and announced one at a time, so after the loop the count equals
        // cbl.size; an empty cbl leaves the list empty.
        cbl.forEachIndexed { index, scanLogicCargoBarcode ->
            cargoBarcodeLogicList.add(scanLogicCargoBarcode)
            notifyItemInserted(index)
        }
    }
}
