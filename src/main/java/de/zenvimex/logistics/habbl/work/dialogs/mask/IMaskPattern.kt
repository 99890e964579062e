/*
 * Keeps an edit field locked to a fixed pattern. Each pattern position becomes a slot that is
 * either a literal or an input, and the field always shows every slot, with filled values bold and
 * open inputs in a lighter color. Each edit first passes through applyChange, which marks the
 * changed range with a span, and then through formatText, which reads that span to fill or clear
 * slots and rewrites the field. The rewrite fires the watcher again, but by then the length
 * matches and the cycle ends. The cursor callbacks ignore requested positions and always place a
 * collapsed caret at the next open slot.
 */
package de.zenvimex.logistics.habbl.work.dialogs.mask

import android.content.Context
import android.graphics.Typeface
import android.provider.Settings
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan

import com.habbl.R

import de.zenvimex.logistics.habbl.work.dialogs.ICursorWatcher
import de.zenvimex.logistics.habbl.work.dialogs.TextInputEditTextCursorWatcher
import de.zenvimex.logistics.habbl.work.helper.CustomForegroundColorSpan
import de.zenvimex.logistics.habbl.work.helper.CustomStyleSpan
import de.zenvimex.logistics.habbl.work.helper.Globals

/**
 * Text input inside a dialog for the work app. The class is responsible for processing
 * input and formatting it according to a pattern
 */
abstract class IMaskPattern(maskData: MaskData, context: Context, val editText: TextInputEditTextCursorWatcher) : IMask(maskData, context), ICursorWatcher {
    /**
     * One entry per pattern character, in field order; each slot renders exactly one char, so
     * index i of the shown text belongs to slot i.
     */
    private val patternChars: MutableList<PatternChar> = ArrayList()
    /**
     * Set by applyChange and cleared by formatText; formatText does nothing while it is null.
     */
    private var spannedText: SpannableString? = null
    /**
     * A scale of 1 leaves the text looking the same; the span only marks the range of the last
     * edit.
     */
    private var sizeSpan: RelativeSizeSpan? = null

    /**
     * All three cursor hooks ignore their arguments and return one position, so the user cannot
     * place the caret or select freely.
     */
    override fun getOffset(dir: Int): Int {
        return computeCursorPosition()
    }

    override fun getRange(arrowStart: Int, arrowEnd: Int): Pair<Int, Int> {
        val t = computeCursorPosition()
        return Pair(t, t)
    }

    override fun setSelection(selStart: Int, selEnd: Int): Pair<Int, Int> {
        val t = computeCursorPosition()
        return Pair(t, t)
    }

    /**
     * Computes the start of the selection, based on the state of the patterns.
     */
    private fun computeCursorPosition(): Int {
        // For slots "__-__" with the first two filled, the first open input is index 3; with all
        // inputs filled the caret goes one past the last input, 5. A pattern without inputs gives
        // 0.
        var start = 0
        if (hasEmptySlot()) {
            for (i in patternChars.indices) {
                if (patternChars[i].isInput && !patternChars[i].hasPendingValue()) {
                    start = i
                    break
                }
            }
        } else {
            for (i in patternChars.indices.reversed()) {
                if (patternChars[i].isInput) {
                    start = i + 1
                    break
                }
            }
        }
        // The position is clamped to the current text length, so a shorter field never gets an
        // out-of-range selection.
        if ((editText.text?.length ?: 0) < start) {
            return editText.text?.length ?: 0
        }
        return start
    }

    /**
     * Builds a spanned string for the edit text, where filled input parts
     * are shown bold and input parts still to fill in a lighter color.
     *
     * @return Returns a builder, with the pre given span options
     */
    private fun buildSpannedText(): SpannableStringBuilder {
        var text = ""
        for (c in patternChars) {
            // Filled inputs show their value and every other slot its pattern char, so the text
            // always has patternChars.size chars.
            text += if (c.isInput && c.hasPendingValue()) c.value else c.pattern
        }
        // States: 0 is a filled input, 1 an open input and -1 a literal. Each run of equal state
        // is styled once, when the state changes.
        var state = -1
        val builder = SpannableStringBuilder(text)
        var stateStart = 0
        var newState = -1
        val length = patternChars.size
        for (i in 0 until length) {
            newState = if (patternChars[i].isInput) {
                if (patternChars[i].hasPendingValue()) {
                    0
                } else 1
            } else {
                -1
            }
            // The check stateStart != i skips index 0, where no run exists yet; runs of state -1
            // reach applySpan but get no style.
            if (newState != state && stateStart != i) {
                applySpan(builder, stateStart, state, i)
                stateStart = i
            }
            state = newState
        }
        // The final run is closed here unless the last slot is a literal; for "42-__" this gives
        // bold over 0..2 and the light color over 3..5.
        if (newState != -1) {
            applySpan(builder, stateStart, state, patternChars.size)
        }
        return builder
    }

    private fun hasEmptySlot(): Boolean {
        for (data in patternChars) {
            if (data.isInput && !data.hasPendingValue()) {
                return true
            }
        }
        return false
    }

