/*
 * Wraps a `ChecklistItem` for a dialog, with a separate, editable `checked` state. `checked` and
 * `nullable` are copied from the item at construction, so dialog edits don't reach the item until
 * written back. Equality and hash depend only on the wrapped item.
 */
package de.zenvimex.logistics.habbl.work.dialogs

import de.zenvimex.logistics.habbl.work.database.types.ChecklistItem
import java.io.Serializable

class CheckedItem(var item: ChecklistItem) : Serializable {
    var checked: Boolean? = item.isChecked
    val nullable: Boolean? = item.isNullable

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CheckedItem

        if (item != other.item) return false

        return true
    }

    override fun hashCode(): Int {
        return item.hashCode()
    }

    override fun toString(): String {
        return "CheckedItem(item=$item)"
    }
}
