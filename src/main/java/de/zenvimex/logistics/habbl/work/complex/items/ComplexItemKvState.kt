/*
 * Wraps a KvState as a node in the scan hierarchy. States form a chain through parentState, and
 * the topmost state may point to a barcode, cargo scan or bordero position. Children come from
 * getStates, and getPath climbs the parents and ends with the scan item that owns the chain. Every
 * walk loads each state in the shared transaction before reading its parent.
 */
package de.zenvimex.logistics.habbl.work.complex.items

import com.raizlabs.android.dbflow.structure.BaseModel
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.database.types.KvState
import de.zenvimex.logistics.habbl.work.helper.App

class ComplexItemKvState(val kvState: KvState) :
    ComplexItemScan() {

    private fun findRootState(
        state: KvState,
        dbWrapper: DatabaseWrapper
    ): KvState {
        // Each state is loaded before parentState is read, so the recursion follows the stored
        // link until a state without a parent is reached.
        state.load(dbWrapper)
        val parentState = state.parentState
        return if (parentState != null) {
            findRootState(parentState, dbWrapper)
        } else state
    }

    private fun collectPathStates(state: KvState, pathList: MutableList<ComplexItem>, dbWrapper: DatabaseWrapper) {
        state.load(dbWrapper)
        // New wrappers are added from this state upward, so the path starts at this item and ends
        // at the top.
        pathList.add(ComplexItemKvState(state))
        val parentState = state.parentState
        if (parentState != null) {
            collectPathStates(parentState, pathList, dbWrapper)
        } else {
            // Only the topmost state is checked for an owning scan model. For C→B→A where A has a
            // barcode, the list becomes [C, B, A, barcode item]. If A has no such link, the list
            // ends at A.
            val foundItem: ComplexItem? = toComplexItem(state)

            if (foundItem != null) {
                pathList.add(foundItem)
            }
        }
    }

    private fun toComplexItem(state: KvState): ComplexItem? {
        var returnItem: ComplexItem? = null
        // The first non-null link wins, checked in the order barcode, cargo scan, bordero
        // position. With none set the result is null.
        when {
            state.barcode != null -> {
                state.barcode!!.load()
                returnItem = ComplexItemBarcode(state.barcode!!)
            }
            state.cargoScan != null -> {
                state.cargoScan!!.load()
                returnItem = ComplexItemCargoScan(state.cargoScan!!)
            }
            state.borderoPosition != null -> {
                state.borderoPosition!!.load()
                returnItem = ComplexItemBordero(state.borderoPosition!!)
            }
        }
        return returnItem
    }

    override fun getModel(): BaseModel {
        return kvState
    }

    override fun getChildren(): List<ComplexItem> {
        val children = arrayListOf<ComplexItem>()
        App.database.executeTransaction {
            kvState.getStates(it).forEach { kv -> children.add(ComplexItemKvState(kv)) }
        }
        return children
    }

    override fun getTitle(): String? {
        return kvState.stateName
    }

    override fun getId(): Long {
        return kvState.id
    }

    override fun getPath(): MutableList<ComplexItem> {
        val list = arrayListOf<ComplexItem>()
        App.database.executeTransaction {
            collectPathStates(kvState, list, it)
        }
        return list
    }

    override fun getRootItem(): ComplexItem {
        var rootItem = this.kvState
        // The parent chain is walked inside one transaction, and the state without a parent is
        // kept as the fallback root.
        App.database.executeTransaction {
            rootItem = findRootState(kvState, it)
        }
        val specialRoot = toComplexItem(this.kvState)
        return specialRoot ?: ComplexItemKvState(rootItem)
    }

    /**
     * Key and title are both the state name, so findPathIds matches KvStates by name. A null name
     * makes it load the model and read the name again.
     */
    override fun getKey(): String? {
        return kvState.stateName
    }

    override val description: String?
        get() = kvState.reasonText
}
