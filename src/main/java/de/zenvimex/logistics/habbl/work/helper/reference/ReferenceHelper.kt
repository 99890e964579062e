package de.zenvimex.logistics.habbl.work.helper.reference

import android.text.TextUtils
import com.raizlabs.android.dbflow.sql.language.SQLite
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Configuration_Table
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.Element_Table
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Translator
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import java.util.TreeMap
import java.util.regex.Pattern

/**
 * This class gathers functions that help with references.
 * It makes use of the [SingleReferenceHelper] and [CombinedReferenceHelper] for bulk operations.
 *
 */
object ReferenceHelper {
  /** The object itself, for the callers that reach it as `instance`. */
  @JvmField
  val instance = this


  /**
   * Collects all references in the given reference string and saves them together with their indices in the string in a [TreeMap].
   *
   * @param references the [TreeMap] for references and their indices in the given String. after this method ran, this map is the only thing holding information about the collected references
   * @param toScan     the string to scan for references
   */
  private fun collectReferences(references: TreeMap<Int, Reference>, toScan: String) {
    // Reluctant match from "{{e:" or "{{s:" up to the first "}}". For example, "a{{e:x}}b{{s:y}}"
    // yields two matches, at index 1 and 9.
    val linkPattern = Pattern.compile("[{]{2}[es]:.*?[}]{2}")
    val linkMatcher = linkPattern.matcher(toScan)
    while (linkMatcher.find()) {
      var group: String? = null
      var start = -1
      try {
        group = linkMatcher.group()
        start = linkMatcher.start()
      } catch (e: Exception) {
        Logger.error(ReferenceHelper::class.java, "Couldn't get reference from string", e)
      }

      if (group != null && start != -1) {
        val reference = parseReference(group)
        if (reference != null) {
          // Keys are start indices in toScan. The TreeMap keeps the references in text order, so
          // they are resolved in the order they appear.
          references[start] = reference
        }
      }
    }
  }

  /**
   * Searches this reference string for references in the default language of the {@code config} and marks those references as subject to be replaced by default language translations.
   *
   * @param references a [TreeMap] of all references that were collected from the reference String
   * @param toScan     the string to scan for references
   * @param config     the configuration holding the default language
   */
  private fun markDefaultLanguageReferences(references: TreeMap<Int, Reference>, toScan: String, config: Configuration) {
    // The configured language is inserted into the regex unescaped. Each match is a JSON-like pair
    // `"<language>":"..."` whose value contains a reference.
    val rawLanguagePattern = Pattern.compile("(\"" + config.language + "\":\".*?([{]{2}[es]:.*?[}]{2}).*?\")+")
    val rawLanguageMatcher = rawLanguagePattern.matcher(toScan)
    val linkPattern = Pattern.compile("[{]{2}[es]:.*?[}]{2}")
    while (rawLanguageMatcher.find()) {
      try {
        val matcher = linkPattern.matcher(rawLanguageMatcher.group())
        while (matcher.find()) {
          var start = -1
          try {
            // The absolute position is the start of the language match plus the offset of the
            // reference inside it. This has to equal the key stored by collectReferences to find
            // the reference.
            start = rawLanguageMatcher.start() + matcher.start()
          } catch (e: IllegalStateException) {
            Logger.error(ReferenceHelper::class.java, "Couldn't get reference position: $toScan", e)
          }

          if (start != -1) {
            val reference = references[start]
            // Positions that collectReferences never stored are silently skipped.
            reference?.translateWithDefaultLanguage = true
          }
        }
      } catch (e: Exception) {
        Logger.error(ReferenceHelper::class.java, "Couldn't get default language reference: $toScan",e)
      }
    }
  }

  /**
   * Extracts pairs of elementIds and propertyNames from the reference String. If the reference string does not contain any element references,
   * the returned List will be empty.
   *
   * @param referenceString a reference string
   * @return a List of all [elementId-property pairs][Pair] in that String
   */
  private fun extractElementEntries(referenceString: String): List<Pair<String, String>> {
    val elementEntries = ArrayList<Pair<String, String>>()
    // Captures a UUID-shaped element id and a property name made of alphanumerics, brackets and
    // underscores. For "{e:<uuid>.items[0]}" the pair is (uuid, "items[0]"). The property name may
    // be empty.
    val elementEntryPattern = Pattern.compile("[{]e:([0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}?)\\.([0-9a-zA-Z\\[\\]_]*)[}]")
    val elementEntryMatcher = elementEntryPattern.matcher(referenceString)
    while (elementEntryMatcher.find()) {
      var elementId: String? = null
      var propertyName: String? = null
      try {
        elementId = elementEntryMatcher.group(1)
        propertyName = elementEntryMatcher.group(2)
      } catch (e: Exception) {
        Logger.error(ReferenceHelper::class.java, "Couldn't get element and property from extracted reference: $referenceString", e)
      }

      if (elementId != null && propertyName != null) {
        elementEntries.add(Pair(elementId, propertyName))
      }
    }
    return elementEntries
  }

