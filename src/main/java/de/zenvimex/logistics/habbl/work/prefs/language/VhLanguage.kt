/*
 * Holds one language row: it shows the row's flag and name, toggles the selected check icon, and
 * switches the app locale on a tap. bindItem stores the row's code and wires the click.
 * onRootClick then clears the adapter's previous selection, shows this row's icon and passes the
 * language tag mapped from that code to LocaleManager.
 */
package de.zenvimex.logistics.habbl.work.prefs.language

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.mikepenz.iconics.view.IconicsImageView

import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.enums.PrincipalState
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.kotlinextension.setSafeOnClickListener
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager

class VhLanguage(private val adapter: LanguagesAdapter?, itemView: View) : RecyclerView.ViewHolder(itemView) {
	private var languageCode: String? = null
	private val context: Context = itemView.context

	companion object {
		/**
		 * Accepts both country-style and language-style codes, so "gr" and "el" both give the
		 * Greek flag. Any code not listed falls back to the GB flag.
		 */
		fun getFlagResource(language: String): Int {
			when (language) {
				"de" -> return com.habbl.R.drawable.flag_de
				//GB corresponds to the English flag.
				"en", "uk", "gb" -> return com.habbl.R.drawable.flag_gb
				"us" -> return com.habbl.R.drawable.flag_us
				"it" -> return com.habbl.R.drawable.flag_it
				"cz" -> return com.habbl.R.drawable.flag_cz
				"el", "gr" -> return com.habbl.R.drawable.flag_gr
				"ro" -> return com.habbl.R.drawable.flag_ro
				"ua" -> return com.habbl.R.drawable.flag_ua
				"ru" -> return com.habbl.R.drawable.flag_ru
				"bg" -> return com.habbl.R.drawable.flag_bg
				"fr" -> return com.habbl.R.drawable.flag_fr
				"es" -> return com.habbl.R.drawable.flag_es
				"sl", "si" -> return com.habbl.R.drawable.flag_si
				"hr" -> return com.habbl.R.drawable.flag_hr
				"hu" -> return com.habbl.R.drawable.flag_hu
				"pl" -> return com.habbl.R.drawable.flag_pl
				"lt" -> return com.habbl.R.drawable.flag_lt
				"al" -> return com.habbl.R.drawable.flag_al
				"sk" -> return com.habbl.R.drawable.flag_sk
				"tr" -> return com.habbl.R.drawable.flag_tr
				"pt" -> return com.habbl.R.drawable.flag_pt
				"pt-BR" -> return com.habbl.R.drawable.flag_pt_br
				else -> return com.habbl.R.drawable.flag_gb
			}
		}
	}

	private fun onRootClick() {
		// The adapter's remembered selected row is hidden first, so only one check icon shows
		// after the tap.
		adapter?.clearSelection()
		itemView.findViewById<IconicsImageView?>(R.id.iconSelected)?.visibility = View.VISIBLE
		
		val lng = languageCode
		// Translates the row code into the language tag, so "ua" becomes "uk". The result is null
		// if bindItem hasn't run or the code isn't a key.
		val lngName = LanguagesAdapter.getLanguageCodes()[languageCode]
		Logger.debug(LanguagesAdapter::class.java, "String lng $lng languages.get(lng) $lngName")
		// The new-locale call is told whether the account is fully registered, using the same
		// PrincipalState.Active test as DeregisterHelper.
		val hasAccount = HabblAccount.getInstance().loadUserData().principalState == PrincipalState.Active
		LocaleManager.setNewLocale(context, LanguagesAdapter.getLanguageCodes()[languageCode], hasAccount)
	}

	fun bindItem(language: String,
				languageName: String?, selected: Boolean) {
		// Stored before the listener is attached, because onRootClick reads it when the row is
		// tapped.
		languageCode = language

		itemView.findViewById<AppCompatImageView?>(R.id.imageFlag)?.setImageResource(getFlagResource(language))
		itemView.findViewById<TextView>(R.id.textLanguage)?.text = languageName
		setSelected(selected)
		itemView.findViewById<ConstraintLayout?>(R.id.layoutRoot)?.also {
			// Each bind attaches a listener that calls onRootClick, which reads languageCode at
			// tap time, so a recycled holder acts on its latest code.
			it.setSafeOnClickListener {
				onRootClick()
			}
		}
	}

	fun setSelected(selected: Boolean) {
		itemView.findViewById<IconicsImageView?>(R.id.iconSelected)?.visibility = if (selected) View.VISIBLE else View.GONE
	}
}
