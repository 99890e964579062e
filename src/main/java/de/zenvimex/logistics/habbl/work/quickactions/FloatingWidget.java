/*
 * A bubble view that inflates floating_widget into itself and keeps the newest launch intent and a
 * running count. FloatingWidgetService creates one per id, calls update for each incoming intent,
 * and reads getLaunchIntent when the bubble is tapped.
 */
package de.zenvimex.logistics.habbl.work.quickactions;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.habbl.R;

/**
 * The floating chat head: one bubble per conversation, drawn over other apps by
 * FloatingWidgetService. It shows the sender's initial and the number of messages that came in
 * while it was shown. The EXTRA_* keys are the intent extras the service is started with.
 */
public class FloatingWidget extends FrameLayout {
    /** Kind of item the bubble stands for ("CHAT"). */
    public static final String EXTRA_TYPE = "floating_widget_type";
    /** Id of the item (the chat id, as a string). */
    public static final String EXTRA_ID = "floating_widget_id";
    /** Id of the newest detail (the chat message id, as a string). */
    public static final String EXTRA_DETAIL_ID = "floating_widget_detail_id";
    /** With true the bubble of EXTRA_ID is removed instead of shown. */
    public static final String EXTRA_CANCEL = "floating_widget_cancel";

    /**
     * Key of this bubble in the service's widget map, fixed for its lifetime.
     */
    private final String widgetId;
    /**
     * Null until the first update. Each update replaces it, so a tap opens the newest message.
     */
    private Intent launchIntent;
    /**
     * Counts update calls and is never reset.
     */
    private int count = 0;

    private final TextView tvInitial;
    private final TextView tvCount;

    public FloatingWidget(Context context, String widgetId) {
        super(context);
        this.widgetId = widgetId;
        LayoutInflater.from(context).inflate(R.layout.floating_widget, this, true);
        tvInitial = findViewById(R.id.tvFloatingWidgetInitial);
        tvCount = findViewById(R.id.tvFloatingWidgetCount);
    }

    public String getWidgetId() {
        return widgetId;
    }

    public Intent getLaunchIntent() {
        return launchIntent;
    }

    /**
     * Takes the newest intent for this bubble and counts it.
     */
    public void update(Intent intent, String title) {
        launchIntent = intent;
        count++;
        if (title != null && !title.isEmpty()) {
            // Only the first character is used, upper-cased in the default locale. A null or empty
            // title keeps the initial already shown.
            tvInitial.setText(title.substring(0, 1).toUpperCase());
        }
        tvCount.setText(String.valueOf(count));
        // After one update count is 1 and the badge stays hidden; after three updates it shows 3.
        tvCount.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
    }

    public int getCount() {
        return count;
    }
}
