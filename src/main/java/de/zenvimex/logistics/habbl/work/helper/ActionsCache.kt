/*
 * Caches the payload that ActionsCheck.getElementPayload computes for elements of type 23, keyed
 * by elementId, and recomputes it for every other type. Callers must call invalidate when such an
 * element changes, or resolve keeps returning the old payload.
 */
package de.zenvimex.logistics.habbl.work.helper

import de.zenvimex.logistics.habbl.work.database.Element

object ActionsCache {

    private var cacheLimit = 5
    var cache = HashMap<String, String>()

    // only elements of type 23 are cached
    fun invalidate(element: Element) {
        if (element.elementType == 23) {
            cache.remove(element.elementId)
        }
    }

    fun resolve(element: Element, actionLog: Map<String, Element>?): String {
        val cachedResult = if(element.elementType == 23 && cache.containsKey(element.elementId))  cache[element.elementId] else null
        return cachedResult ?: ActionsCheck.getElementPayload(element, actionLog).also { payload ->
            if(element.elementType == 23) {
                // A full cache is emptied rather than trimmed: with five ids stored, a sixth id
                // clears the map, which then holds only the new entry.
                if (cache.size == cacheLimit)
                    cache.clear()
                cache[element.elementId] = payload
            }
        }
    }
}
