package de.zenvimex.logistics.habbl.work.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class BadgeView extends ConstraintLayout {

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Get the action bar's height value.
     * @return  (int) action bar's height value in px.
     */
    private int getActionBarHeight() {
        TypedArray ta = App.getInstance().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        return (int) ta.getDimension(0, 0);
    }
}