  /**
   * Parses a reference and creates a Reference object from it.
   *
   * @param possibleReference a reference string
   * @return a Reference instance, or null if the reference string contains no element entries
   */
  private fun parseReference(possibleReference: String): Reference? {
    val rawEntries = extractElementEntries(possibleReference)
    val referenceType = extractReferenceType(possibleReference)

    // A match with no element entries, for example one made only of "{{s:...}}", yields no
    // Reference.
    return if (!rawEntries.isEmpty()) {
      Reference(rawEntries, referenceType, possibleReference)
    } else {
      null
    }
  }

  /**
   * Extracts the reference type from the first {s:refType} tag found in the given String.
   *
   * @param referenceString a reference string
   * @return the type of this reference or {ReferenceType.UNKNOWN}, if no type found
   */
  private fun extractReferenceType(referenceString: String): Int {
    val referenceTypePattern = Pattern.compile("[{]s:([0-9a-zA-Z]+)[}]")
    val referenceTypeMatcher = referenceTypePattern.matcher(referenceString)
    // Only the first type tag counts, because the loop returns on its first find.
    while (referenceTypeMatcher.find()) {
      var rawReferenceType: String? = null
      try {
        rawReferenceType = referenceTypeMatcher.group(1)
      } catch (e: Exception) {
        Logger.error(ReferenceHelper::class.java, "Couldn't get reference type from extracted reference: $referenceString", e)
      }

      if (rawReferenceType != null) {
        return ReferenceType.parseReferenceType(rawReferenceType)
      }
    }
    return ReferenceType.UNKNOWN
  }

  /**
   * Resolves all references of the passed reference.
   *
   * @param possibleReference The reference with all its references.
   * @param references        The references that shall be resolved.
   * @param config            The config to be used in order to resolve the reference.
   * @return The resolved reference.
   */
  private fun resolveAllReferences(possibleReference: UnresolvedReference, references: TreeMap<Int, Reference>, config: Configuration): String? {
    // A null string starts as empty, so the replacements below work on "".
    var retString = possibleReference.possibleReference ?: ""
    for (reference in references.values) {
      when (reference.referenceType) {
        // Types other than SINGLES and COMBINED leave the text unchanged.
        ReferenceType.SINGLES       -> retString = SingleReferenceHelper.replaceReference(possibleReference, retString, reference, config)
        ReferenceType.COMBINED      -> retString = CombinedReferenceHelper.replaceReference(possibleReference, retString, reference, config)
        else -> {}
      }
    }

    if (retString == possibleReference.possibleReference) {
      return retString
    }
    possibleReference.possibleReference = retString
    // Resolving again recursively handles references that the replacements themselves introduced.
    // It stops once collectReferences finds no more resolvable references or the text no longer changes.
    return resolveReference(possibleReference, config)
  }

  /**
   * Gets an element from the database. Checks the map first if you might have saved this element already.
   *
   * @param elementId  the ID of the [Element] to load
   * @param contextKey the context key of the [Element] to load
   * @param elements   an optional map to reference just-loaded elements again
   * @return the Element that was loaded, or null if no such object was found
   */
  fun getElement(elementId: String, contextKey: String, elements: MutableMap<String, Element>?): Element? {
    // Lookups use the key "id.contextKey", but the store below uses the bare id. Cached entries
    // therefore don't hit later lookups.
    var element = elements?.get("$elementId.$contextKey")
    if (element == null) {
      App.getDatabase().executeTransaction { wrapper -> element = SQLite.select().from(Element::class.java).where(Element_Table.idProperty.eq(elementId)).and(Element_Table.contextKeyProperty.eq(contextKey)).querySingle(wrapper) }
      // If the element is not found, the method returns null right away and nothing is cached.
      elements?.set(elementId, element?:return null)
    }
    return element
  }

