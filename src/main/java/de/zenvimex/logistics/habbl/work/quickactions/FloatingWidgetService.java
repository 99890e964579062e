/*
 * Keeps overlay bubbles, one per chat id, as views added straight to the WindowManager. Each start
 * intent either adds or updates the bubble of its id (titled from the Chat row) or, with the
 * cancel extra, removes it. Touches go to each bubble's DragListener, which moves it, opens the
 * chat on a tap, or dismisses it in the bottom zone. Every removal path runs removeWidget and then
 * stopIfEmpty, so the service stops itself once the widgets map is empty.
 */
package de.zenvimex.logistics.habbl.work.quickactions;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import de.zenvimex.logistics.habbl.work.ActMain;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import de.zenvimex.logistics.habbl.work.database.chat.Chat;
import de.zenvimex.logistics.habbl.work.database.chat.Chat_Table;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows floating chat heads (FloatingWidget) over other apps while a chat message comes in and the
 * app is not showing that conversation. Started by GcmPush with the chat deep link intent (its
 * FloatingWidget.EXTRA_* extras name the bubble); EXTRA_CANCEL removes a bubble again. A tap opens
 * the conversation in ActMain, dragging a bubble to the bottom of the screen dismisses it. Runs
 * only with the overlay permission; without one it stops at once.
 */
public class FloatingWidgetService extends Service {
    /**
     * Bubbles keyed by widget id. The map's size when a bubble is inserted decides that bubble's
     * vertical slot.
     */
    private final Map<String, FloatingWidget> widgets = new LinkedHashMap<>();
    private WindowManager windowManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing overlay permission adds nothing. The service stops only when
        // no bubble is left, so existing bubbles stay.
        if (intent == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this))) {
            stopIfEmpty();
            return START_NOT_STICKY;
        }

        String id = intent.getStringExtra(FloatingWidget.EXTRA_ID);
        if (id == null) {
            stopIfEmpty();
            return START_NOT_STICKY;
        }

        if (intent.getBooleanExtra(FloatingWidget.EXTRA_CANCEL, false)) {
            removeWidget(id);
            stopIfEmpty();
            return START_NOT_STICKY;
        }

        // A repeated id reuses its bubble, so a second message for one chat raises the count
        // instead of adding a view.
        FloatingWidget widget = widgets.get(id);
        if (widget == null) {
            widget = new FloatingWidget(this, id);
            addWidget(widget, widgets.size());
            widgets.put(id, widget);
        }
        widget.update(intent, loadTitle(id));
        // With START_NOT_STICKY the system does not recreate the service on its own after the
        // process is killed, so bubbles are not restored.
        return START_NOT_STICKY;
    }

    /**
     * The chat (by its row id, which the widget carries as text) gives the bubble its title: the subject.
     */
    private String loadTitle(String id) {
        try {
            // A non-numeric id makes parseLong throw. Like a failed query, this is logged and
            // gives a null title, so the bubble keeps its current initial.
            Chat chat = SQLite.select().from(Chat.class).where(Chat_Table.idProperty.eq(Long.parseLong(id))).querySingle();
            return chat != null ? chat.subject : null;
        } catch (Exception e) {
            Logger.warningWithError(getClass(), "Couldn't load chat " + id, e);
            return null;
        }
    }

    private void addWidget(FloatingWidget widget, int index) {
        // From Android O, overlays must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE leaves key input with the app below. TRANSLUCENT lets the bubble's
        // transparent parts show through.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        float density = getResources().getDisplayMetrics().density;
        params.x = 0;
        // Bubbles are stacked 72 dp apart, starting 100 dp down. Index 2 at density 2 gives (100 +
        // 2 * 72) * 2 = 488 px.
        params.y = (int) ((100 + index * 72) * density);
        widget.setOnTouchListener(new DragListener(widget, params));
        windowManager.addView(widget, params);
    }

    private void removeWidget(String id) {
        FloatingWidget widget = widgets.remove(id);
        // Only a view still attached to the window has a token. The map entry is dropped either
        // way.
        if (widget != null && widget.getWindowToken() != null) {
            windowManager.removeView(widget);
        }
    }

    private void stopIfEmpty() {
        if (widgets.isEmpty()) {
            stopSelf();
        }
    }

    private void openWidget(FloatingWidget widget) {
        // A copy is made, so setClass and the flags below leave the bubble's stored intent
        // untouched. Any component in the pushed intent is replaced by ActMain.
        Intent launch = widget.getLaunchIntent() != null ? new Intent(widget.getLaunchIntent()) : new Intent();
        launch.setClass(this, ActMain.class);
        // NEW_TASK is required to start an activity from a service. CLEAR_TOP with SINGLE_TOP
        // brings an existing ActMain forward and hands it the intent instead of creating a new
        // one.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(launch);
        // The tapped bubble is removed after the start, so the service may stop right after
        // launching the chat.
        removeWidget(widget.getWidgetId());
        stopIfEmpty();
    }

    @Override
    public void onDestroy() {
        // Iterates over a copied key array because removeWidget removes from the map, which would
        // break a live key-set iterator.
        for (String id : widgets.keySet().toArray(new String[0])) {
            removeWidget(id);
        }
        super.onDestroy();
    }

    /**
     * Moves the bubble with the finger; a release in the bottom sixth of the screen (the state
     * went Entering -> Inside) dismisses it, a release without movement counts as a tap.
     */
    private class DragListener implements View.OnTouchListener {
        private final FloatingWidget widget;
        private final WindowManager.LayoutParams params;
        private int startX, startY;
        private float touchX, touchY;
        private boolean moved;
        private OverlappingState state = OverlappingState.Outside;

        DragListener(FloatingWidget widget, WindowManager.LayoutParams params) {
            this.widget = widget;
            this.params = params;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = params.x;
                    startY = params.y;
                    touchX = event.getRawX();
                    touchY = event.getRawY();
                    moved = false;
                    state = OverlappingState.Outside;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) (event.getRawX() - touchX);
                    int dy = (int) (event.getRawY() - touchY);
                    int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    if (Math.abs(dx) > slop || Math.abs(dy) > slop) {
                        moved = true;
                    }
                    // The bubble follows the finger even inside the touch slop. moved only records
                    // whether the slop was passed, which decides tap or drag on release.
                    params.x = startX + dx;
                    params.y = startY + dy;
                    if (widget.getWindowToken() != null) {
                        windowManager.updateViewLayout(widget, params);
                    }
                    // Uses the raw finger y. With heightPixels 1920, the finger is in the zone
                    // once its y exceeds 1600.
                    state = nextState(event.getRawY() > getResources().getDisplayMetrics().heightPixels * 5f / 6f);
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!moved) {
                        openWidget(widget);
                    } else if (state == OverlappingState.Entering || state == OverlappingState.Inside) {
                        // Reached only for a drag released while the state is Entering or Inside.
                        // A drag that left the zone again keeps the bubble where it was dropped.
                        removeWidget(widget.getWidgetId());
                        stopIfEmpty();
                    }
                    state = OverlappingState.Outside;
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Outside or Exiting with overlap gives Entering, without overlap Outside. Entering or
         * Inside with overlap gives Inside, without overlap Exiting.
         */
        private OverlappingState nextState(boolean overlapping) {
            switch (state) {
                case Outside:
                case Exiting:
                    return overlapping ? OverlappingState.Entering : OverlappingState.Outside;
                default:
                    return overlapping ? OverlappingState.Inside : OverlappingState.Exiting;
            }
        }
    }
}
