package de.zenvimex.logistics.habbl.work.intent.data

/**
 * Data class that defines the specifics of an error response given by an Intent.
 */
data class ErrorResultOption(
    var key: String? = null,
    var customMessage: String? = null,
    var errorMessage: String? = null
)
