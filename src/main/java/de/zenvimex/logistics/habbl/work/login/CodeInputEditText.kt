/*
 * Represents a single-character code field that reports deletes and pastes to its owner instead of
 * handling them alone. Its wrapped input connection turns Delete presses into
 * deleteCallback.onCancelled, a context-menu paste passes the clipboard text to
 * deleteCallback.onDeleted, and keys seen before the IME go to the KeyImeChange listener.
 * isRestoringState lets text watchers tell restored text from typed text.
 */
package de.zenvimex.logistics.habbl.work.login

import android.content.ClipboardManager
import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import com.google.android.material.textfield.TextInputEditText
import de.zenvimex.logistics.habbl.work.helper.CollapsingEditTextInterface

class CodeInputEditText(context: Context, attrs: AttributeSet) : TextInputEditText(context, attrs), CollapsingEditTextInterface {

    var deleteCallback: DeleteCallback? = null
    private var keyImeChangeListener: CollapsingEditTextInterface.KeyImeChange? = null

    internal var isRestoringState = false

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val ic = super.onCreateInputConnection(outAttrs) ?: return null
        // Wrapping the connection lets sendKeyEvent below see Delete presses; null passes through
        // when the base view offers no connection.
        return CustomInputConnection(ic, true)
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        keyImeChangeListener?.onKeyIme(keyCode, event)
        // Returning false lets the key continue through normal dispatch; the listener only
        // observes it.
        return false
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // True only for the duration of the super call, so change events from restored text see
        // true and later typing sees false.
        isRestoringState = true
        super.onRestoreInstanceState(state)
        isRestoringState = false
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        return if (id == android.R.id.paste) {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            // pasted text is handed to the callback so it can be spread over all fields
            val clip = clipboard.primaryClip
            // Only the first clip item is used; with no clip the default paste runs.
            if (clip != null) {
                deleteCallback?.onDeleted(clip.getItemAt(0).text.toString())
                return true
            } else {
                super.onTextContextMenuItem(id)
            }
        } else {
            super.onTextContextMenuItem(id)
        }
    }

    override fun setKeyImeChangeListener(keyListener: CollapsingEditTextInterface.KeyImeChange) {
        keyImeChangeListener = keyListener
    }

    private inner class CustomInputConnection(target: InputConnection, mutable: Boolean) :
        InputConnectionWrapper(target, mutable) {
        override fun sendKeyEvent(event: KeyEvent): Boolean {
            // Checking ACTION_DOWN fires the callback once per press, not again on key up; the
            // event is still passed on.
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (event.keyCode == KeyEvent.KEYCODE_DEL) {
                    deleteCallback?.onCancelled()
                }
            }
            return super.sendKeyEvent(event)
        }
    }
}
