/*
 * Free text field whose value counts as finished only when the whole text matches the stored
 * pattern. The check runs on the starting value and after every edit.
 */
package de.zenvimex.logistics.habbl.work.dialogs.mask

import android.content.Context
import android.text.InputType
import de.zenvimex.logistics.habbl.work.dialogs.TextInputEditTextCursorWatcher
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

/**
 * Text input checked against the regular expression in the user input's pattern (user input
 * type 7): the value is finished only when it matches; the field shows an error until then.
 */
class MaskDynamicRegex(maskData: MaskData, context: Context, editText: TextInputEditTextCursorWatcher) :
    MaskText(maskData, context, editText) {

    override fun initInput() {
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
    }

    override fun isComplete(input: String): Boolean {
        val regex = maskData.userInput.pattern
        // Without a pattern, every input is complete and no error is set.
        if (regex.isNullOrEmpty()) return true
        val matches = try {
            // matches() tests the whole input, so with pattern "\d{3}" the input "1234" fails even
            // though it contains three digits.
            Pattern.compile(regex).matcher(input).matches()
        } catch (e: PatternSyntaxException) {
            // A pattern that does not compile counts as matching, so the input is never blocked by
            // it.
            true
        }
        // An empty field shows no error but still returns false: with "\d{3}", "" is unfinished
        // and unmarked, while "12" shows the pattern as the error.
        editText.error = if (matches || input.isEmpty()) null else regex
        return matches
    }
}
