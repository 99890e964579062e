/*
 * Shows a plain text element. bind reloads the element's text record from the database in a
 * synchronous transaction and hides Y7. Because isClickable is always true, every tap opens the
 * element's fragment through ElementClickHelper.
 */
package de.zenvimex.logistics.habbl.work.element

import android.view.View
import android.view.ViewGroup
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.Text
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslateIcons

internal class ElementText internal constructor(rootView: ViewGroup, elementAdapter: ElementAdapter) : ElementBaseViewHolder(rootView, elementAdapter) {

    private fun saveInTransaction(text: Text, databaseWrapper: DatabaseWrapper) {
        text.load(databaseWrapper)
    }

    override fun bind(e: Element) {
        super.bind(e)
        childLayout.tag = ElementText::class.java.simpleName

        // Elements without a text record skip the load but still have Y7 hidden, so a recycled
        // view never shows an old value there.
        element?.text?.apply {
            App.getDatabase().executeTransaction { databaseWrapper -> saveInTransaction(this, databaseWrapper) }
        }
        itemView.findViewById<TextViewTranslateIcons>(R.id.Y7).visibility = View.GONE
    }

    override val isClickable: Boolean
        get() = true

    override fun onElementClick(elementClickHelper: ElementClickHelper) {
        elementClickHelper.openElementFragment(element)
    }
}
