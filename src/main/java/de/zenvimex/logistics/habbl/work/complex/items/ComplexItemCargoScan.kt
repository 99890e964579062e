package de.zenvimex.logistics.habbl.work.complex.items

import com.raizlabs.android.dbflow.structure.BaseModel

import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.CargoScan
import de.zenvimex.logistics.habbl.work.helper.App

/**
 * Wraps a CargoScan as a top-level item of the scan hierarchy: its own root and its single-item
 * path. Its children are the scan's KvStates in the order getKvStatesOrdered yields them, each
 * wrapped in a ComplexItemKvState. Those children are read inside an App.database transaction.
 */
class ComplexItemCargoScan(private val cargoScan: CargoScan) : ComplexItemScan() {
    override fun getModel(): BaseModel {
        return cargoScan
    }

    override fun getChildren(): List<ComplexItem> {
        val children = arrayListOf<ComplexItem>()
        App.database.executeTransaction {
            // Unlike the barcode and bordero items, children keep the order given by
            // getKvStatesOrdered, and that order is what the UI lists.
            cargoScan.getKvStatesOrdered(it).forEach { kv ->
                children.add(
                    ComplexItemKvState(
                        kv
                    )
                )
            }
        }
        return children
    }

    override fun getTitle(): String? {
        return null
    }

    override fun getId(): Long {
        return cargoScan.id
    }

    override fun getPath(): MutableList<ComplexItem> {
        return mutableListOf<ComplexItem>(this)
    }

    override fun getRootItem(): ComplexItem {
        return this
    }

    /**
     * The key is the id as a string, so it is never null and findPathIds compares it without
     * loading the model.
     */
    override fun getKey(): String? {
        return cargoScan.id.toString()
    }

    override val description: String?
        get() {
            var element: Element? = null
            // The element is written from inside the lambda and read after the transaction; a
            // missing element gives a null description.
            App.database.executeTransaction {
                element = cargoScan.findElement(it)
            }
            return if (element != null)
                element!!.resolveTitle()
            else null
        }
}
