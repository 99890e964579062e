package de.zenvimex.logistics.habbl.work.complex

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.habbl.R

import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.complex.items.ComplexItem
import de.zenvimex.logistics.habbl.work.complex.items.ComplexItemBarcode
import de.zenvimex.logistics.habbl.work.complex.items.ComplexItemBordero
import de.zenvimex.logistics.habbl.work.complex.items.ComplexItemCargoScan
import de.zenvimex.logistics.habbl.work.complex.items.ComplexItemKvState
import de.zenvimex.logistics.habbl.work.complex.items.ComplexItemState
import de.zenvimex.logistics.habbl.work.complex.viewholder.VhComplexItem
import de.zenvimex.logistics.habbl.work.complex.viewholder.VhComplexKvState
import de.zenvimex.logistics.habbl.work.complex.viewholder.VhComplexState
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element

class ComplexItemAdapter(
        private val currentState: ComplexItem,
        private val states: List<ComplexItem>,
        var activity: HabblActivity?,
        var element: Element,
        private val configuration: Configuration,
        val fragment: FrgStateComplex?
) : RecyclerView.Adapter<VhComplexItem>() {

    var selectedId: Long = -1
        private set

    /**
     * Each row binds the item at the same position in states, so the list order given by the
     * caller is the on-screen order.
     */
    override fun onBindViewHolder(viewHolder: VhComplexItem, position: Int) = viewHolder.bind(this.states[position])

    /**
     * The view holder type depends only on the kind of currentState, never on viewType, so every
     * row of one adapter uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VhComplexItem = when {
        currentState is ComplexItemKvState || currentState is ComplexItemBarcode || currentState is ComplexItemBordero || currentState is ComplexItemCargoScan -> VhComplexKvState(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.item_complex_kv_state, parent, false),
                this, this.element, this.configuration)
        currentState is ComplexItemState -> VhComplexState(LayoutInflater.from(parent.context).inflate(
                R.layout.item_state_complex, parent, false),
                this, this.element, this.configuration)
        else -> VhComplexState(LayoutInflater.from(parent.context).inflate(
                R.layout.item_state_complex, parent, false),
                this, this.element,
                this.configuration)
    }

    /**
     * Stores the id even when no item in states carries it, so selectedId can name an item that is
     * not shown.
     */
    fun selectById(id: Long){
        selectedId = id

        // Stops at the first match, so with duplicate ids only the earliest position gets k.
        states.forEachIndexed { index, s ->
            if (s.id == selectedId) {
                notifyItemChanged(index)
                return
            }
        }
    }

    /**
     * An empty states list gives zero rows, and selectById then only stores the id.
     */
    override fun getItemCount(): Int = states.size
}
