/*
 * Pattern mask whose slot logic comes entirely from IMaskPattern; this class only sets the
 * keyboard and turns setup into a no-op.
 */
package de.zenvimex.logistics.habbl.work.dialogs.mask

import android.content.Context
import android.text.InputType
import de.zenvimex.logistics.habbl.work.dialogs.TextInputEditTextCursorWatcher

/**
 * Input in the fixed form of the user input's pattern, e.g. "##-##" (user input type 8): '#'
 * slots take one character each, the other characters are fixed (see IMaskPattern).
 */
class MaskDynamicPattern(maskData: MaskData, context: Context, editText: TextInputEditTextCursorWatcher) :
    IMaskPattern(maskData, context, editText) {

    /**
     * Replaces IMaskPattern's setupMask with nothing and does not call super.
     */
    override fun setupMask() {}

    override fun initInput() {
        // Keeps the keyboard from offering word suggestions while the user fills the slots.
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
    }
}
