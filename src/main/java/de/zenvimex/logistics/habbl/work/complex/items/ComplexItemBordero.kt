/*
 * Wraps a BorderoPosition as a top-level item of the scan hierarchy, parallel to the barcode item.
 * It is its own root and its one-element path. Its children are the position's KvStates from
 * getKvStatesWithoutParents, each wrapped in a ComplexItemKvState, and they are collected inside
 * an App.database transaction.
 */
package de.zenvimex.logistics.habbl.work.complex.items

import com.raizlabs.android.dbflow.structure.BaseModel

import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.BorderoPosition
import de.zenvimex.logistics.habbl.work.helper.App

class ComplexItemBordero(private val borderoPos: BorderoPosition) : ComplexItemScan() {
    override fun getModel(): BaseModel {
        return borderoPos
    }

    override fun getChildren(): List<ComplexItem> {
        val children = arrayListOf<ComplexItem>()
        App.database.executeTransaction {
            borderoPos.getKvStatesWithoutParents(it).forEach { kv ->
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
        return borderoPos.id
    }

    override fun getPath(): MutableList<ComplexItem> {
        return mutableListOf<ComplexItem>(this)
    }

    override fun getRootItem(): ComplexItem {
        return this
    }

    /**
     * Key and id come from the same number, e.g. id 42 gives key "42". findPathIds matches this
     * item by that string and never needs to load the model here.
     */
    override fun getKey(): String? {
        return borderoPos.id.toString()
    }

    override val description: String?
        get() {
            var element: Element? = null
            // The captured var carries the element out of the transaction; resolveTitle is only
            // called when an element was found, otherwise the description stays null.
            App.database.executeTransaction {
                element = borderoPos.findElement(it)
            }
            return if (element != null)
                element!!.resolveTitle()
            else null
        }

}
