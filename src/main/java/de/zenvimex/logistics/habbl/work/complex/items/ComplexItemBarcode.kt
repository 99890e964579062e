/*
 * Wraps a Barcode model as a top-level item of the scan hierarchy. It is its own root and its
 * whole path, and its children are the KvStates that getKvStatesWithoutParents returns, each
 * wrapped in a ComplexItemKvState. Every database read runs inside an App.database transaction.
 */
package de.zenvimex.logistics.habbl.work.complex.items

import com.raizlabs.android.dbflow.structure.BaseModel

import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.Barcode
import de.zenvimex.logistics.habbl.work.helper.App

class ComplexItemBarcode(private val barcode: Barcode) : ComplexItemScan() {
    override fun getModel(): BaseModel {
        return barcode
    }

    override fun getChildren(): List<ComplexItem> {
        // The list is filled inside the transaction and returned after it ends, so callers always
        // get a list, which is empty when the barcode has no such states.
        val children = arrayListOf<ComplexItem>()
        App.database.executeTransaction {
            barcode.getKvStatesWithoutParents(it).forEach { kv ->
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
        return barcode.id
    }

    override fun getPath(): MutableList<ComplexItem> {
        return mutableListOf<ComplexItem>(this)
    }

    override fun getRootItem(): ComplexItem {
        return this
    }

    /**
     * The id string is never null, so findPathIds never loads the model first when it visits this
     * item.
     */
    override fun getKey(): String? {
        return barcode.id.toString()
    }

    override val description: String?
        get() {
            var element: Element? = null
            // The lambda assigns the outer var, so the element is read after the transaction
            // returns; when no element is found the description is null.
            App.database.executeTransaction {
                element = barcode.findElement(it)
            }
            return if (element != null)
                element!!.resolveTitle()
            else null
        }
}
