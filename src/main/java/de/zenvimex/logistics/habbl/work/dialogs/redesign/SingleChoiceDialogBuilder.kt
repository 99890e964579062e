/*
 * Holds the items, as resource ids or strings, and the starting index for a single-choice dialog;
 * autoDismiss is passed to DialogBuilder negated.
 */
package de.zenvimex.logistics.habbl.work.dialogs.redesign

class SingleChoiceDialogBuilder(
    titleRes: Int? = null,
    title: String? = null,
    val itemResIds: Array<Int>? = null,
    val items: Array<String>? = null,
    val selectedIndex: Int,
    val autoDismiss: Boolean = true
) : DialogBuilder(titleRes, title, null, null, false, !autoDismiss)
