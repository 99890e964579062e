package de.zenvimex.logistics.habbl.work.intent.data

/**
 * Data class that defines the specifics of an error response given by an Intent.
 */
data class ErrorResultOption(
    @JvmField var key: String? = null,
    @JvmField var customMessage: String? = null,
    @JvmField var errorMessage: String? = null
)
