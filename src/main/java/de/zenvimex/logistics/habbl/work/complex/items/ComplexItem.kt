package de.zenvimex.logistics.habbl.work.complex.items

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.habbl.R
import com.raizlabs.android.dbflow.structure.BaseModel
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.complex.FrgStateComplex
import de.zenvimex.logistics.habbl.work.helper.App

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReference

/**
 * Describes an entity that is used as a leaf or a link in a complex hierarchy.
 *
 * It describes the following properties:
 * Long [getId], String [getKey], optional [getTitle], optional [description].
 * Optionally [getSubtitle] could also be specified.
 * And it can also have [getChildren].
 *
 * A fragment for the item can be shown via [showFragment]
 *
 */
abstract class ComplexItem : Serializable, Comparable<ComplexItem> {
    /**
     * The encapsulated database model of the item.
     */
    abstract fun getModel(): BaseModel

    /**
     * Returns a list of all the children. (Empty if there are no children)
     */
    abstract fun getChildren(): List<ComplexItem>

    /**
     * Optional title of the item
     */
    abstract fun getTitle(): String?

    /**
     * ID of the item's database model.
     */
    abstract fun getId(): Long

    /**
     * Used to identify specific items if applicable. See [findPathIds]
     */
    abstract fun getKey(): String?

    /**
     * Optional description of the item.
     */
    abstract val description: String?

    /**
     * Returns the path of items from this item up to the root.
     */
    abstract fun getPath(): List<ComplexItem>

    /**
     * The highest item in the path hierarchy
     */
    abstract fun getRootItem(): ComplexItem

    /**
     * Optional subtitle of the item
     */
    abstract fun getSubtitle(): String?

    /**
     * Replaces the content frame with [fragment] and adds the transaction to the back stack.
     */
    fun showFragment(fragment: HabblFragment, activity: FragmentActivity?) {
        // With no activity there is no fragment manager, so nothing is shown and nothing is added
        // to the back stack.
        val fm = getFragmentManager(activity) ?: return
        fm.beginTransaction()
            .setCustomAnimations(0, R.anim.fade_out, 0, R.anim.fade_out)
            .replace(R.id.content_frame, fragment, "${fragment.hashCode()}")
            .addToBackStack("backstackState")
            .commitAllowingStateLoss()
    }

    open fun getFragmentManager(activity: FragmentActivity?): FragmentManager? {
        return if (activity != null) activity.supportFragmentManager else null
    }

    fun loadBaseModel(databaseWrapper: DatabaseWrapper) {
        this.getModel().load(databaseWrapper)
    }

    abstract fun attachTo(activity: FragmentActivity?, complex: FrgStateComplex?)

    abstract fun detachFrom(activity: FragmentActivity?, complex: FrgStateComplex?)

    /** Returns the ids from the item with [key] up to this item, or an empty list if no such item is found. */
    open fun findPathIds(key: String?): ArrayList<Long> {
        // A null or empty key never matches, so the tree is not walked and no database work is
        // done.
        if (key.isNullOrEmpty()) return arrayListOf()
        val list = arrayListOf<Long>()
        // The lookup result is written inside the database callback, so it is held in a reference
        // that outlives the lambda.
        val itemRef = AtomicReference<ComplexItem?>()
        App.database.executeTransaction { dbWrapper ->
            itemRef.set(findItemPath(this, key, dbWrapper, list))
        }
        // Ids are appended while the search unwinds, so a failed search returns a fresh empty
        // list.
        return if (itemRef.get() != null) list else arrayListOf()
    }

    /**
     * Depth-first search that stops at the first match; ids are added from the matching item back
     * up to the starting item.
     */
    private fun findItemPath(
        item: ComplexItem,
        keyToSearch: String?,
        dbWrapper: DatabaseWrapper,
        list: ArrayList<Long>
    ): ComplexItem? {
        // A null key may only mean the model has not been loaded yet, so it is loaded before the
        // key is compared.
        if (item.getKey() == null)
            item.loadBaseModel(dbWrapper)
        // A null key never matches, even when the searched key is null.
        if (item.getKey() != null && item.getKey() == keyToSearch) {
            list.add(item.getId())
            return item
        }
        var foundItem: ComplexItem? = null
        for (it in item.getChildren()) {
            // Once a child subtree matches, the remaining siblings are skipped, so each ancestor
            // id is appended exactly once.
            if (foundItem != null) break
            foundItem = findItemPath(it, keyToSearch, dbWrapper, list)
            if (foundItem != null)
                // The parent id is added only after its matching descendant, so the list runs leaf
                // first, root last.
                list.add(item.getId())
        }
        return foundItem
    }
}
