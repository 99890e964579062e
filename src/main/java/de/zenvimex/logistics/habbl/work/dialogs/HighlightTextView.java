package de.zenvimex.logistics.habbl.work.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.helper.Globals;

/**
 * A TextView that can be highlighted by giving it a themed background color.
 */
public class HighlightTextView extends AppCompatTextView implements Checkable {
    /**
     * Highlight state lives only in this field. It is not saved with the view state, so it is lost
     * when the view is recreated.
     */
    private boolean checked;

    public HighlightTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Returns true if this TextView is highlighted
     * @return True if highlighted, false otherwise.
     */
    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * Set the highlighted status of this text box.
     * @param checked The highlighted state.
     */
    @Override
    public void setChecked(boolean checked) {
        // The background is repainted on every call, even when the state does not change, so
        // setting the same value again still refreshes the theme color.
        this.checked = checked;

        if (this.checked) {
            setBackgroundColor(Globals.resolveAttrData(getContext(), R.attr.color_primary_themed));
        }
        else {
            // Unchecked clears to transparent rather than restoring any background set from XML.
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Toggle the current highlighted state.
     */
    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
