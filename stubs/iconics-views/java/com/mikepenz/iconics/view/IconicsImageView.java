// Stands in for IconicsImageView of com.mikepenz:iconics-views 5.x (no 5.x build of that library is
// served here; its 4.x build does not link against iconics-core 5): an image view that shows an
// IconicsDrawable, which callers reach through getIcon()/setIcon() (Kotlin: `icon`).
package com.mikepenz.iconics.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.mikepenz.iconics.IconicsDrawable;

public class IconicsImageView extends AppCompatImageView {

    public IconicsImageView(Context context) {
        this(context, null);
    }

    public IconicsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts with an empty icon drawable, so callers can pick the glyph, colour and size on it.
        setIcon(new IconicsDrawable(context));
    }

    /** The shown IconicsDrawable, or null when another kind of drawable is shown. */
    public IconicsDrawable getIcon() {
        Drawable drawable = getDrawable();
        return drawable instanceof IconicsDrawable ? (IconicsDrawable) drawable : null;
    }

    public void setIcon(IconicsDrawable icon) {
        setImageDrawable(icon);
    }
}
