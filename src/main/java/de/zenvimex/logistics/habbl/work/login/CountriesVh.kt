/*
 * Fills a country row with its name and code; the safe calls leave the row unchanged when a view
 * with either id is missing.
 */
package de.zenvimex.logistics.habbl.work.login

import android.view.ViewGroup
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate
import de.zenvimex.logistics.habbl.work.interfaces.IViewHolder

class CountriesVh(vg: ViewGroup) : IViewHolder(vg) {
    fun bindCountry(country: String, countryCode: String) {
        itemView.findViewById<TextViewTranslate>(R.id.country_name)?.text = country
        itemView.findViewById<TextViewTranslate>(R.id.country_code)?.text = countryCode
    }
}
