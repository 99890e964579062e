/*
 * Shows a phone-call element in the element list and starts a call when the row is tapped. bind
 * first hides the icon m3 and the text W7, then reloads the element's phone call from the database
 * in a synchronous transaction. It then shows the resolved number in Y7 and, when the call's
 * stateName matches one of its states, shows that state's reason text in the user's language.
 * Clicks are allowed only when a configuration exists and its justReadToggleStateId is zero or
 * less.
 */
package de.zenvimex.logistics.habbl.work.element

import android.view.View
import android.view.ViewGroup
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mikepenz.iconics.view.IconicsImageView
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.PhoneCall
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.GsonHelper
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslateIcons

internal class ElementPhoneCall(rootView: ViewGroup, elementAdapter: ElementAdapter) : ElementBaseViewHolder(rootView, elementAdapter) {
    /**
     * Reloads the phone call's stored fields into the model through the transaction's wrapper; it
     * reads and writes nothing back.
     */
    private fun saveInTransaction(phoneCall: PhoneCall, databaseWrapper: DatabaseWrapper) {
        phoneCall.load(databaseWrapper)
    }

    override fun bind(e: Element) {
        super.bind(e)
        childLayout.tag = ElementPhoneCall::class.java.simpleName

        // Both views start hidden so a recycled holder never keeps a previous element's reason;
        // they become visible again only when a matching state is found below.
        itemView.findViewById<IconicsImageView>(R.id.m3).visibility = View.GONE
        itemView.findViewById<TextViewTranslateIcons>(R.id.W7)?.apply {
            visibility = View.GONE
        }

        element?.phoneCall?.apply {
            // The load runs synchronously before resolveReference, so the number is resolved from
            // the stored values.
            App.getDatabase().executeTransaction { databaseWrapper -> saveInTransaction(this, databaseWrapper) }

            val phoneNumber = resolveReference(e)

            itemView.findViewById<TextViewTranslateIcons>(R.id.Y7)?.text = phoneNumber
            // An empty number hides Y7 instead of leaving a blank line.
            itemView.findViewById<TextViewTranslateIcons>(R.id.Y7)?.visibility = if (phoneNumber.isNotEmpty()) View.VISIBLE else View.GONE

            stateName?.apply {
                // find takes the first state with an equal stateName; with no match the reason
                // views stay hidden.
                val databaseState = statesLazily.find{ s -> s.stateName == stateName }

                databaseState?.apply {
                    // A missing or non-object Languages entry becomes an empty object through the
                    // safe cast, so the language lookups below return null instead of failing.
                    val langObject = GsonHelper.getObjectOrDefault(JsonParser.parseString(reasonText), JsonObject())
                        .get("Languages") as? JsonObject ?: JsonObject()

                    if (userData == null) {
                        // User data is loaded only on first need and kept in userData for later
                        // binds.
                        userData = HabblAccount.getInstance().loadUserData()
                    }

                    // fall back to the configuration language when the user's language has no text
                    var reasonState: JsonElement? = langObject.asJsonObject.get(userData?.language)
                    // An entry that serializes to an empty JSON string counts as missing. Example:
                    // with Languages {"de":"","en":"Busy"}, user language de and configuration
                    // language en, the fallback picks Busy.
                    if(reasonState == null || reasonState.toString() == "\"\""){
                        reasonState = langObject.asJsonObject.get(configuration?.language)
                    }

                    val reasonTitle = GsonHelper.getString(reasonState, "")

                    itemView.findViewById<TextViewTranslateIcons>(R.id.W7)?.apply {
                        text = reasonTitle
                        visibility = View.VISIBLE
                    }
                    itemView.findViewById<IconicsImageView>(R.id.m3).visibility = View.VISIBLE
                }
            }
        }
    }

    override val isClickable: Boolean
        get() = configuration != null && configuration!!.justReadToggleStateId <= 0

    override fun onElementClick(elementClickHelper: ElementClickHelper) {
        elementClickHelper.startPhoneCall(element)
    }
}
