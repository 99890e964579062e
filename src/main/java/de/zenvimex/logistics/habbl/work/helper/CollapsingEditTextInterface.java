/*
 * Contract for a text field that accepts a touch listener and a KeyImeChange callback that
 * receives key codes and events.
 */
package de.zenvimex.logistics.habbl.work.helper;

import android.view.KeyEvent;
import android.view.View;

public interface CollapsingEditTextInterface {

    void setOnTouchListener(View.OnTouchListener l);

    void setKeyImeChangeListener(KeyImeChange listener);

    interface KeyImeChange {
        void onKeyIme(int keyCode, KeyEvent event);
    }
}
