/*
 * Plain text field that stores any typed text unchanged and always counts it as finished.
 */
package de.zenvimex.logistics.habbl.work.dialogs.mask

import android.content.Context
import android.text.InputType
import de.zenvimex.logistics.habbl.work.dialogs.TextInputEditTextCursorWatcher

/**
 * Generic text input, for every user input type without a mask of its own.
 */
class MaskDefault(maskData: MaskData, context: Context, editText: TextInputEditTextCursorWatcher) :
    MaskText(maskData, context, editText) {

    override fun initInput() {
        // No filter or check is added, so the base class stores every text as it is.
        editText.inputType = InputType.TYPE_CLASS_TEXT
    }
}
