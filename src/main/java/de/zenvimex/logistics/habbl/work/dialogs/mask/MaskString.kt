/*
 * Single-line text field that starts sentences with a capital and folds line breaks into spaces.
 */
package de.zenvimex.logistics.habbl.work.dialogs.mask

import android.content.Context
import android.text.InputType
import de.zenvimex.logistics.habbl.work.dialogs.TextInputEditTextCursorWatcher

/**
 * Single-line text input (user input type 1).
 */
class MaskString(maskData: MaskData, context: Context, editText: TextInputEditTextCursorWatcher) :
    MaskText(maskData, context, editText) {

    override fun initInput() {
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        // maxLines only limits the field's height; line breaks are removed by filter.
        editText.maxLines = 1
    }

    /**
     * Pasted or typed breaks become spaces, so "a\nb" is stored as "a b".
     */
    override fun filter(input: String): String = input.replace("\n", " ")
}
