package de.zenvimex.logistics.habbl.work.intent.data

/**
 * Data class that defines a single option of an Intent.
 */
data class IntentOption(
    var key: String? = null,
    var type: Int = 0,
    var value: String? = null
)
