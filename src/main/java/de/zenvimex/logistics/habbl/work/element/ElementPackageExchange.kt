/*
 * Shows a package exchange element as a flow of item views. bind loads the exchange in a
 * transaction, then inflates and binds one item layout per item with HorizontalPackExAdapterItem
 * into the flow layout. mLayoutRes chooses the item layout. applyDarkColors switches it to the
 * plain variant, so it affects only items inflated after that call. Clicks open the exchange
 * through the click helper by its id.
 */
package de.zenvimex.logistics.habbl.work.element

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.google.android.material.internal.FlowLayout
import com.google.common.collect.ImmutableList
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.PackageExchange
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslateIcons

class ElementPackageExchange(rootView: ViewGroup, elementAdapter: ElementAdapter) : ElementBaseViewHolder(rootView, elementAdapter) {
    @LayoutRes
    private var mLayoutRes: Int

    init {
        mLayoutRes = com.habbl.R.layout.item_horizontal_packex
        childLayout.addView(LayoutInflater.from(context).inflate(com.habbl.R.layout.element_package_exchange, rootView, false))
    }

    private fun savePackageExchange(packageExchange: PackageExchange, databaseWrapper: DatabaseWrapper) {
        packageExchange.load(databaseWrapper)
    }

    override fun bind(e: Element) {
        super.bind(e)
        childLayout.tag = ElementPackageExchange::class.java.simpleName

        // The flow layout is cleared first so rebinding does not duplicate items, and it stays
        // empty when the element has no exchange.
        itemView.findViewById<FlowLayout>(R.id.packExFlowLayout)?.removeAllViews()

        element?.packageExchange?.let {pex ->
            App.database.executeTransaction { databaseWrapper -> savePackageExchange(pex, databaseWrapper) }

            // The loop runs over an immutable copy of the items, so it is unaffected by changes to
            // pex.items during binding.
            for (packageExchangeItem in ImmutableList.copyOf(pex.items)) {
                // The flow layout is passed only as parent for layout params, and the item is
                // attached explicitly below.
                val itemLayout = LayoutInflater.from(context).inflate(mLayoutRes, childLayout.findViewById<FlowLayout>(R.id.packExFlowLayout), false) as ViewGroup
                HorizontalPackExAdapterItem(itemLayout, this).bind(packageExchangeItem)
                childLayout.findViewById<FlowLayout>(R.id.packExFlowLayout)?.addView(itemLayout)
            }
        }

        itemView.findViewById<TextViewTranslateIcons>(R.id.elementText).visibility = View.GONE
        itemView.findViewById<View>(R.id.elementDivider)?.visibility = View.GONE
    }

    override val isClickable: Boolean get() {
        return !isEditable
    }

    override fun applyDarkColors(textColor: Int) {
        super.applyDarkColors(textColor)
        // Only layouts inflated after this call use the plain variant, and items that are already
        // shown keep theirs.
        mLayoutRes = com.habbl.R.layout.item_horizontal_packex_plain
    }

    override fun onElementClick(elementClickHelper: ElementClickHelper) {
        // Without an exchange, a click does nothing.
        element?.packageExchange?.let {
            elementClickHelper.openPackEx(element, it.id)
        }
    }
}
