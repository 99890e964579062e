/*
 * Helpers over element collections. One finds the last shown element or field placed before a
 * given element; the other keeps only the elements flagged visible.
 */
package de.zenvimex.logistics.habbl.work.element

import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.helper.App

abstract class EleLogic {
    companion object {
        /**
         * Walks childs in iteration order, stopping at the element whose id matches
         * changedElement, and keeps the last one seen whose kind is ELEMENT or FIELD and that is
         * in visibleElements. Example: [A FIELD visible, B ELEMENT hidden, C changed] gives A. If
         * nothing qualifies or the changed element comes first, the result is null; if its id is
         * absent, the whole collection is scanned.
         */
        fun findLastVisibleBefore(
            childs: Collection<Element>,
            visibleElements: Collection<Element>,
            changedElement: Element
        ): Element? {
            var result: Element? = null
            for (element in childs) {
                if (element.elementId == changedElement.elementId) {
                    break
                }
                // An element without a kind is saved in its own transaction before its kind is
                // checked.
                if (element.kind == null) {
                    App.getDatabase().executeTransaction { wrapper -> element.save(wrapper) }
                }
                if (("ELEMENT" == element.kind || "FIELD" == element.kind)
                    && visibleElements.contains(element)
                ) {
                    result = element
                }
            }
            return result
        }

        /**
         * Keeps the input order; an empty collection yields an empty list.
         */
        fun filterFlagged(elements: Collection<Element>): ArrayList<Element> {
            val visibleElements = ArrayList<Element>()
            for (element in elements) {
                if (element.visible) {
                    visibleElements.add(element)
                }
            }
            return visibleElements
        }
    }
}
