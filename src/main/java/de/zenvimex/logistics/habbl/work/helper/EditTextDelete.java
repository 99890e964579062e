/*
 * Text input field that acts as its own touch and focus listener and calls setIconVisible so an
 * icon shows only while the field is focused and not empty.
 */
package de.zenvimex.logistics.habbl.work.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

public class EditTextDelete extends TextInputEditText implements View.OnTouchListener, View.OnFocusChangeListener {

    private int stateDefault = 0;
    private int stateFocused = 1;
    private int stateTyping = 2;
    private int stateDisabled = 3;

    public EditTextDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setup();
    }

    private void setup() {

        super.setOnTouchListener(this);
        // A View keeps one focus listener, so a later setOnFocusChangeListener call replaces this
        // one and the icon stops following focus.
        super.setOnFocusChangeListener(this);
        this.checkEditMode();
        this.setIconVisible(false);
    }

    private void checkEditMode() {
        isInEditMode();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so normal touch handling continues.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (getText() != null & hasFocus) {
            setIconVisible(getText().length() <= 0 ? false : true);
        } else {
            setIconVisible(false);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Unfocused fields keep the icon hidden; onFocusChange shows it again when focus returns.
        if (isFocused()) {
            setIconVisible(text.length() > 0);
        }
    }


    /**
     * Shows (true) or hides (false) the icon. Does nothing here; subclasses may override it.
     *
     * @param visible whether the icon should be visible
     */
    protected void setIconVisible(boolean visible) {
    }

}
