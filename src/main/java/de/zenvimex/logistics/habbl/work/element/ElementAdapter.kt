/*
 * Feeds a list of elements to a RecyclerView, choosing a holder class and a base layout for each
 * element from its type key. getItemViewType turns each element's typeKey into a hash code, and
 * onCreateViewHolder maps that code back to a holder, inflated into either the element layout or
 * the field layout. Position-based methods let the owning fragment insert, remove, replace and
 * rebind elements, each followed by the matching RecyclerView notification. An element that lacks
 * a typeKey is saved; if it is still untyped, it is shown as text, and a push record for its
 * configuration may be stored.
 */
package de.zenvimex.logistics.habbl.work.element

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.habbl.R
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.gcm.GcmPush
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.interfaces.IRecyclerViewAdapter
import de.zenvimex.logistics.habbl.work.interfaces.IViewHolder
import org.apache.commons.lang3.NotImplementedException

class ElementAdapter(
    private var items: MutableList<Element>,
    val activity: Activity,
    val fragment: FrgElement
) : IRecyclerViewAdapter() {
    var configuration: Configuration? = null

    /**
     * Selection is tracked per element through setRulesProcessing instead.
     */
    override fun setSelectedPosition(selectedPosition: Int) {
        // Empty function
    }

    /**
     * attachToRoot is false because RecyclerView attaches holder views itself; the parent is
     * passed only so the layout params are resolved against it.
     */
    private fun inflateBaseElement(parent: ViewGroup): ViewGroup {
        val inflater = LayoutInflater.from(parent.context)
        return inflater.inflate(R.layout.element__base_element, parent, false) as ViewGroup
    }

    private fun inflateBaseField(parent: ViewGroup): ViewGroup {
        val inflater = LayoutInflater.from(parent.context)
        return inflater.inflate(R.layout.element__base_field, parent, false) as ViewGroup
    }

    /**
     * Linear scan that returns the first index whose elementId matches, or
     * RecyclerView.NO_POSITION (-1) when none does. refreshItem and updateElement ignore that
     * value.
     */
    fun getPositionById(elementId: String): Int {
        val itemCount = items.size
        for (i in 0 until itemCount) {
            if (items[i].elementId == elementId) {
                return i
            }
        }
        return RecyclerView.NO_POSITION
    }

    fun insertElement(position: Int, element: Element) {
        // Positions past the end are clamped so the element is appended: with 3 items, position 7
        // inserts at index 3 and notifies index 3.
        val trimmedPosition = if (position <= items.size) position else items.size
        items.add(trimmedPosition, element)
        notifyItemInserted(trimmedPosition)
    }

    override fun onBindViewHolder(holder: IViewHolder, position: Int) {
        // Every bind runs the holder's onBind with the element, then its onRecycled and onReset
        // hooks, in that order.
        holder.onBind(items[position])
        holder.onRecycled()
        holder.onReset()
    }

    override fun bindItem(position: Int, configuration: Configuration) {
        throw NotImplementedException("")
    }

    /**
     * Each holder class appears twice, once per base layout, and the two groups differ only in
     * which layout is inflated. ElementBarcode is reached from two codes in each group, and
     * ElementCamera also receives the activity. An unmatched code falls back to ElementText on the
     * element layout, so a new type key needs a case here whose constant equals its hashCode.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ElementBaseViewHolder {
        // view types are the hash codes of the element type keys (see getItemViewType)
        return when (viewType) {
            // element layout
            1061061250 -> ElementToggleState(inflateBaseElement(parent), this)
            1061061251 -> ElementStackSort(inflateBaseElement(parent), this)
            1061061223 -> ElementStateSimple(inflateBaseElement(parent), this)
            -1766887531 -> ElementStateComplex(inflateBaseElement(parent), this)
            1061061221 -> ElementPhoneCall(inflateBaseElement(parent), this)
            1061061220 -> ElementLocation(inflateBaseElement(parent), this)
            1061061227 -> ElementUserInput(inflateBaseElement(parent), this)
            -1766887536,
            1061061253 -> ElementBarcode(inflateBaseElement(parent), this)
            1061061225 -> ElementPackageExchange(inflateBaseElement(parent), this)
            1061061252 -> ElementCargoScan(inflateBaseElement(parent), this)
            -1766887532 -> ElementChoice(inflateBaseElement(parent), this)
            1061061226 -> ElementWorkflow(inflateBaseElement(parent), this)
            -1766887533 -> ElementChecklist(inflateBaseElement(parent), this)
            -1766887538 -> ElementAddress(inflateBaseElement(parent), this)
            -1766887537 -> ElementArticle(inflateBaseElement(parent), this)
            -1766887534 -> ElementCamera(inflateBaseElement(parent), this, this.activity)
            -1766887535 -> ElementBorderoPosition(inflateBaseElement(parent), this)
            1061061218 -> ElementHyperlink(inflateBaseElement(parent), this)
            1061061219 -> ElementIntent(inflateBaseElement(parent), this)
            1061061222 -> ElementSignature(inflateBaseElement(parent), this)
            -1766887530 -> ElementDocument(inflateBaseElement(parent), this)
            1061061224 -> ElementText(inflateBaseElement(parent), this)
            // field layout
            -146351164 -> ElementToggleState(inflateBaseField(parent), this)
            -146351163 -> ElementStackSort(inflateBaseField(parent), this)
            -146351191 -> ElementStateSimple(inflateBaseField(parent), this)
            -143268333 -> ElementStateComplex(inflateBaseField(parent), this)
            -146351193 -> ElementPhoneCall(inflateBaseField(parent), this)
            -146351194 -> ElementLocation(inflateBaseField(parent), this)
            -146351187 -> ElementUserInput(inflateBaseField(parent), this)
            -143268338,
            -146351161 -> ElementBarcode(inflateBaseField(parent), this)
            -146351189 -> ElementPackageExchange(inflateBaseField(parent), this)
            -146351162 -> ElementCargoScan(inflateBaseField(parent), this)
            -143268334 -> ElementChoice(inflateBaseField(parent), this)
            -146351188 -> ElementWorkflow(inflateBaseField(parent), this)
            -143268335 -> ElementChecklist(inflateBaseField(parent), this)
            -143268340 -> ElementAddress(inflateBaseField(parent), this)
            -143268339 -> ElementArticle(inflateBaseField(parent), this)
            -143268336 -> ElementCamera(inflateBaseField(parent), this, this.activity)
            -143268337 -> ElementBorderoPosition(inflateBaseField(parent), this)
            -146351196 -> ElementHyperlink(inflateBaseField(parent), this)
            -146351195 -> ElementIntent(inflateBaseField(parent), this)
            -146351192 -> ElementSignature(inflateBaseField(parent), this)
            -143268332 -> ElementDocument(inflateBaseField(parent), this)
            -146351190 -> ElementText(inflateBaseField(parent), this)
            else -> ElementText(inflateBaseElement(parent), this)
        }
    }

    /**
     * Removes an element from [items] and notifies that the item was removed afterwards.
     * @param position - the position of the element to remove
     */
    fun removeElement(position: Int) {
        try {
            // notifyItemRemoved is reached only when removeAt succeeded. An invalid position
            // therefore leaves both the list and the RecyclerView unchanged and is only logged at
            // debug level.
            items.removeAt(position)
            notifyItemRemoved(position)
        } catch (e: Exception) {
            Logger.debug(ElementAdapter::class.java, "remove - error")
        }
    }

    fun setRulesProcessing(position: Int, selected: Boolean) {
        // Negative positions, including NO_POSITION from getPositionById, are ignored. The flag is
        // stored on the element itself, and the following rebind lets the holder read it.
        if (position >= 0) {
            items[position].needsRefresh = selected
            notifyItemChanged(position)
        }
    }

    /**
     * Element is already in the adapter. This method refreshes the item.
     * The call causes a rebind of the item.
     * @param position - the position of the element to refresh
     */
    fun refreshItem(position: Int) {
        if (position != RecyclerView.NO_POSITION) {
            // Notification failures are logged rather than propagated; one example is the
            // IllegalStateException RecyclerView throws when notified during layout or scrolling.
            try {
                notifyItemChanged(position)
            } catch (e: Exception) {
                Logger.warningWithError(ElementAdapter::class.java, "build", e)
            }
        }
    }

    /**
     * Element is already in the adapter. This method replaces the item at [position] with the [newElement].
     * The call causes a rebind of the item.
     * @param position - the position of the element to replace
     * @param newElement - the element to replace [items\[position\]] with
     */
    fun updateElement(position: Int, newElement: Element) {
        if (position != RecyclerView.NO_POSITION) {
            try {
                // The new element replaces the old one in place and is also passed as the change
                // payload.
                items[position] = newElement
                notifyItemChanged(position, newElement)
            } catch (e: Exception) {
                Logger.warningWithError(ElementAdapter::class.java, "build", e)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val element = items[position]
        // An element without a typeKey is saved once in a transaction, and its typeKey is read
        // again afterwards.
        if (element.typeKey == null) {
            App.getDatabase().executeTransaction { wrapper -> element.save(wrapper) }
        }
        val typeKey = element.typeKey
        if (typeKey == null) {
            // The one-slot array carries the configuration read inside the transaction lambda out
            // to the code after the transaction.
            val configurations = arrayOfNulls<Configuration>(1)
            App.getDatabase().executeTransaction { wrapper ->
                configurations[0] = element.getConfiguration(wrapper)
            }
            val configuration = configurations[0]
            // Only a configuration with an appConfigurationId produces a stored push. That push
            // has action NEW_CONFIGURATION, is marked handled and inactive, is keyed by
            // configurationId, is grouped by appConfigurationId and carries infoText as its
            // message.
            if (configuration != null && configuration.appConfigurationId != null) {
                val push = GcmPush()
                push.groupKey = configuration.appConfigurationId
                push.message = configuration.infoText
                push.handled = true
                push.active = false
                push.action = "NEW_CONFIGURATION"
                push.key = configuration.configurationId
                App.getDatabase().executeTransaction { wrapper -> push.save(wrapper) }
            }
            // This constant is the ElementText case with the element layout in onCreateViewHolder,
            // so untyped elements are shown as text. The whole path, transactions included, runs
            // again each time the view type is requested while typeKey stays null.
            return 1061061224
        }
        // The hash must equal a constant in onCreateViewHolder; otherwise the element falls back
        // to ElementText.
        return typeKey.hashCode()
    }
}
