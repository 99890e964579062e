package de.zenvimex.logistics.habbl.work.helper.reference

import de.zenvimex.logistics.habbl.work.database.Element

/**
 * UnresolvedReference: holds a reference that still has to be resolved
 * @property possibleReference [String] possible result reference
 * @property elementsForProcessStates [Map]
 * @property element Element
 * @property contextKey String The reference key
 * @property fallbackContextKey String The fallback reference key
 */
data class UnresolvedReference(
    var possibleReference: String?,
    val elementsForProcessStates: MutableMap<String, Element>? = null,
    val element: Element?,
    val contextKey: String,
    val fallbackContextKey: String? = null,
    val searchAndReplaceDefaultLanguage: Boolean = false
)
