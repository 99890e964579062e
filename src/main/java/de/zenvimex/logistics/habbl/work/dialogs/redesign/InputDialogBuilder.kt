/*
 * Adds min, max, text and allowEmpty to a DialogBuilder, passing the title fields and allowEmpty
 * on.
 */
package de.zenvimex.logistics.habbl.work.dialogs.redesign

class InputDialogBuilder(
    titleRes: Int,
    title: String? = null,
    val min: Int = 0,
    val max: Int = Int.MAX_VALUE,
    val text: String = "",
    val allowEmpty: Boolean = false
) :
    DialogBuilder(titleRes, title, null, null, allowEmpty, true)
