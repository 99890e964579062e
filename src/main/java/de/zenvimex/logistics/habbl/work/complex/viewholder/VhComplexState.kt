/*
 * Binds a State row and acts on clicks. bind saves the state's parent, then sets the title and an
 * optional subtitle with padding to match. It also highlights the selected card and counts
 * children. On click, a state with children and a parent records its title as the parent's note
 * and opens a FrgStateComplex for the next level. Any other state applies its state transition,
 * confirms with a snackbar and pops the back stack. Globals.isReady is set true on the drill-down
 * path and false after a selection.
 */
package de.zenvimex.logistics.habbl.work.complex.viewholder

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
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
import de.zenvimex.logistics.habbl.work.database.types.State
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate
import de.zenvimex.logistics.habbl.work.helper.Translator
import de.zenvimex.logistics.habbl.work.kotlinextension.dpToPx

class VhComplexState(
    itemView: View,
    private val adapter: ComplexItemAdapter,
    private val element: Element,
    private val configuration: Configuration,
) : VhComplexItem(itemView, adapter) {

    private fun persistState(
        parent: State?,
        databaseWrapper: DatabaseWrapper
    ) {
        // A null parent makes this a no-op, so states without a parent save nothing.
        parent?.save(databaseWrapper)
    }

    private fun onStateClick(
        holder: VhComplexState,
        count: Int,
        parent: State?,
        state: State,
        complexItem: ComplexItem,
        view: View
    ) {
        if (holder.itemView.isEnabled && holder.itemView.isClickable) {
            holder.itemView.isEnabled = false
            holder.itemView.isClickable = false
            // Both conditions are required. A state with children but no parent falls through to
            // selection like a leaf; for example, count 2 with a null parent goes to
            // onStateSelected.
            if (count > 0 && parent != null) {
                Globals.isReady = true
                // The parent's note is set to the title of the branch taken and is written by the
                // update in the transaction below, before the next level opens.
                parent.note = state.title
                App.database.executeTransaction {
                    holder.updateState(parent, it)
                }

                val frgState = FrgStateComplex.newInstanceWithPath(
                    complexItem,
                    holder.adapter.element,
                    false,
                    holder.adapter.fragment?.getColoredPathIds()
                )
                complexItem.showFragment(frgState, holder.adapter.activity)
            } else {
                holder.onStateSelected(state)
            }
        }
    }

    private fun updateState(
        parent: State,
        databaseWrapper: DatabaseWrapper
    ) {
        parent.update(databaseWrapper)
    }

    private fun onStateSelected(state: State) {
        // The snackbar is shown before the transition runs, and it appears whether or not the
        // transition is applied.
        showSaveSnackbar()
        App.database.executeTransaction {
            translateState(this, state, it)
        }
        // The back-stack pop happens only while the app is in the foreground, but isReady is reset
        // either way.
        if (App.getInstance().lifecycleHandler.isInForeground()) {
            adapter.activity?.supportFragmentManager?.popBackStack(
                "backstackState",
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        }
        Globals.isReady = false
    }

    private fun translateState(
        holder: VhComplexState,
        state: State,
        databaseWrapper: DatabaseWrapper
    ) {
        // The configuration is read again from the element inside the transaction rather than
        // taken from the constructor. With no configuration, or with readModeConfigActive set, no
        // transition is applied.
        val configuration = holder.element.getConfiguration(databaseWrapper)
        if (configuration != null && !configuration.readModeConfigActive) {
            // The state is passed as both receiver and first argument, together with its own
            // stateString and a new Translator.
            state.applyStateTransition(
                state,
                state.stateString,
                "",
                Translator(),
                holder.element,
                true,
                databaseWrapper,
                false,
                false
            )
        }
    }

    override fun bind(complexItem: ComplexItem) {
        val state = complexItem.getModel() as? State ?: return

        val parent = state.parent
        // This runs on every bind, so each time a row is bound its parent is saved again.
        App.database.executeTransaction { databaseWrapper ->
            persistState(parent, databaseWrapper)
        }

        itemView.findViewById<TextViewTranslate>(WorkR.id.tvStateTitle)
            .bindValue(state.title, state, configuration)

        // A null or empty translated subtitle hides the subtitle view. Vertical padding is 22 dp
        // with a subtitle and 28 dp without. Both left and right padding take the layout's current
        // start padding.
        val subtitleText = Translator().translate(state.subtitle, configuration)
        if (!subtitleText.isNullOrEmpty()) {
            itemView.findViewById<TextViewTranslate>(WorkR.id.tvStateSubtitle).visibility = View.VISIBLE
            itemView.findViewById<TextViewTranslate>(WorkR.id.tvStateSubtitle).text = subtitleText
            itemView.findViewById<ConstraintLayout>(WorkR.id.clStateContent)?.setPadding(
                ViewCompat.getPaddingStart(itemView.findViewById<ConstraintLayout>(WorkR.id.clStateContent)),
                dpToPx(22),
                ViewCompat.getPaddingStart(itemView.findViewById<ConstraintLayout>(WorkR.id.clStateContent)),
                dpToPx(22)
            )
        } else {
            itemView.findViewById<TextViewTranslate>(WorkR.id.tvStateSubtitle).visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(WorkR.id.clStateContent)?.setPadding(
                ViewCompat.getPaddingStart(itemView.findViewById<ConstraintLayout>(WorkR.id.clStateContent)),
                dpToPx(28),
                ViewCompat.getPaddingStart(itemView.findViewById<ConstraintLayout>(WorkR.id.clStateContent)),
                dpToPx(28)
            )
        }

        // The highlight uses the same colour rule as KvState rows, so only the row whose id equals
        // adapter.selectedId is tinted.
        if (state.id == adapter.selectedId) {
            setCardColor(
                Globals.resolveAttrData(
                    itemView.context,
                    R.attr.color_primary_15_themed
                )
            )
        } else {
            setCardColor(ContextCompat.getColor(itemView.context, R.color.white))
        }

        // The child count is converted to Int and captured here. The click listener uses this
        // value rather than recounting at click time.
        val count = state.countChildren().toInt()
        if (count > 0) {
            itemView.findViewById<IconicsImageView>(WorkR.id.ivStateChildren)?.visibility = View.VISIBLE
        } else {
            itemView.findViewById<IconicsImageView>(WorkR.id.ivStateChildren)?.visibility = View.GONE
        }

        // The listener is replaced on every bind so that it captures the current state, parent and
        // count.
        itemView.setOnClickListener {
            onStateClick(this, count, parent, state, complexItem, it)
        }
    }
}
