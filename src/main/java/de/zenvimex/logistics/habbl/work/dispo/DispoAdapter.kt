/*
 * Backs a RecyclerView with its own list of Disposition, creating holders from list_item_dispo and
 * passing each one the lifecycle owner and this adapter. replaceList swaps the whole list and lets
 * DiffUtil work out fine-grained change notifications; the remove methods take out one entry by
 * position or by matching id.
 */
package de.zenvimex.logistics.habbl.work.dispo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.habbl.R
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class DispoAdapter constructor(
    private val lifecycleOwner: LifecycleOwner
) :
    RecyclerView.Adapter<DispositionViewHolder>() {

    private val dispositions = ArrayList<Disposition>()

    /**
     * Scans linearly and matches on id only, returning the first hit or -1 when none matches.
     */
    private fun indexOf(disposition: Disposition): Int {
        dispositions.forEachIndexed { index, dispo ->
            if (dispo.id == disposition.id) {
                return index
            }
        }
        return -1
    }

    override fun onBindViewHolder(viewHolder: DispositionViewHolder, position: Int) {
        viewHolder.bind(dispositions[position])
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): DispositionViewHolder {
        return DispositionViewHolder(
            lifecycleOwner,
            this,
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.list_item_dispo,
                viewGroup,
                false
            )
        )
    }

    fun removeItem(position: Int) {
        // A position outside the list is logged and ignored, and nothing is sent to the
        // RecyclerView.
        try {
            dispositions.removeAt(position)
            notifyItemRemoved(position)
        } catch (e: IndexOutOfBoundsException) {
            Logger.debug(DispoAdapter::class.java, "DispoAdapter: $position $e")
        }
    }

    fun removeDisposition(disposition: Disposition) {
        val indexOfDispo = this.indexOf(disposition)
        if (indexOfDispo != -1) {
            this.removeItem(indexOfDispo)
        }
    }

    fun replaceList(newList: ArrayList<Disposition>) {
        // The diff has to run before clear(), because DispoDiffUtil holds a reference to this same
        // list and would otherwise see it empty.
        val diffUtilResult = DiffUtil.calculateDiff(DispoDiffUtil(dispositions, newList))
        dispositions.clear()
        dispositions.addAll(newList)
        // Dispatched only after the contents are swapped, so getItemCount already reports the new
        // size when the RecyclerView applies the updates.
        diffUtilResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return dispositions.size
    }


}
