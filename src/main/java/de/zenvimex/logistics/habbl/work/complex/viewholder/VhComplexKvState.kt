package de.zenvimex.logistics.habbl.work.complex.viewholder

import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.habbl.R
import com.mikepenz.iconics.view.IconicsImageView
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.R as WorkR
import de.zenvimex.logistics.habbl.work.complex.ComplexItemAdapter
import de.zenvimex.logistics.habbl.work.complex.FrgStateComplex
import de.zenvimex.logistics.habbl.work.complex.items.ComplexItem
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.KvState
import de.zenvimex.logistics.habbl.work.events.ComplexItemSelectedEvent
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

class VhComplexKvState(
    itemView: View,
    private val adapter: ComplexItemAdapter,
    private val element: Element,
    private val configuration: Configuration,
) : VhComplexItem(itemView, adapter) {

    private fun loadChildSize(
        count: Ref.LongRef,
        kvState: KvState,
        databaseWrapper: DatabaseWrapper
    ) {
        count.element = kvState.countStates(databaseWrapper)
    }

    private fun onItemClick(
        holder: VhComplexKvState,
        count: Ref.LongRef,
        complexItem: ComplexItem,
        view: View
    ) {
        // The view is disabled before acting so a second tap on the same holder does nothing;
        // nothing here re-enables it.
        if (holder.itemView.isEnabled && holder.itemView.isClickable) {
            holder.itemView.isEnabled = false
            holder.itemView.isClickable = false
            // States with children open a nested state fragment; a leaf state is selected instead.
            if (count.element > 0) {
                val frgState = FrgStateComplex.newInstanceWithPath(
                    complexItem,
                    holder.adapter.element,
                    false,
                    holder.adapter.fragment?.getColoredPathIds()
                )
                complexItem.showFragment(frgState, holder.adapter.activity)
            } else {
                holder.selectItem(complexItem)
            }
        }
    }

    private fun selectItem(item: ComplexItem) {
        EventBus.getDefault().postSticky(
            ComplexItemSelectedEvent(
                element.id,
                element.contextKey,
                item
            )
        )

        // Popping the back stack is skipped while the app is in the background, where fragment
        // transactions can fail after state is saved.
        if (App.instance.lifecycleHandler.isForeground()) {
            val fragmentManager =
                item.getFragmentManager(adapter.activity)
            // Inclusive pop removes the "backstackState" entry itself as well as everything above
            // it, closing all nested state screens.
            fragmentManager?.popBackStack("backstackState", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    private fun setViewVisible(isVisible: Boolean, view: View?) {
        // A missing view is ignored, so layouts without the optional icons still bind.
        view ?: return
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun bindStateViews(state: KvState) {
        with(state) {
            itemView.findViewById<TextViewTranslate>(WorkR.id.tvKvStateReason)?.bindValue(
                reasonText,
                state,
                configuration
            )
            setViewVisible(hasText(), itemView.findViewById(WorkR.id.ivKvStateText))
            setViewVisible(subworkflowMustBeDone, itemView.findViewById(WorkR.id.ivKvStateSubworkflow))
        }
    }

    override fun bind(complexItem: ComplexItem) {
        // Items whose model is not a KvState are left unbound, keeping whatever the recycled view
        // last showed.
        val item = complexItem.model as? KvState ?: return

        bindStateViews(item)

        if (item.id == adapter.selectedId) {
            setCardColor(
                Globals.resolveAttrData(
                    itemView.context,
                    R.attr.color_primary_15_themed
                )
            )
        } else {
            setCardColor(ContextCompat.getColor(itemView.context, R.color.white))
        }

        // Number of child states, read inside a database transaction
        val count = Ref.LongRef()
        App.database.executeTransaction {
            loadChildSize(count, item, it)
        }

        if (count.element > 0) {
            itemView.findViewById<IconicsImageView>(WorkR.id.ivKvStateChildren)?.visibility = View.VISIBLE
        } else {
            itemView.findViewById<IconicsImageView>(WorkR.id.ivKvStateChildren)?.visibility = View.GONE
        }

        itemView.setOnClickListener {
            onItemClick(this, count, complexItem, it)
        }
    }
}
