/*
 * Resolves multi-language order texts to one string for the current user, with several variants
 * that differ in their fallbacks. Every variant first asks languages() whether the text is a JSON
 * object holding a "Languages" object; if not, the text is returned untouched. entry() and
 * firstEntry() then read single values, treating missing and non-primitive values as empty. The
 * preferred language comes from userLanguage(), and a language given to the constructor overrides
 * it. The overloads taking a DatabaseWrapper just delegate.
 */
package de.zenvimex.logistics.habbl.work.helper

import android.content.Context
import android.content.res.Configuration as ResConfiguration
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager
import io.reactivex.Observable
import java.util.Locale

/**
 * Picks the text for the user's language out of an order text. An order text is either plain text
 * or JSON of the form {"Languages":{"de":"…","en":"…"},"Translate":true}. Plain text is returned as
 * it is. For JSON the entry in the user's language comes first; an empty or missing entry falls back
 * to the order's own language (Configuration.language), then to the first non-empty entry.
 */
class Translator() {

    /** A language that replaces the user's one, e.g. the order's default language. */
    private var language: String? = null

    constructor(language: String) : this() {
        this.language = language
    }

    /**
     * Receives the result of [translate] with source and target language.
     */
    interface TextCallback {
        fun onTextTranslated(text: String, origin: String)
    }

    /**
     * Only the overload with source and target language calls it; without a callback that result
     * is dropped.
     */
    private var textCallback: TextCallback? = null

    fun setTextCallback(callback: TextCallback?) {
        textCallback = callback
    }

    /** The user's language code, e.g. "de"; the account's language first, then the app locale. */
    private fun userLanguage(): String {
        // A language set through the constructor wins over the account and the locale, even when
        // it is empty.
        language?.let { return it }
        val language = try {
            // Any failure while loading the account counts as no account language, so the app
            // locale is used.
            HabblAccount.getInstance().loadUserData().language
        } catch (e: Exception) {
            null
        }
        return if (language.isNullOrEmpty()) LocaleManager.getLocale().language else language
    }

    /** The "Languages" object of a JSON order text, or null when the text is plain. */
    private fun languages(text: String?): JsonObject? {
        // A cheap prefix check skips parsing for plain text; only text whose first non-blank
        // character is "{" is parsed.
        if (text == null || !text.trimStart().startsWith("{")) return null
        return try {
            val root = JsonParser.parseString(text)
            if (!root.isJsonObject) return null
            val languages = root.asJsonObject.get("Languages")
            if (languages != null && languages.isJsonObject) languages.asJsonObject else null
        } catch (e: Exception) {
            // Text that starts with "{" but is not valid JSON is logged and treated as plain, so
            // the callers return it unchanged.
            Logger.warning(Translator::class.java, "Text is no translation JSON: " + e.message)
            null
        }
    }

    private fun entry(languages: JsonObject, language: String?): String {
        if (language == null) return ""
        val value = languages.get(language)
        // A JSON null or a nested object is not primitive and counts as missing, so the caller's
        // next fallback is tried.
        return if (value != null && value.isJsonPrimitive) value.asString else ""
    }

    private fun firstEntry(languages: JsonObject): String {
        // Runs in the order the languages appear in the text, so the first non-empty one written
        // there wins.
        for ((_, value) in languages.entrySet()) {
            if (value.isJsonPrimitive && value.asString.isNotEmpty()) return value.asString
        }
        return ""
    }

    /** User language, then the order's language, then any language; plain text unchanged. */
    fun translate(text: String?, configuration: Configuration?): String {
        if (text == null) return ""
        val languages = languages(text) ?: return text
        val user = entry(languages, userLanguage())
        // Example: with user language "en", text {"en":"","de":"Tour"} and configuration language
        // "de", the empty English entry falls through and "Tour" is returned.
        if (user.isNotEmpty()) return user
        val own = entry(languages, configuration?.language)
        if (own.isNotEmpty()) return own
        return firstEntry(languages)
    }

    fun translate(text: String?): String = translate(text, null as Configuration?)

    fun translate(text: String?, configuration: Configuration?, wrapper: DatabaseWrapper?): String =
        translate(text, configuration)

    /**
     * Asks for a translation of [text] from [sourceLanguage] into [targetLanguage] and hands the
     * result to the text callback. The backend offers translation only for chat messages, so only
     * a text that already is in the target language (or is empty) is handed back; otherwise the
     * request is logged and the view keeps what it shows.
     */
    fun translate(text: String?, sourceLanguage: String?, targetLanguage: String?) {
        val origin = text ?: ""
        // An empty text, an unknown source language or a source equal to the target is handed back
        // as both text and origin. Any other pair gets no callback at all.
        if (origin.isEmpty() || sourceLanguage == null || sourceLanguage == targetLanguage) {
            textCallback?.onTextTranslated(origin, origin)
        } else {
            Logger.debug(Translator::class.java, "No text translation from $sourceLanguage to $targetLanguage available")
        }
    }

    /** The entry in the user's language only, or null when the text is JSON without one. */
    fun translateOrNull(text: String?, configuration: Configuration?): String? {
        if (text == null) return null
        val languages = languages(text) ?: return text
        // ifEmpty turns a missing or empty user entry into null, while plain text still comes back
        // unchanged, so callers can tell the two apart.
        return entry(languages, userLanguage()).ifEmpty { null }
    }

    /** The entry in the user's language only ("" when missing); plain text unchanged. */
    fun getExistingTranslation(text: String?, configuration: Configuration?): String =
        translateOrNull(text, configuration) ?: ""

    fun getExistingTranslation(text: String?, configuration: Configuration?, databaseWrapper: DatabaseWrapper?): String =
        getExistingTranslation(text, configuration)

    /** The entry in the order's own language, then any language; plain text unchanged. */
    fun translateFallback(text: String?, configuration: Configuration?): String {
        if (text == null) return ""
        val languages = languages(text) ?: return text
        val own = entry(languages, configuration?.language)
        // The user's language is not consulted here, not even one set through the constructor.
        return own.ifEmpty { firstEntry(languages) }
    }

    /** Emits (id, translated title) for each entry, in the map's order. */
    fun translateAll(idTitles: Map<String, String?>, element: Element?, configuration: Configuration?): Observable<Pair<String, String>> =
        Observable.fromIterable(idTitles.entries.toList())
            .map { Pair(it.key, translate(it.value, configuration)) }

    /** A context whose resources use the user's language. */
    fun getLocalizedContext(context: Context): Context {
        val config = ResConfiguration(context.resources.configuration)
        // Only the language code is set, so resources for a specific region are not chosen. The
        // given context itself stays unchanged.
        config.setLocale(Locale(userLanguage()))
        return context.createConfigurationContext(config)
    }
}
