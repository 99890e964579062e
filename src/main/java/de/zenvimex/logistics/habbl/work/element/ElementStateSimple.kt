package de.zenvimex.logistics.habbl.work.element

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.mikepenz.iconics.utils.sizeDp
import com.mikepenz.iconics.view.IconicsImageView
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.Address
import de.zenvimex.logistics.habbl.work.database.types.ElementTypeBaseModel
import de.zenvimex.logistics.habbl.work.database.types.State
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslateIcons
import de.zenvimex.logistics.habbl.work.helper.icons.HabblIconFontModule
import de.zenvimex.logistics.habbl.work.location.FrgMap

/**
 * Row holder for a simple state; a geo trigger adds an icon that opens the state's position on a
 * map.
 */
internal class ElementStateSimple internal constructor(rootView: ViewGroup, elementAdapter: ElementAdapter) : ElementBaseViewHolder(rootView, elementAdapter) {

    private fun saveState(state: State, databaseWrapper: DatabaseWrapper) {
        state.load(databaseWrapper)
    }

    /**
     * The listener is always replaced or cleared, so a recycled row never keeps the tap action of
     * another element.
     */
    private fun bindTapAction(actionEnable: Boolean, element: Element) {
        if (actionEnable) {
            itemView.findViewById<IconicsImageView>(R.id.m3).setOnClickListener { view -> onIconTapped(element, this@ElementStateSimple, view) }
        } else {
            itemView.findViewById<IconicsImageView>(R.id.m3).setOnClickListener(null)
        }
    }

    private fun onIconTapped(element: Element, elementStateSimple:
    ElementStateSimple, view: View) {
        // One-slot array, so the transaction lambda can hand the loaded parent back out.
        val parentId = arrayOfNulls<Element>(1)
        App.getDatabaseDefinition().executeTransaction { databaseWrapper -> loadParentElement(parentId, element, databaseWrapper) }

        var elementTitle = ""

        if (parentId[0] != null) {
            // The parent's title names the map; without a parent it stays empty.
            elementTitle = parentId[0]!!.resolveTitle() ?: ""
        }

        var address: ElementTypeBaseModel? = element.address

        //associate address with element
        if (address != null && address.id != 0L) {
            App.getDatabaseDefinition().executeTransaction { databaseWrapper -> saveAddress(address as Address, databaseWrapper) }
        } else {
            address = Address()
            address.configId = elementStateSimple.configuration?.configurationId
        }

        val state = element.state

        App.getDatabaseDefinition().executeTransaction { databaseWrapper -> saveStateRecord(state, databaseWrapper) }

        (address as Address).latitude = state.latitude
        address.longitude = state.longitude
        address.title = element.resolveTitle()

        val finalAddress: Address = address

        //save address and element, then create list for map and show the map fragment
        App.getDatabaseDefinition().beginTransactionAsync { databaseWrapper -> saveAddressAndElement(finalAddress, element, databaseWrapper) }.success { transaction -> openMap(element, elementTitle, transaction) }.build().execute()
    }

    private fun openMap(element: Element, title: String, transaction: Transaction) {
        val list = ArrayList<Long>()
        list.add(element.elementId)

        // The map gets a list holding only this element's id.
        ElementClickHelper.getInstance().showFragment(FrgMap.newInstance(list, title, 2), 3)
    }

    private fun loadParentElement(parentId: Array<Element?>, element: Element, databaseWrapper: DatabaseWrapper) {
        // The parent is looked up by parentId and subId; it stays null when none is found.
        parentId[0] = Element.findByIds(element.parentId, element.subId, databaseWrapper)

        parentId[0]?.load(databaseWrapper)
    }

    private fun saveAddress(address: Address, databaseWrapper: DatabaseWrapper) {
        address.load(databaseWrapper)
    }

    private fun saveStateRecord(state: State, databaseWrapper: DatabaseWrapper) {
        state.load(databaseWrapper)
    }

    private fun saveAddressAndElement(tAddress: Address, element: Element, databaseWrapper: DatabaseWrapper) {
        tAddress.save(databaseWrapper)
        element.address = tAddress
        element.save(databaseWrapper)

    }

    /**
     * Binding loads the state first, because activeState, stateTitle and geoCreationTrigger are
     * read afterwards.
     */
    override fun bind(e: Element) {
        super.bind(e)
        childLayout.tag = ElementStateSimple::class.java.simpleName

        element?.state?.apply state@{
            App.getDatabaseDefinition().executeTransaction { databaseWrapper -> saveState(this, databaseWrapper) }

            itemView.findViewById<TextViewTranslateIcons>(R.id.Y7).visibility = View.GONE

            if (activeState == null) {
                itemView.findViewById<TextViewTranslateIcons>(R.id.W7).visibility = View.GONE
            } else {

                itemView.findViewById<TextViewTranslateIcons>(R.id.W7).apply {
                    // When the bound title is empty, a fixed "done" text is shown instead.
                    if (TextUtils.isEmpty(bindValue(stateTitle, this@state, configuration))) {
                        setText(com.habbl.R.string.txt_state_done)
                    }
                    visibility = View.VISIBLE
                }
            }

            // Triggers 3 and 5 use the outside-geofence icon, 4 the inside one; any other value
            // shows no icon and disables the tap.
            val iconFont = when (geoCreationTrigger) {
                3 -> HabblIconFontModule.Icon.hif_geofence_outside
                4 -> HabblIconFontModule.Icon.hif_geofence_inside
                5 -> HabblIconFontModule.Icon.hif_geofence_outside
                else -> null
            }

            // the icon is hidden when there is no geo icon or the view holds no drawable
            iconFont?.let {
                itemView.findViewById<IconicsImageView>(R.id.m3).visibility = View.VISIBLE
                bindTapAction(true, e)
                itemView.findViewById<IconicsImageView>(R.id.m3).icon?.apply {
                    icon = iconFont
                    sizeDp = 24
                }
            } ?: run {
                itemView.findViewById<IconicsImageView>(R.id.m3).visibility = View.GONE
                bindTapAction(false, e)
            }
        }
    }

    override val isClickable: Boolean
        get() = configuration != null && configuration!!.justReadToggleStateId <= 0

    override fun onElementClick(elementClickHelper: ElementClickHelper) {
        elementClickHelper.handleState(element)
    }
}
