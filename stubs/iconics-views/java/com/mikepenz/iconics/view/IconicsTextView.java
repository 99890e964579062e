// Stands in for IconicsTextView of com.mikepenz:iconics-views 5.x (no 5.x build of that library is
// served here): a text view whose text may hold icon placeholders such as "{gif-add}"; each is
// drawn with the glyph of its registered typeface.
package com.mikepenz.iconics.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.mikepenz.iconics.Iconics;

public class IconicsTextView extends AppCompatTextView {

    public IconicsTextView(Context context, AttributeSet attrs) {
        // the text of the layout reaches setText below from the TextView constructor
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text == null ? null : new Iconics.Builder().on(text).build(), type);
    }
}
