/*
 * Stores the app's language code in SharedPrefs and applies it to Android resources. Reads go
 * through currentLanguage, which falls back to the supported device language or English. getLocale
 * and the one-argument setLocale turn that code into a Locale and a configured context. A change
 * goes through the storing setLocale into updateResources. updateResources also sets the JVM
 * default locale, so formatting elsewhere follows the app language.
 */
package de.zenvimex.logistics.habbl.work.prefs

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.account.UserData
import java.util.Locale

/**
 * The app's language. It is kept in SharedPrefs.language (a code such as "de", "en" or "pt-BR")
 * and, for an activated user, in UserData.language. Contexts get it through [setLocale] /
 * [applyLocale] in attachBaseContext.
 */
object LocaleManager {

    /** Languages the app has texts for; others fall back to English. */
    private val supportedLanguages = setOf("de", "en", "cs", "fr", "it", "nl", "pl", "ro", "ru", "hu", "bg", "uk", "es", "lt", "lv", "sk", "tr", "pt", "pt-BR")

    /** The device's language code, e.g. "de". */
    @JvmStatic
    fun getDeviceLanguage(): String = Resources.getSystem().configuration.locales[0].language

    /** The device language if the app has texts for it, otherwise English. */
    @JvmStatic
    fun getDefaultLanguage(): String {
        val device = getDeviceLanguage()
        // Only the bare language is compared. A device set to Brazilian Portuguese reports "pt",
        // which is supported, so "pt-BR" is never the default. A device language outside the set,
        // e.g. "ja", gives "en".
        return if (supportedLanguages.contains(device)) device else "en"
    }

    /** The chosen language code, or the default while none is chosen or prefs can't be read yet. */
    private fun currentLanguage(): String {
        val language = try {
            SharedPrefs.getDefault().language.get()
        } catch (e: Exception) {
            null
        }
        return if (language.isNullOrEmpty()) getDefaultLanguage() else language
    }

    /** Locale of a code such as "de" or "pt-BR". */
    @JvmStatic
    fun getLanguageLocal(language: String?): Locale {
        // Null or empty gives English directly, not the device default. The storing setLocale
        // replaces empty codes before they reach this method.
        if (language.isNullOrEmpty()) return Locale.ENGLISH
        return Locale.forLanguageTag(language)
    }

    /** The locale of the app's language; used for formatting. */
    @JvmStatic
    fun getLocale(): Locale = getLanguageLocal(currentLanguage())

    /** A fixed locale for case conversion of codes and keys, independent of the language chosen. */
    @JvmStatic
    fun getSupportedLocale(): Locale = Locale.ENGLISH

    /** A context whose resources use the app's language; for attachBaseContext. */
    @JvmStatic
    fun setLocale(context: Context): Context = updateResources(context, getLocale())

    /**
     * Delegates unchanged to setLocale(context).
     */
    @JvmStatic
    fun applyLocale(context: Context): Context = setLocale(context)

    /**
     * Stores [language] as the app's language and applies it to [context]; with [forceRefresh] an
     * activity is recreated so its texts change at once.
     */
    @JvmStatic
    @JvmOverloads
    fun setLocale(context: Context?, language: String?, forceRefresh: Boolean = false) {
        val code = if (language.isNullOrEmpty()) getDefaultLanguage() else language
        // Compared before the new code is stored. After the set call the two would always match,
        // and forceRefresh could never recreate the activity.
        val changed = code != currentLanguage()
        SharedPrefs.getDefault().language.set(code)
        if (context != null) {
            updateResources(context, getLanguageLocal(code))
            // Both the given context and the application context get the new configuration in
            // place. The contexts returned by updateResources are dropped here.
            updateResources(context.applicationContext, getLanguageLocal(code))
            if (forceRefresh && changed && context is Activity) {
                context.recreate()
            }
        }
    }

    /**
     * The tag is passed through unchanged, e.g. Locale("pt", "BR") gives "pt-BR". Unlike the
     * language-and-country overload, no check against the supported set happens here.
     */
    @JvmStatic
    fun setLocale(context: Context?, locale: Locale, forceRefresh: Boolean) =
        setLocale(context, locale.toLanguageTag(), forceRefresh)

    /** Language and country, e.g. ("pt", "BR"); the country is kept only where the app has texts for it. */
    @JvmStatic
    fun setLocale(context: Context?, language: String, country: String?, forceRefresh: Boolean) {
        val withCountry = if (country.isNullOrEmpty()) language else "$language-$country"
        // ("pt", "BR") gives "pt-BR", which is listed and kept. ("de", "AT") gives "de-AT", which
        // is not listed, so "de" is stored.
        setLocale(context, if (supportedLanguages.contains(withCountry)) withCountry else language, forceRefresh)
    }

    /**
     * The language picked on the language screen. A user with an account also keeps it in the
     * account data and sends the changed profile to the backend. The screen is recreated.
     */
    @JvmStatic
    fun setNewLocale(context: Context?, language: String?, hasAccount: Boolean) {
        // forceRefresh is false because the activity is recreated below anyway, even when the
        // language did not change.
        setLocale(context, language, false)
        if (hasAccount) {
            val userData: UserData = HabblAccount.getInstance().loadUserData()
            // Read back from prefs, so the account gets the code actually stored, e.g. the default
            // language when an empty one was picked.
            userData.language = currentLanguage()
            HabblAccount.getInstance().updateUserProfile(userData, null)
        }
        if (context is Activity) context.recreate()
    }

    private fun updateResources(context: Context, locale: Locale): Context {
        // Sets the process-wide default locale as a side effect, so formatting without an explicit
        // locale follows the app language.
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        // Changes the existing Resources in place. Callers that ignore the returned context rely
        // on this step.
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        return context.createConfigurationContext(configuration)
    }
}
