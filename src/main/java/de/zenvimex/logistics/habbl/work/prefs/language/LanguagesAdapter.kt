/*
 * Lists the supported languages in a RecyclerView, showing each row's localized name and marking
 * the one stored as the app language. Row data comes from the shared languageCodes map: the key (a
 * flag code such as "cz") goes to the row, and the value (a language tag such as "cs") is compared
 * with the stored language. Display names come from a companion-level Locale cache that is rebuilt
 * on each lookup.
 */
package de.zenvimex.logistics.habbl.work.prefs.language

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.habbl.R

import de.zenvimex.logistics.habbl.work.prefs.LocaleManager
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs

import java.util.HashMap
import java.util.Locale

class LanguagesAdapter : RecyclerView.Adapter<VhLanguage>() {
    private var selectedHolder: VhLanguage? = null
    /**
     * Read once at construction, so a language change made later isn't reflected until a new
     * adapter is built.
     */
    private val selectedLanguage: String = SharedPrefs.getInstance().language.get()

    init {
        // Resets the shared display locale each time an adapter is created, undoing any locale set
        // earlier through getDisplayNameIn.
        currentLocale = LocaleManager.getLocale()
        populateLocaleMap()
    }

    companion object {
        private var languageLocales: MutableMap<String, Locale> = HashMap()
        private lateinit var currentLocale: Locale
        /**
         * Keys are the codes passed to the rows and to the flag lookup, and values are the tags
         * handed to LocaleManager. The 21 entries give getItemCount.
         */
        private val languageCodes = HashMap<String, String>().apply {
            put("de", "de")
            put("cz", "cs")
            put("gb", "en")
            put("gr", "el")
            put("al", "sq")
            put("bg", "bg")
            put("hu", "hu")
            put("pl", "pl")
            put("ro", "ro")
            put("ru", "ru")
            put("es", "es")
            put("fr", "fr")
            put("hr", "hr")
            put("it", "it")
            put("lt", "lt")
            put("sk", "sk")
            put("sl", "sl")
            put("tr", "tr")
            put("ua", "uk")
            put("pt", "pt")
            put("pt-BR", "pt-BR")
        }

        fun getLanguageCodes(): HashMap<String, String> {
            return languageCodes
        }

        private fun populateLocaleMap() {
            getLanguageCodes().forEach { entry ->
                languageLocales[entry.key] = LocaleManager.getLanguageLocal(entry.value)
            }
        }

        private fun getDisplayName(language: String): String? {
            return getDisplayNameIn(language, null)
        }

        fun getDisplayNameIn(s: String, desiredLocale: Locale?): String? {
            populateLocaleMap()
            if (languageLocales.containsKey(s)) {
                if (desiredLocale != null) {
                    // A non-null desiredLocale replaces the shared currentLocale and stays in
                    // effect for later calls that pass null. Calls that pass null read
                    // currentLocale, which is only set here or by the adapter's init block.
                    currentLocale = desiredLocale
                }
                languageLocales[s]?.let {
                    return it.getDisplayName(currentLocale)
                }
            }
            return null
        }
    }

    override fun onBindViewHolder(holder: VhLanguage, position: Int) {
        // Rows are positioned by the HashMap's iteration order, not by the insertion order above.
        // That order stays consistent as long as the map isn't modified.
        val languageEntry = getLanguageCodes().toList()[position]

        val displayName = getDisplayName(languageEntry.first)
        val semiCode = languageEntry.second //en,cs,fr
        // Example: with the stored language "cs", the row keyed "cz" is selected because its value
        // is "cs".
        val isSelected = (selectedLanguage == semiCode)
        if (isSelected) {
            selectedHolder = holder
        }
        holder.bindItem(languageEntry.first, displayName, isSelected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VhLanguage {
        val view: ViewGroup =
            LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false) as ViewGroup
        return VhLanguage(this, view)
    }

    fun clearSelection() {
        selectedHolder?.setSelected(false)
    }

    override fun getItemCount(): Int {
        return getLanguageCodes().size
    }
}
