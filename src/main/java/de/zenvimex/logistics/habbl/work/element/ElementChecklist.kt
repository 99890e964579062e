/*
 * Shows a checklist element whose items are saved to the database on every bind, and opens a
 * confirm dialog for the element when it is tapped while not editable.
 */
package de.zenvimex.logistics.habbl.work.element

import android.view.View
import android.view.ViewGroup

import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslateIcons

class ElementChecklist(rootView: ViewGroup, elementAdapter: ElementAdapter) :
    ElementBaseViewHolder(rootView, elementAdapter) {
    override val isClickable: Boolean
        get() = !isEditable

    override fun onElementClick(elementClickHelper: ElementClickHelper) {
        elementClickHelper.showConfirmDialog(element)
    }

    override fun bind(e: Element) {
        super.bind(e)
        childLayout.tag = ElementChecklist::class.java.simpleName

        val currentElement = element
        if (currentElement != null) {
            val checklist = currentElement.checklist
            if (checklist != null) {
                // Items are saved inside a transaction each time the holder is bound, so a rebind
                // writes the current checklist state again.
                App.getDatabase().executeTransaction { databaseWrapper ->
                    checklist.saveItems(
                        databaseWrapper
                    )
                }
            }
        }
        // The info line is always hidden for this element type.
        itemView.findViewById<TextViewTranslateIcons>(R.id.tvElementInfo).visibility = View.GONE
    }
}
