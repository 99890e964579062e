/*
 * Numeric field whose value stays text, so "007" is stored as "007" and not as 7.
 */
package de.zenvimex.logistics.habbl.work.dialogs.mask

import android.content.Context
import android.text.InputType
import de.zenvimex.logistics.habbl.work.dialogs.TextInputEditTextCursorWatcher

/**
 * Digits only, kept as text so leading zeros stay (user input type 11).
 */
class MaskDigit(maskData: MaskData, context: Context, editText: TextInputEditTextCursorWatcher) :
    MaskText(maskData, context, editText) {

    override fun initInput() {
        editText.inputType = InputType.TYPE_CLASS_NUMBER
    }

    /**
     * The number keyboard does not stop pasted text, so non-digits are removed here: "12a3"
     * becomes "123". isDigit accepts any Unicode digit, not only 0 to 9.
     */
    override fun filter(input: String): String = input.filter { it.isDigit() }
}
