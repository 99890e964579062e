// Stand-in for org.buraktamturk.loadingview.LoadingView (jcenter-only UI library, not served by any registry):
// a container that, while loading, covers its content with a progress spinner and a text line.
package org.buraktamturk.loadingview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingView extends FrameLayout {
    private final LinearLayout overlay;
    private final TextView textView;
    private boolean loading;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        overlay = new LinearLayout(context);
        overlay.setOrientation(LinearLayout.VERTICAL);
        overlay.setGravity(Gravity.CENTER);
        overlay.setBackgroundColor(Color.argb(160, 255, 255, 255));
        overlay.setClickable(true);
        overlay.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        overlay.addView(textView);
        overlay.setVisibility(View.GONE);
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // the overlay stays above the children inflated from XML
        overlay.bringToFront();
    }

    /** The text shown under the spinner. */
    public void setText(String text) {
        textView.setText(text);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        overlay.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (loading) {
            overlay.bringToFront();
        }
    }

    public boolean isLoading() {
        return loading;
    }
}