  /**
   * Checks if a string contains any markers indicating a reference.
   *
   * @param possibleReference The String to be checked.
   * @return True if the String contains reference markers.
   */
  fun containsReferenceMarker(possibleReference: String?): Boolean {
    return if (possibleReference != null) {
      val pattern = String.format(".*%s.*", "[{]{2}[es]:")
      val compiledPattern = Pattern.compile(pattern, Pattern.DOTALL)
      val matcher = compiledPattern.matcher(possibleReference)
      // matches() has to cover the whole string, and "." also crosses line breaks here, so a marker
      // on any line is detected.
      if (matcher.matches()) {
        true
      } else false
    } else {
      false
    }
  }

  /**
   * Checks if the passed property contains any reference markers. Saves the config first if its language is not set.
   *
   * @param suspectedUnresolvedReference The property to be checked.
   * @param config                       The config now referenced to.
   * @return True if it contains references.
   */
  fun hasReferences(suspectedUnresolvedReference: String?, config: Configuration?): Boolean {
    // Saves a config without a language before scanning, the same side effect as in
    // resolveReference.
    if (config != null && config.language == null) {
      App.getDatabase().executeTransaction { wrapper -> config.load(wrapper) }
    }
    return if (suspectedUnresolvedReference != null) {
      containsReferenceMarker(suspectedUnresolvedReference)
    } else {
      false
    }
  }

  /**
   * If available the property is translated to the current system language.
   *
   * @param resolvedProperty property which maybe contains a translation that should be replaced with the current system language translation
   * @param translator       translator helper that provides methods to translate properties
   * @param configuration    the config containing the device language
   * @return the translation of the property if it contains translations, else the property itself
   */
  fun translateProperty(resolvedProperty: String, translator: Translator, configuration: Configuration): String {
    // Only strings that begin exactly with a Languages JSON prefix are treated as translations. If
    // both lookups come back empty, the empty result is returned anyway.
    if (resolvedProperty.startsWith("{\"Languages\":{\"")) {
      var translation = translator.getExistingTranslation(resolvedProperty, configuration)
      if (TextUtils.isEmpty(translation)) {
        translation = translator.translateFallback(resolvedProperty, configuration)
      }
      return translation
    }
    return resolvedProperty
  }

  /**
   * Resolves the reference of the passed field using the passed Configuration (or null if there is no Configuration),
   * to either search the database or use Configuration as source of information.
   *
   * @param possibleReference The delivered reference
   * @param config            The config now referenced to.
   * @return the resolved reference or the original one if it has no references.
   */
  fun resolveReference(possibleReference: UnresolvedReference, config: Configuration?): String? {
    if (config != null && config.language == null) {
      App.getDatabase().executeTransaction { wrapper -> config.load(wrapper) }
    }
    val actualReference = possibleReference.possibleReference
    if (actualReference != null && config != null) {
      val references = TreeMap<Int, Reference>()
      collectReferences(references, actualReference)
      if (possibleReference.searchAndReplaceDefaultLanguage) {
        markDefaultLanguageReferences(references, actualReference, config)
      }
      if (!references.isEmpty()) {
        // The owning element is marked dirty as soon as any reference is found, before resolution,
        // even if the result stays the same.
        possibleReference.element?.dirty = true
        return resolveAllReferences(possibleReference, references, config)
      }
    }
    // Without a config, or with no references, the input is returned unchanged.
    return possibleReference.possibleReference
  }

  /**
   * Loads the configuration with the given ID and resolves the reference with it, if newConfig is set.
   *
   * @param unresolvedReference The delivered reference
   * @param configsId           The ID of the config now referenced to.
   * @param newConfig           Whether the reference shall be resolved at all.
   * @return the resolved reference or the original one if it has no references.
   */
  fun resolveReferenceById(unresolvedReference: UnresolvedReference, configsId: String?, newConfig: Boolean): String? {
    return if (newConfig) {
      var configuration: Configuration? = null
      // A null or unknown id leaves configuration null, so resolveReference returns the string
      // unchanged.
      App.getDatabase().executeTransaction { wrapper -> configuration = SQLite.select().from(Configuration::class.java).where(Configuration_Table.idProperty.eq(configsId)).querySingle(wrapper) }
      resolveReference(unresolvedReference, configuration)
    } else {
      unresolvedReference.possibleReference
    }
  }
}
