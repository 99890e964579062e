/*
 * Multi-line text field that keeps line breaks and starts sentences with a capital.
 */
package de.zenvimex.logistics.habbl.work.dialogs.mask

import android.content.Context
import android.text.InputType
import de.zenvimex.logistics.habbl.work.dialogs.TextInputEditTextCursorWatcher

/**
 * Multi-line text input (user input type 3).
 */
class MaskStringMultiline(maskData: MaskData, context: Context, editText: TextInputEditTextCursorWatcher) :
    MaskText(maskData, context, editText) {

    override fun initInput() {
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or
            InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        // At least three lines tall, and with no upper limit the field grows with its text.
        editText.minLines = 3
        editText.maxLines = Int.MAX_VALUE
    }
}
