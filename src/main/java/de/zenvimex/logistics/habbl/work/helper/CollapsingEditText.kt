/*
 * Edit text that passes every pre-IME key event, such as the back key that closes the keyboard, to
 * a listener registered through setKeyImeChangeListener.
 */
package de.zenvimex.logistics.habbl.work.helper

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent

import androidx.appcompat.widget.AppCompatEditText

/**
 * Edit text that for instance raises an event when the keyboard is closed.
 */
class CollapsingEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs),
        CollapsingEditTextInterface {

    private var imeListener: CollapsingEditTextInterface.KeyImeChange? = null

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        imeListener?.onKeyIme(keyCode, event)
        // Returning false leaves the event unconsumed, so the keyboard still handles it as usual.
        return false
    }

    override fun setKeyImeChangeListener(keyImeChangeListener: CollapsingEditTextInterface.KeyImeChange) {
        imeListener = keyImeChangeListener
    }
}
