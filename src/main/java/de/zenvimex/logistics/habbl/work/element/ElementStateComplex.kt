package de.zenvimex.logistics.habbl.work.element

import android.view.View
import android.view.ViewGroup
import com.mikepenz.iconics.view.IconicsImageView
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.State
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslateIcons

/**
 * Row holder for a complex state: shows the breadcrumb of the active state.
 */
internal class ElementStateComplex(rootView: ViewGroup, elementAdapter: ElementAdapter) : ElementBaseViewHolder(rootView, elementAdapter) {

    private fun saveInTransaction(state: State, databaseWrapper: DatabaseWrapper) {
        state.load(databaseWrapper)
    }

    override fun bind(e: Element) {
        super.bind(e)
        childLayout.tag = ElementStateComplex::class.java.simpleName

        element?.state?.apply {
            // The state's related records must be loaded before activeState and breadcrumb are
            // read.
            App.getDatabaseDefinition().executeTransaction { databaseWrapper -> saveInTransaction(this, databaseWrapper) }

            // With no active state, both the icon and the text line are hidden.
            if (activeState == null) {
                itemView.findViewById<IconicsImageView>(R.id.m3).visibility = View.GONE
                itemView.findViewById<TextViewTranslateIcons>(R.id.W7).visibility = View.GONE

            } else {
                itemView.findViewById<TextViewTranslateIcons>(R.id.W7).apply {
                    text = breadcrumb
                    visibility = View.VISIBLE
                }
            }
        }

        // The value line is hidden in every case, also when the element has no state.
        itemView.findViewById<TextViewTranslateIcons>(R.id.Y7).visibility = View.GONE
    }

    override val isClickable: Boolean
        get() = configuration != null && configuration!!.justReadToggleStateId <= 0

    override fun onElementClick(elementClickHelper: ElementClickHelper) {
        elementClickHelper.openStateComplex(element)
    }
}
