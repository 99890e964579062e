/*
 * Wraps a State as a node of a hierarchy built from State.parent and State.states. getPath loads
 * each state inside one database transaction and climbs the parents. Ordering puts
 * ComplexItemState items before other item kinds, and attaching to an activity does nothing for
 * this type.
 */
package de.zenvimex.logistics.habbl.work.complex.items

import androidx.fragment.app.FragmentActivity

import com.raizlabs.android.dbflow.structure.BaseModel
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.complex.FrgStateComplex
import de.zenvimex.logistics.habbl.work.database.types.State
import de.zenvimex.logistics.habbl.work.helper.App

class ComplexItemState(private val state: State) : ComplexItem() {
    private fun collectPath(
        state: State,
        pathList: MutableList<ComplexItem>,
        dbWrapper: DatabaseWrapper
    ) {
        // The state is loaded before its parent is read. The list runs from this item up to the
        // topmost parent, e.g. [child, parent, root].
        state.load(dbWrapper)
        pathList.add(ComplexItemState(state))
        if (state.parent != null)
            collectPath(state.parent!!, pathList, dbWrapper)
    }

    override fun getModel(): BaseModel {
        return state
    }

    override fun getChildren(): List<ComplexItem> {
        val children = arrayListOf<ComplexItem>()
        // Children are read straight from state.states, with no transaction or load, and come back
        // in that list's order.
        state.states.forEach { children.add(ComplexItemState(it)) }
        return children
    }

    override fun getTitle(): String? {
        return state.previousState
    }

    override fun getId(): Long {
        return state.id
    }

    /**
     * findPathIds matches states by stateString. When it is null, the model is loaded and the
     * string is read again.
     */
    override fun getKey(): String? {
        return state.stateString
    }

    override fun getPath(): MutableList<ComplexItem> {
        val list = arrayListOf<ComplexItem>()
        App.database.executeTransaction {
            collectPath(state, list, it)
        }
        return list
    }

    override fun attachTo(activity: FragmentActivity?, complex: FrgStateComplex?) {
    }

    override fun detachFrom(activity: FragmentActivity?, complex: FrgStateComplex?) {
    }

    /**
     * Two states compare by State's own order. Against any other item kind, this one reports
     * itself as smaller.
     */
    override fun compareTo(other: ComplexItem): Int {
        return if (other is ComplexItemState) state.compareTo(other.state) else -1
    }

    override fun getRootItem(): ComplexItemState {
        val rootItem = state.getRootState(state)
        // Falls back to this item when getRootState returns null.
        return if (rootItem != null) ComplexItemState(rootItem) else this
    }

    override fun getSubtitle(): String? {
        return state.subtitle
    }

    /**
     * The description comes from state.title, while the title above comes from previousState.
     */
    override val description: String?
        get() = state.title
}
