/*
 * Shows a stack-sort element with no extra text. bind reloads the element's stack sort from the
 * database in a synchronous transaction and hides Y7. Because isClickable is always true, every
 * tap opens the stack sort through ElementClickHelper.
 */
package de.zenvimex.logistics.habbl.work.element

import android.view.View
import android.view.ViewGroup
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.StackSort
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslateIcons

internal class ElementStackSort(rootView: ViewGroup, elementAdapter: ElementAdapter) : ElementBaseViewHolder(rootView, elementAdapter) {

    /**
     * Reads the stack sort's stored fields into the model through the wrapper.
     */
    private fun saveInTransaction(stackSort: StackSort, databaseWrapper: DatabaseWrapper) {
        stackSort.load(databaseWrapper)
    }

    override fun bind(e: Element) {
        super.bind(e)
        childLayout.tag = ElementStackSort::class.java.simpleName

        // When the element has no stack sort the load is skipped, but Y7 is still hidden.
        element?.stackSort?.apply {
            App.getDatabase().executeTransaction { databaseWrapper -> saveInTransaction(this, databaseWrapper) }
        }
        itemView.findViewById<TextViewTranslateIcons>(R.id.Y7).visibility = View.GONE
    }

    override val isClickable: Boolean
        get() = true

    override fun onElementClick(elementClickHelper: ElementClickHelper) {
        elementClickHelper.openStackSort(element)
    }
}
