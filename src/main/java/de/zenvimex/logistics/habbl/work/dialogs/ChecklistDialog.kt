/*
 * Shows a checklist's items as a multiple-choice dialog and writes the chosen states back to the
 * database on confirm. On confirm, unless the element's configuration is in read mode, the element
 * is marked done. Its items are then synced inside a transaction, and the element is refreshed if
 * anything changed.
 */
package de.zenvimex.logistics.habbl.work.dialogs

import android.app.Activity
import android.os.Bundle
import com.evernote.android.state.State
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.types.Checklist
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class ChecklistDialog(savedInstanceState: Bundle?, configBundle: Bundle?, activity: Activity) : MultipleChoiceDialog(savedInstanceState, configBundle, activity) {

    @State
    var checklist: Checklist? = null

    override fun showSubtitle() = true

    init {
        // With no saved state the checklist is null here, so the list starts empty.
        this.checklist = savedInstanceState?.getSerializable("checklist") as Checklist?
        if (this.itemList == null) {
            itemList = ArrayList<CheckedItem>().apply {
                checklist?.getItems()?.forEach {
                    add(CheckedItem(it))
                }
            }
        }
    }

    /**
     * Pairs dialog entries with stored items by index, so `loadItems` must return them in the
     * dialog's order and at least as many. Only items whose state differs are updated.
     */
    private fun syncChecklist(checkList: Checklist, updateRequired: AtomicBoolean, database: DatabaseWrapper) {
        val items = checkList.loadItems(database)
        if (items != null) {
            this.itemList.indices.forEach {
                val item = itemList[it]
                val currentItem = items[it]
                if (item.checked != currentItem.isChecked) {
                    currentItem.isChecked = item.checked
                    updateRequired.set(true)
                    currentItem.update(database)
                }
                // Any item left unanswered (null) undoes the `setDone(true)` made in
                // `onPositiveClick`.
                if (item.checked == null) {
                    element.setDone(false)
                }
            }
        }
        if (updateRequired.get()) {
            // Resets the revision to 0 and saves the element whenever an item changed or the
            // element had no result.
            element.revision = 0
            element.update(database)
        }
    }

    override fun onPositiveClick() {
        // Carries the configuration out of the transaction lambda.
        val config = AtomicReference<Configuration?>()
        App.database.executeTransaction { database ->
            config.set(element.getConfiguration(database))
        }
        if (config.get()?.readModeConfigActive != true) {
            // Starts as true when the element has no result yet, so the first confirmation always
            // saves and refreshes.
            val updateRequired = AtomicBoolean(!element.hasResult)
            val checklist = this.checklist
            if (checklist != null) {
                element.setDone(true)
                App.database.executeTransaction { database ->
                    syncChecklist(checklist, updateRequired, database)
                }
                if (updateRequired.get()) {
                    ElementClickHelper.refreshElement(element, closeAlertDialog = false, addClickToGuard = true)
                }
            }
        }
    }
}
