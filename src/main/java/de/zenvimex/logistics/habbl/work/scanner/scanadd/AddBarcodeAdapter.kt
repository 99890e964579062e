/*
 * Shows a list of CheckListModel rows in a RecyclerView. It inflates a checkbox barcode row for
 * each position and hands that position's model to FrgScanCodeVh for binding. A null list is
 * treated as an empty one.
 */
package de.zenvimex.logistics.habbl.work.scanner.scanadd

import android.view.LayoutInflater
import android.view.ViewGroup
import com.habbl.R
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.interfaces.IRecyclerViewAdapter
import de.zenvimex.logistics.habbl.work.interfaces.IViewHolder
import de.zenvimex.logistics.habbl.work.scanner.CheckListModel
import org.apache.commons.lang3.NotImplementedException

class AddBarcodeAdapter(private val items: List<CheckListModel>?, private val configuration: Configuration?) : IRecyclerViewAdapter() {
    override fun bindItem(position: Int, configuration: Configuration) {
        throw NotImplementedException("")
    }

    override fun setSelectedPosition(position: Int) {
        throw NotImplementedException("")
    }

    override fun onBindViewHolder(viewHolder: IViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder below only builds FrgScanCodeVh. With a null
        // list, nothing is bound.
        val vh = viewHolder as FrgScanCodeVh
        items?.let { vh.bind(it[position]) }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): IViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_scan_barcode_checkbox, viewGroup, false)
        return FrgScanCodeVh(view, configuration)
    }

    /**
     * A null items list reports zero rows, so the list shows no entries.
     */
    override fun getItemCount() = items?.size ?: 0
}
