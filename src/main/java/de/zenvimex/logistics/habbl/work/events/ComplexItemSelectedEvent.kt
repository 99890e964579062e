package de.zenvimex.logistics.habbl.work.events

import de.zenvimex.logistics.habbl.work.complex.items.ComplexItem

/**
 * An item picked in the complex state list for the element (elementId, subId); sticky, so the
 * scanner's reason spinner receives it when it comes back on screen.
 */
class ComplexItemSelectedEvent(
    val elementId: String?,
    val subId: String?,
    val complexItem: ComplexItem
)
