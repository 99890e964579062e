package de.zenvimex.logistics.habbl.work.intent.data

/**
 * Data class that defines a single processed Intent result value.
 */
data class IntentResultOption(
    var key: String? = null,
    var type: Int = 0,
    var value: String? = null
)
