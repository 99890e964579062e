package de.zenvimex.logistics.habbl.work.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.habbl.R;

@SuppressWarnings("unused")
public abstract class AutoSizeTextView extends AppCompatTextView {
    private float currentTextSize;
	private Paint paint;

	private boolean autosize;
	private boolean autoSizeDisabled;
	private int autoSizeMode;
	private int minTextSize;

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
		readAttributes(attrs, context);
		currentTextSize = getTextSize();
    }

	private void readAttributes(AttributeSet attrs, Context context) {
		if (paint == null) {
			paint = new Paint();
		}

		paint.set(getPaint());

		if (minTextSize == 0) {
			// Set only once, to 18sp in pixels; later calls keep the first value.
			minTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics());
		}

		TypedArray a1 = context.obtainStyledAttributes(attrs, new int[]{R.attr.autoSizeTextType});
		// A value of 1 in this attribute turns off the custom sizing in onMeasure.
		autoSizeMode = a1.getInt(0, 0); //0 = none
		a1.recycle();

		TypedArray a2 = context.obtainStyledAttributes(attrs, de.zenvimex.logistics.habbl.work.R.styleable.AutoSizeTextView, 0, 0);
		autoSizeDisabled = a2.getBoolean(0, false);
		a2.recycle();
	}

    /**
     * Resized das TextView, so das es ins View passt
     *
     * @param text
     */
    private void resizeText(String text, int width) {
        if (!autosize || !(width > 0)) {
			return;
		}

        // Binary search between 10px and the current size, stopping when the range is 1px or less.
        float low = 10;
        float high = currentTextSize;

		paint.set(getPaint());

        // Dichothomie
        while (high - low > 1) {
            float textPxSize = (high + low) / 2;
            paint.setTextSize(textPxSize);

            float measuredTextWidth = paint.measureText(text);

            // Text that fits raises the lower bound; text that is too wide lowers the upper bound.
            // The last size known to fit is applied.
            if (measuredTextWidth < width) {
                low = textPxSize;
            } else {
                // high starts at the text size set when the view was created.
                high = textPxSize;
            }
        }
		setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
    }

    /**
     * Trigger an size change, when View gets measured
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        if (autoSizeMode == 1 || this.autoSizeDisabled) {
			return;
		}
		int targetWidth = MeasureSpec.getSize(widthMeasureSpec);
		int targetHeight = getMeasuredHeight();

		resizeText(this.getText().toString(), targetWidth);

		// The width is taken straight from the spec, so with AT_MOST or UNSPECIFIED the view gets
		// that size, not its text width.
		setMeasuredDimension(targetWidth, targetHeight);
		return;
    }

    /**
     * Trigger an size change, when view size changed
     *
     * @param w
     * @param h
     * @param oldW
     * @param oldH
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        if (w != oldW) {
			resizeText(this.getText().toString(), w);
		}
    }

    /**
     * Trigger an size change, when text changed
     *
     * @param text
     * @param start
     * @param lengthBefore
     * @param lengthAfter
     */
    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter) {
		resizeText(text.toString(), getWidth());
    }

    public void setAutosize(boolean autosize) {
        this.autosize = autosize;
    }

}
