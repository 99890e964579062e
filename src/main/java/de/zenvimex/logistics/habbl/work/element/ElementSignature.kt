/*
 * Shows a signature element. bind reloads the signature from the database, shows the signee name
 * in W7 when there is one, and passes the signature file to setSubImageFile. Y7 is hidden for
 * every element. Tapping opens the signature through ElementClickHelper, but only while the holder
 * is not editable.
 */
package de.zenvimex.logistics.habbl.work.element

import android.view.View
import android.view.ViewGroup
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.Signature
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslateIcons

internal class ElementSignature(rootView:ViewGroup, elementAdapter: ElementAdapter) : ElementBaseViewHolder(rootView, elementAdapter) {

    private fun saveInTransaction(signature: Signature, databaseWrapper: DatabaseWrapper) {
        signature.load(databaseWrapper)
    }

    override fun bind(e: Element) {
        super.bind(e)
        childLayout.tag = ElementSignature::class.java.simpleName

        // Without a signature, W7 and the sub image are left as the base bind set them, and only
        // Y7 is hidden.
        val signature = element?.signature
        if (signature != null) {

            App.getDatabase().executeTransaction { databaseWrapper -> saveInTransaction(signature, databaseWrapper) }

            val caption = signature.resolveSigneeName(e, true, false, null)

            // A null or empty caption leaves W7's old text in place, but the next line hides the
            // view so that text is never shown.
            if (!caption.isNullOrEmpty()) {
                itemView.findViewById<TextViewTranslateIcons>(R.id.W7).text = caption
            }
            itemView.findViewById<TextViewTranslateIcons>(R.id.W7).visibility = if (!caption.isNullOrEmpty()) View.VISIBLE else View.GONE

            setSubImageFile(signature.signatureFile, true)
        }

        itemView.findViewById<TextViewTranslateIcons>(R.id.Y7).visibility = View.GONE
    }

    override val isClickable: Boolean
        get() = !isEditable

    override fun onElementClick(elementClickHelper: ElementClickHelper) {
        elementClickHelper.openSignature(element)
    }
}
