// Stand-in for com.mikepenz.iconics.view.IconicsTextView of iconics-views 5 (not served; only iconics-core 5.3.0 is):
// a TextView that shows IconicsDrawables as its start/top/end/bottom compound drawables and turns "{font-icon}"
// placeholders in its text into icons (Iconics.Builder of iconics-core). In layouts the iconics-core attributes
// (app:ico_icon, app:ico_color, app:ico_size, ...) give the start icon.
package com.mikepenz.iconics.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.mikepenz.iconics.Iconics;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.context.IconicsAttrsApplier;

public class IconicsTextView extends AppCompatTextView {
    private IconicsDrawable iconicsDrawableStart;
    private IconicsDrawable iconicsDrawableTop;
    private IconicsDrawable iconicsDrawableEnd;
    private IconicsDrawable iconicsDrawableBottom;

    public IconicsTextView(Context context) {
        this(context, null);
    }

    public IconicsTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public IconicsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null && !isInEditMode()) {
            // Only the single iconics-core icon attributes are read, and they become the start
            // icon; the library's view also reads separate start, top, end and bottom icon
            // attributes.
            IconicsDrawable fromAttrs = IconicsAttrsApplier.getIconicsDrawable(context, attrs);
            if (fromAttrs != null && (fromAttrs.getIcon() != null || fromAttrs.getIconText() != null)) {
                setIconicsDrawableStart(fromAttrs);
            }
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null && !isInEditMode() && text.toString().contains("{")) {
            super.setText(new Iconics.Builder().on(text).build(), BufferType.SPANNABLE);
        } else {
            super.setText(text, type);
        }
    }

    public IconicsDrawable getIconicsDrawableStart() {
        return iconicsDrawableStart;
    }

    public void setIconicsDrawableStart(IconicsDrawable drawable) {
        iconicsDrawableStart = drawable;
        updateIcons();
    }

    public IconicsDrawable getIconicsDrawableTop() {
        return iconicsDrawableTop;
    }

    public void setIconicsDrawableTop(IconicsDrawable drawable) {
        iconicsDrawableTop = drawable;
        updateIcons();
    }

    public IconicsDrawable getIconicsDrawableEnd() {
        return iconicsDrawableEnd;
    }

    public void setIconicsDrawableEnd(IconicsDrawable drawable) {
        iconicsDrawableEnd = drawable;
        updateIcons();
    }

    public IconicsDrawable getIconicsDrawableBottom() {
        return iconicsDrawableBottom;
    }

    public void setIconicsDrawableBottom(IconicsDrawable drawable) {
        iconicsDrawableBottom = drawable;
        updateIcons();
    }

    private void updateIcons() {
        setCompoundDrawablesRelativeWithIntrinsicBounds(iconicsDrawableStart, iconicsDrawableTop, iconicsDrawableEnd, iconicsDrawableBottom);
    }
}
