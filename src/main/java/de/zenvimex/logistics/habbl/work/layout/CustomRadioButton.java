/*
 * Button used as a radio option whose checked state is shown through the view's activated state
 * and, if an icon exists, by tinting it white or the accent colour. Padding set from outside is
 * kept as a minimum. When icon centering is on, each size or padding change widens the horizontal
 * padding so the left compound drawable sits in the middle.
 */
package de.zenvimex.logistics.habbl.work.layout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

import com.habbl.R;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;

import de.zenvimex.logistics.habbl.work.helper.Globals;

public class CustomRadioButton extends AppCompatButton {
    private IconicsDrawable icon;

    private int minPaddingLeft;
    private int minPaddingRight;
    private boolean iconCentering = false;

    private boolean canBeClicked = true;

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        // Applied once at construction, so every button shares the same background tint.
        ColorStateList colorStateList = Globals.buildPrimaryColorStateList(getContext());
        ViewCompat.setBackgroundTintList(this, colorStateList);

        // Starts the button unchecked, which also gives an existing icon its unchecked tint.
        setChecked(false);
    }

    // Centers the left compound drawable by widening the horizontal padding
    private void updateIconPadding(int width) {
        // A width of 0 means the view is not measured yet, for example when setPadding runs before
        // layout, so no padding can be derived.
        if (width == 0) return;
        if (!iconCentering) return;

        Drawable[] drawables = this.getCompoundDrawables();

        // Only the standard four-slot array of left, top, right and bottom drawables is handled,
        // and the left one sits at index 0.
        if (drawables.length == 0 || drawables.length != 4) return;

        Drawable leftDrawable = drawables[0];
        if (leftDrawable == null) return;

        // Raised to at least 1 px so the gap on both sides of the drawable is never zero.
        int compoundDPadding = Math.max(this.getCompoundDrawablePadding(), 1);
        // Example: a width of 200, an icon of 24 and a drawable padding of 8 give (200 - 24 - 16)
        // / 2 = 80 on each side.
        int padding = (width - leftDrawable.getIntrinsicWidth() - 2 * compoundDPadding) / 2;

        // Calls super directly, since this class's setPadding would store these values as new
        // minimums and run this method again.
        super.setPadding(
                Math.max(minPaddingLeft, padding),
                this.getPaddingTop(),
                Math.max(padding, minPaddingRight),
                this.getPaddingBottom()
        );
    }

    /**
     * The group ignores clicks on a button while this is false.
     */
    public boolean getCanBeClicked() {
        return canBeClicked;
    }

    public IconicsDrawable getIcon() {
        return icon;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateIconPadding(w);
    }

    public void setCanBeClicked(boolean canBeClicked) {
        this.canBeClicked = canBeClicked;
    }

    /**
     * The activated state carries the checked look, and the icon colour is switched to match.
     */
    public void setChecked(boolean checked) {
        this.setActivated(checked);

        if (icon != null) {
            if (checked) {
                IconicsDrawableExtensionsKt.setColor(this.icon, IconicsColor.colorInt(Color.WHITE));
            } else {
                IconicsDrawableExtensionsKt.setColor(this.icon, IconicsColor.colorInt(Globals.resolveAttrData(getContext(), R.attr.colorAccent)));
            }
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);

        // Stores the caller's values as the floor that icon centering may only widen.
        this.minPaddingLeft = left;
        this.minPaddingRight = right;

        updateIconPadding(this.getMeasuredWidth());
    }
}
