package de.zenvimex.logistics.habbl.work.intent.data

/**
 * Data class that defines a single option of an Intent.
 */
data class IntentOption(
    @JvmField var key: String? = null,
    @JvmField var type: Int = 0,
    @JvmField var value: String? = null
)
