/*
 * Icon-capable text view that can shrink its text so one line fits the view width, testing font
 * sizes with a separate scratch Paint. initAttributes seeds the upper size bound from 18sp and
 * reads two flags from XML. onMeasure, onSizeChanged and onTextChanged each pass the current text
 * and a width to autoSizeText. Resizing happens only after setAutosize(true), and measure passes
 * skip it when autoSizeTextType is 1 or the disable flag is set.
 */
package de.zenvimex.logistics.habbl.work.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.habbl.R;
import com.mikepenz.iconics.view.IconicsTextView;

public abstract class AutoSizeTextViewIcon extends IconicsTextView {
    /**
     * Upper bound of the size search in pixels; autoSizeText lowers it in place, so later searches
     * start from the reduced bound instead of the 18sp default.
     */
    private float maxTextSize;
    private Paint measurePaint;

    private int autoSizeTextType = 0;

    private int defaultTextSize;

    private boolean autosizeEnabled;
    private boolean autoSizeDisabled;


    public AutoSizeTextViewIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, context);
    }

    private void initAttributes(AttributeSet attrs, Context context) {
        if (this.measurePaint == null) {
            this.measurePaint = new Paint();
        }
        this.measurePaint.set(getPaint());
        if (this.defaultTextSize == 0) {
            // 18sp is converted to pixels for the current display metrics.
            this.defaultTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18.0f, context.getResources().getDisplayMetrics());
        }
        this.maxTextSize = this.defaultTextSize;
        int[] listAttrs = {R.attr.autoSizeTextType};

        TypedArray ta = context.obtainStyledAttributes(attrs, listAttrs);

        this.autoSizeTextType = ta.getInt(0, 0);

        ta.recycle();

        TypedArray ta2 = context.obtainStyledAttributes(attrs, de.zenvimex.logistics.habbl.work.R.styleable.styleableAttrs020, 0, 0);

        this.autoSizeDisabled = ta2.getBoolean(0, false);

        ta2.recycle();
    }

    private void autoSizeText(String text, int width) {
        // autosizeEnabled starts false, so calls that arrive while the superclass constructor runs
        // return here before measurePaint has been created.
        if (this.autosizeEnabled && width > 0) {
            this.measurePaint.set(getPaint());
            // Bisection between 10px and maxTextSize until the gap is at most 1px; size only takes
            // tested values whose text is narrower than width, so 10px results when nothing larger
            // fits. Example: bound 48, width 200; if mid 29 measured 210 the bound becomes 29, and
            // if mid 19.5 measured 140 size becomes 19.5.
            float size = 10.0f;
            while (this.maxTextSize - size > 1.0f) {
                float mid = (size + this.maxTextSize) / 2.0f;
                this.measurePaint.setTextSize(mid);
                if (this.measurePaint.measureText(text) >= ((float) width)) {
                    this.maxTextSize = mid;
                } else {
                    size = mid;
                }
            }
            // The size found by the search is applied in raw pixels.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width comes from the measure spec size, while the height measured by super is kept.
        if (this.autoSizeTextType != 1 && !autoSizeDisabled) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = getMeasuredHeight();
            autoSizeText(getText().toString(), width);
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) {
            autoSizeText(getText().toString(), w);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        autoSizeText(text.toString(), getWidth());
    }

    public void setAutosize(boolean value) {
        this.autosizeEnabled = value;
    }

}
