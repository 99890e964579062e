/*
 * An input field that records every `TextWatcher` it is given, so `clearWatchers` can remove them
 * all at once. When a `cursorWatcher` is set, selection changes and `setSelection` calls are
 * passed through it to get adjusted positions.
 */
package de.zenvimex.logistics.habbl.work.dialogs

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText

class TextInputEditTextCursorWatcher(context: Context, attrs: AttributeSet) : TextInputEditText(context, attrs) {

    var cursorWatcher: ICursorWatcher? = null
    /**
     * Kept in step with the real listeners by the add and remove overrides.
     */
    private var watchers: MutableList<TextWatcher>? = mutableListOf()

    override fun addTextChangedListener(watcher: TextWatcher) {
        super.addTextChangedListener(watcher)
        watchers?.add(watcher)
    }

    fun clearWatchers() {
        // Ends because the `removeTextChangedListener` override also drops each watcher from this
        // list.
        while (watchers?.isNotEmpty() == true) {
            watchers?.firstOrNull()?.let(::removeTextChangedListener)
        }
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        if (cursorWatcher != null) {
            // Replaces the reported selection with the watcher's range. The parent's
            // `setSelection` is called, so this class's override does not adjust it again.
            val (start, end) = cursorWatcher!!.getRange(selStart, selEnd)
            super.setSelection(start, end)
        } else {
            super.onSelectionChanged(selStart, selEnd)
        }
    }

    override fun removeTextChangedListener(watcher: TextWatcher) {
        super.removeTextChangedListener(watcher)
        watchers?.remove(watcher)
    }

    override fun setSelection(index: Int) {
        if (cursorWatcher != null) {
            super.setSelection(cursorWatcher!!.getOffset(index))
        } else {
            super.setSelection(index)
        }
    }

    override fun setSelection(start: Int, stop: Int) {
        if (cursorWatcher != null) {
            // The watcher returns the adjusted (start, end) pair.
            cursorWatcher!!.setSelection(start, stop).apply {
                super.setSelection(first, second)
            }
        } else {
            super.setSelection(start, stop)
        }
    }
}
