/*
 * Serializable holder, so it can travel in a saved-state bundle, of a dialog's title and message,
 * each given as a string resource id or as literal text, plus bottom-sheet and tap-dismiss flags.
 */
package de.zenvimex.logistics.habbl.work.dialogs.redesign

import java.io.Serializable

open class DialogBuilder
    :Serializable {

    constructor(title: Int? = null, text : String? = null, message: Int? = null, messageText: String? = null, bottomSheet: Boolean = false, dismissOnTap: Boolean = false) {
        this.titleRes= title
        this.title=text
        this.messageRes=message
        this.message=messageText
        this.bottomSheet= bottomSheet
        this.dismissOnTap= dismissOnTap
    }

    val titleRes : Int?
    val title : String?
    val messageRes : Int?
    val message: String?

    val bottomSheet: Boolean

    // Mutable so a dialog can change its tap-dismiss behaviour after construction.
    var dismissOnTap: Boolean
}
