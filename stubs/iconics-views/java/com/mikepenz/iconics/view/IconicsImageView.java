// Stand-in for com.mikepenz.iconics.view.IconicsImageView of iconics-views 5 (not served; only iconics-core 5.3.0 is):
// an ImageView that shows an IconicsDrawable. In layouts the icon is given with the iconics-core attributes
// (app:ico_icon, app:ico_color, app:ico_size, ...).
package com.mikepenz.iconics.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.context.IconicsAttrsApplier;

public class IconicsImageView extends AppCompatImageView {
    private IconicsDrawable icon;

    public IconicsImageView(Context context) {
        this(context, null);
    }

    public IconicsImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconicsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null && !isInEditMode()) {
            IconicsDrawable fromAttrs = IconicsAttrsApplier.getIconicsDrawable(context, attrs);
            if (fromAttrs != null && (fromAttrs.getIcon() != null || fromAttrs.getIconText() != null)) {
                setIcon(fromAttrs);
            }
        }
    }

    /** The icon shown, or null when the view shows no IconicsDrawable. */
    public IconicsDrawable getIcon() {
        return icon;
    }

    public void setIcon(IconicsDrawable icon) {
        setImageDrawable(icon);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        icon = drawable instanceof IconicsDrawable ? (IconicsDrawable) drawable : null;
        super.setImageDrawable(drawable);
    }
}
