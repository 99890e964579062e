/*
 * Inside one database transaction, marks exactly one checklist item of an element as checked and
 * all the others as unchecked. If any item changed, the element is then flagged done and
 * refreshed.
 */
package de.zenvimex.logistics.habbl.work.helper

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.ChecklistItem

fun applyChecklistSelection(element: Element?, item: ChecklistItem?) {
    if (item != null && element != null && element.checklist != null) {
        App.getDatabase().executeTransaction { databaseWrapper -> updateChecklistItems(element, item, databaseWrapper) }
    }
}

private fun updateChecklistItems(element: Element, item: ChecklistItem, databaseWrapper: DatabaseWrapper) {
    element.save(databaseWrapper)
    element.checklist!!.save(databaseWrapper)
    val items: List<ChecklistItem?>? = element.checklist!!.loadItems(databaseWrapper)
    var hasChanges = false
    if (items != null) {
        for (anyItem in items) {
            // Items are matched by key, so the passed item does not have to be the same instance
            // as the loaded one.
            val isSelected: Boolean = anyItem!!.key == item.key
            // Items whose checked value is null are set as well and count as a change.
            if (anyItem.isChecked != isSelected) {
                anyItem.isChecked = isSelected
                anyItem.save(databaseWrapper)
                hasChanges = true
            }
        }
    }
    // Nothing is refreshed when the chosen item was already the only checked one.
    if (hasChanges) {
        element.setDone(true)
        element.revision = 0
        ElementClickHelper.refreshElement(element, false, true)
    }
}
