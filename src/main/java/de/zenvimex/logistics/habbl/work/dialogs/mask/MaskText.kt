/*
 * The shared base of the free-text masks: on creation it fills the field from currentValue, and as
 * the text watcher it sends every edit through formatText, which applies the subclass's filter and
 * then its completeness check. A subclass sets the keyboard in initInput, can narrow the text in
 * filter and decides in isComplete when the value is finished. MaskNumber is the numeric variant:
 * its filter keeps a sign, digits and a limited number of decimals.
 */
package de.zenvimex.logistics.habbl.work.dialogs.mask

import android.content.Context
import android.text.Editable
import de.zenvimex.logistics.habbl.work.dialogs.TextInputEditTextCursorWatcher

/**
 * Base of the masks that edit a free text field: the field starts with the current value, every
 * change is filtered by the mask and kept as current value. IMask runs initValue and setupMask
 * before this class is set up, so the field is filled here, in init.
 */
abstract class MaskText(maskData: MaskData, context: Context, val editText: TextInputEditTextCursorWatcher) :
    IMask(maskData, context) {

    init {
        // The subclass sets the keyboard before text is put in, so the field never holds text
        // under the default input type.
        initInput()
        maskData.userInput.hint?.let { editText.hint = it }
        editText.setText(maskData.currentValue ?: "")
        // The cursor goes to the end, so typing continues the value; with no text it is at 0.
        editText.setSelection(editText.text?.length ?: 0)
        // A missing value is checked as "", so a mask whose isComplete accepts empty text starts
        // finished.
        isFinished = isComplete(maskData.currentValue ?: "")
    }

    /**
     * This mask needs no setup step of its own; the field is filled in init.
     */
    override fun setupMask() {}

    override fun attachWatcher() {
        // Edits reach formatText only after this is called.
        editText.addTextChangedListener(this)
    }

    /**
     * Per-change hooks are unused; formatText always works on the whole text.
     */
    override fun prepareChange(cs: CharSequence, start: Int, before: Int, count: Int) {}

    override fun applyChange(cs: CharSequence, start: Int, before: Int, count: Int) {}

    /**
     * filter must return its own output unchanged, otherwise the replace below keeps calling this
     * watcher with new text.
     */
    override fun formatText(editable: Editable) {
        val input = editable.toString()
        val filtered = filter(input)
        if (filtered != input) {
            // Replacing calls this watcher again with the filtered text.
            editable.replace(0, editable.length, filtered)
            // Nothing is stored on this pass; the pass started by the replace stores the filtered
            // text.
            return
        }
        maskData.currentValue = filtered
        isFinished = isComplete(filtered)
    }

    /** The text the mask allows for this input. */
    open fun filter(input: String): String = input

    /** True when the input is a complete value. */
    open fun isComplete(input: String): Boolean = true
}

/**
 * Number input: digits, a leading minus if signed, and up to [places] decimal places after one
 * separator ("," is stored as ".").
 */
abstract class MaskNumber(
    maskData: MaskData,
    context: Context,
    editText: TextInputEditTextCursorWatcher,
    private val places: Int,
    private val signed: Boolean
) : MaskText(maskData, context, editText) {

    /**
     * Until this runs, the field carries the type set while places was still 0 and signed still
     * false.
     */
    init {
        // The base class init runs before places and signed are set, so apply the input type again.
        initInput()
    }

    override fun initInput() {
        // The keyboard flags follow the settings: decimals allow a separator and signed allows a
        // minus.
        var type = android.text.InputType.TYPE_CLASS_NUMBER
        if (places > 0) type = type or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL
        if (signed) type = type or android.text.InputType.TYPE_NUMBER_FLAG_SIGNED
        editText.inputType = type
        // The key listener narrows hardware and soft keys to these characters; pasted text still
        // goes through filter.
        editText.keyListener = android.text.method.DigitsKeyListener.getInstance(
            if (signed) "-0123456789.," else "0123456789.,"
        )
    }

    override fun filter(input: String): String {
        // Walks the text once and keeps only allowed characters; everything else is dropped.
        val result = StringBuilder()
        var separator = false
        var decimals = 0
        for ((i, c) in input.withIndex()) {
            when {
                // A minus is kept only as the very first character, so "1-2" becomes "12".
                c == '-' && signed && i == 0 -> result.append(c)
                c.isDigit() && !separator -> result.append(c)
                // Digits after the separator are kept until places of them are stored: with places
                // 2, "-12,345a" becomes "-12.34".
                c.isDigit() && decimals < places -> {
                    result.append(c)
                    decimals++
                }
                (c == '.' || c == ',') && places > 0 && !separator -> {
                    result.append('.')
                    separator = true
                }
            }
        }
        return result.toString()
    }

    /**
     * Empty counts as complete, so the field may be left blank, while "-" or "." alone are not
     * numbers and stay unfinished.
     */
    override fun isComplete(input: String): Boolean = input.toBigDecimalOrNull() != null || input.isEmpty()
}
