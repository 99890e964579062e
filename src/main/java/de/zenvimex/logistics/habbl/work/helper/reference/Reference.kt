package de.zenvimex.logistics.habbl.work.helper.reference

/**
 * This class represents a reference found in an {de.zenvimex.logistics.habbl.work.helper.reference.UnresolvedReference reference}.
 *
 * @property elementProperties the elementId-property pairs that were found
 * @property referenceType     the reference type
 * @property referenceString   the string of this reference
 * @property translateWithDefaultLanguage true, if this references specifies a default language. Else false. Default: false.
 * @property languageReferenceString the language reference string. Default: null.
 *
 */
data class Reference(val elementProperties: List<Pair<String, String>>, val referenceType: Int, val referenceString: String, var translateWithDefaultLanguage: Boolean = false, val languageReferenceString: String? = null)