    /**
     * Applies the correct style on the given span, based on the state
     *
     * @param builder Builder to style
     * @param start   Start of the span (inclusive)
     * @param state   Current state, for the style
     * @param end     End of the span (exclusive)
     */
    private fun applySpan(builder: SpannableStringBuilder, start: Int, state: Int, end: Int) {
        // State 0 gets bold in the on-surface color and state 1 the faded base color; any other
        // state stays unstyled. Spans are inclusive on both ends.
        when (state) {
            0 -> {
                builder.setSpan(
                    CustomStyleSpan(Typeface.BOLD),
                    start,
                    end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                builder.setSpan(
                    CustomForegroundColorSpan(
                        Globals.resolveAttrData(
                            context,
                            R.attr.color_on_surface_background_themed
                        )
                    ),
                    start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            1 -> builder.setSpan(
                CustomForegroundColorSpan(
                    Globals.resolveAttrData(
                        context,
                        R.attr.color_base_15_themed
                    )
                ),
                start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
    }

    override fun formatText(editable: Editable) {
        // Acts only right after applyChange; the size span's start and end give the range the
        // keyboard just changed.
        spannedText?.let { spannable ->
            var start = spannable.getSpanStart(sizeSpan)
            val end = spannable.getSpanEnd(sizeSpan)
            // An emptied field clears every slot.
            if (editable.isEmpty()) {
                for (data in patternChars) {
                    data.consume()
                }
            } else if (editable.length > patternChars.size) {
                var offset = 0
                while (start < end + offset && patternChars.size > start) {
                    if (!patternChars[start].setValue(spannable[start - offset])) {
                        offset++
                    }
                    start++
                }
            } else if (editable.length < patternChars.size) {
                // When the text shrank, the number of removed chars is cleared from the highest
                // slots down, whatever the caret position; slots whose consume returns false are
                // not counted.
                var offset = patternChars.size - editable.length
                for (i in patternChars.indices.reversed()) {
                    val value = patternChars[i].value
                    if (patternChars[i].consume()) {
                        offset--
                        if (value != null && i > 0) {
                            val previousValue = patternChars[i - 1].value
                            // If the cleared char and the one in the slot before form a surrogate
                            // pair, that slot is cleared too, so no half of a character remains.
                            if (previousValue != null && Character.isSurrogatePair(
                                    previousValue,
                                    value
                                )
                            ) {
                                if (patternChars[i - 1].consume()) {
                                    offset--
                                }
                            }
                        }
                        if (offset <= 0) {
                            break
                        }
                    }
                }
            }
            // The marker span is removed and the state reset before setText, because setText
            // re-enters this watcher.
            editable.removeSpan(sizeSpan)
            sizeSpan = null
            spannedText = null
            // The field is rebuilt only on a length mismatch. The rebuilt text has the pattern
            // length, so the nested call sees equal lengths and stops. inputValue receives the
            // whole shown text, placeholders included.
            if (editable.length != patternChars.size) {
                val spanned = buildSpannedText()
                maskData.inputValue = spanned.toString()
                editText.setText(spanned)
            }
        }
    }

    override fun prepareChange(cs: CharSequence, start: Int, before: Int, count: Int) {}

    override fun applyChange(cs: CharSequence, start: Int, before: Int, count: Int) {
        // A fresh marker for each change; for count chars inserted at start it normally covers
        // start..start+count.
        sizeSpan = RelativeSizeSpan(1f)
        spannedText = SpannableString(cs)
        // Other span range when SwiftKey is the active keyboard
        if (Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD) == "com.touchtype.swiftkey/com.touchtype.KeyboardService" &&
                editText.selectionStart != start && before + start < count) {
            // For the keyboard service named in the condition, when the caret is not at start and
            // before+start < count, the marker instead runs from before+start to count.
            spannedText?.setSpan(
                    sizeSpan,
                    before + start,
                    count,
                    Spanned.SPAN_COMPOSING
            )
        } else {
            spannedText?.setSpan(
                    sizeSpan,
                    start,
                    count + start,
                    Spanned.SPAN_COMPOSING
            )
        }
    }

    override fun attachWatcher() {
        // Android keeps every added watcher, so calling this twice would format each edit twice.
        editText.addTextChangedListener(this)
    }

    init {
        // initInput runs before the field is configured, so the hint, id and maxEms set below
        // override anything it sets.
        initInput()
        editText.cursorWatcher = this
        editText.hint = maskData.userInput.pattern
        // Every pattern mask field gets the same platform id, android.R.id.input.
        editText.id = android.R.id.input
        // Without a pattern, maxEms becomes 0.
        editText.maxEms = maskData.userInput.pattern?.length ?: 0
        maskData.userInput.pattern?.let {
            for (i in 0 until it.length) {
                // Slot i starts with the i-th char of the current value when one exists; value
                // chars beyond the pattern length are dropped.
                if ((maskData.currentValue?.length ?: 0) > i) {
                    patternChars.add(PatternChar(maskData.currentValue?.get(i), it[i]))
                } else {
                    patternChars.add(PatternChar(null, it[i]))
                }
            }
        }
        // At least two slots always exist, padded with a space pattern; a missing pattern yields
        // two such slots.
        while (patternChars.size < 2) {
            patternChars.add(PatternChar(null, ' '))
        }
        // The full pattern shows from the start, so the field length equals patternChars.size
        // before any edit.
        editText.setText(buildSpannedText())
    }
}
