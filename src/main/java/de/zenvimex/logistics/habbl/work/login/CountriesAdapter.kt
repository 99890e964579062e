/*
 * Lists countries from a name-to-code map, one row per entry, and reports a tapped country back to
 * the fragment that opened the selection screen.
 */
package de.zenvimex.logistics.habbl.work.login

import android.view.LayoutInflater
import android.view.ViewGroup
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.interfaces.IRecyclerViewAdapter
import de.zenvimex.logistics.habbl.work.interfaces.IViewHolder
import de.zenvimex.logistics.habbl.work.kotlinextension.setSafeOnClickListener

class CountriesAdapter(
    private val countryCodes: Map<String, String>,
    private val frgLoginBSmsSelectCountry: FrgLoginBSmsSelectCountry
) :
    IRecyclerViewAdapter() {

    /**
     * keys holds names and values holds codes from the same map, so index i pairs a name with its
     * code in the map's iteration order.
     */
    private val keys = countryCodes.keys.toTypedArray()
    private val values = countryCodes.values.toTypedArray()

    override fun setSelectedPosition(position: Int) {

    }

    override fun bindItem(position: Int, configuration: Configuration) {

    }

    override fun getItemCount(): Int {
        return if (frgLoginBSmsSelectCountry.query.isNullOrEmpty()) {
            countryCodes.size
        } else {
            countryCodes.size
        }
    }

    /**
     * The row is inflated without attaching, since the RecyclerView adds it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IViewHolder {
        val viewGroup = LayoutInflater.from(parent.context)
            .inflate(com.habbl.R.layout.list_item_countries, parent, false) as ViewGroup

        return CountriesVh(viewGroup)
    }

    override fun onBindViewHolder(holder: IViewHolder, position: Int) {
        val name: String
        val code: String
        if (frgLoginBSmsSelectCountry.query.isNullOrEmpty()) {
            name = keys[position].toString()
            code = values[position].toString()
        } else {
            name = keys[position].toString()
            code = values[position].toString()
        }
        (holder as CountriesVh).bindCountry(name, code)
        // A tap clears search focus, then passes name and code to the calling fragment by its
        // type: sign-in and sign-up each have their own method, and any other caller gets nothing.
        holder.itemView.setSafeOnClickListener {
            frgLoginBSmsSelectCountry.searchView?.clearFocus()
            when (frgLoginBSmsSelectCountry.callingFragment) {
                is FrgLoginBSignIn -> (frgLoginBSmsSelectCountry.callingFragment as FrgLoginBSignIn)
                    .applyCountrySelection(name, code)
                is FrgLoginBSignUp -> (frgLoginBSmsSelectCountry.callingFragment as FrgLoginBSignUp)
                    .onCountrySelected(name, code)
            }
        }
    }
}
