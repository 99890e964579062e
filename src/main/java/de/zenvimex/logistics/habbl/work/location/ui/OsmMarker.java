package de.zenvimex.logistics.habbl.work.location.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.habbl.R;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsConvertersKt;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;
import com.mikepenz.iconics.view.IconicsTextView;

import de.zenvimex.logistics.habbl.work.HabblActivity;
import de.zenvimex.logistics.habbl.work.dialogs.CustomDialogFragment;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;
import de.zenvimex.logistics.habbl.work.location.models.GpxPointBase;

import java.util.concurrent.atomic.AtomicReference;

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.Point;
import org.mapsforge.map.android.view.MapView;
import org.mapsforge.map.layer.overlay.Marker;

/**
 * Map marker that can show a single shared info popup inflated into the MapView, and forwards taps
 * to an optional listener.
 */
public class OsmMarker extends Marker {

    /**
     * Holds the one info view currently attached to any map; shared by all markers, so opening a
     * popup on one marker replaces the reference of another.
     */
    private static AtomicReference activeInfoView = new AtomicReference();
    private Object userData;
    private OnClickListener clickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private MapView mapView;
    private String title;
    private String snippet;
    private int verticalOffset;

    /**
     * A negative verticalOffset lifts the bitmap above the anchor point; the same value is later
     * turned into padding on the info view.
     */
    OsmMarker(MapView mapView, LatLong latLong, Bitmap bitmap, int horizontalOffset, int verticalOffset) {
        super(latLong, bitmap, horizontalOffset, verticalOffset);
        this.verticalOffset = verticalOffset;
        this.mapView = mapView;
    }

    OsmMarker(MapView mapView, LatLong latLong, Bitmap bitmap) {
        // Centres the bitmap vertically on the point: a 40 px tall bitmap gets offset -20.
        this(mapView, latLong, bitmap, 0, -bitmap.getHeight() / 2);
    }

    /**
     * Must run after attachToMap, because it reads the snippet view from activeInfoView rather
     * than from the view passed in.
     */
    private void addShowMoreLink(View view) {
        if (view == null || view.getContext() == null) {
            return;
        }

        // try to get snippet view, return if not found
        IconicsTextView tvSnippet = ((View)activeInfoView.get()).findViewById(R.id.tvMarkerInfoSnippet);
        if (tvSnippet == null) {
            return;
        }

        // add icon to tvSnippet
        IconicsDrawable icon = new IconicsDrawable(view.getContext(), GoogleIconFontModule.Icon.gif_info);
        // Tints the icon with the themed primary colour resolved from the view's own context.
        IconicsColor primary = IconicsColor.Companion.colorInt(Globals.resolveAttrData(view.getContext(), R.attr.color_primary_themed));
        IconicsDrawableExtensionsKt.setColor(icon, primary);
        IconicsConvertersKt.setSizeDp(icon, 24);
        IconicsConvertersKt.setPaddingDp(icon, 4);
        tvSnippet.setIconicsDrawableEnd(icon);
        tvSnippet.setText(App.getInstance().getString(R.string.txt_show_more));
        tvSnippet.setVisibility(View.VISIBLE);
    }

    private void showSnippet(View infoView) {
        if (infoView == null) {
            return;
        }

        TextView tvSnippet = infoView.findViewById(R.id.tvMarkerInfoSnippet);
        if (tvSnippet == null) {
            return;
        }

        // An empty or null snippet hides the row, so the popup shrinks to the title alone.
        if (!TextUtils.isEmpty(snippet)) {
            tvSnippet.setText(snippet);
            tvSnippet.setVisibility(View.VISIBLE);
        } else {
            tvSnippet.setVisibility(View.GONE);
        }
    }

    private void showTitle(View infoView) {
        if (infoView == null) {
            return;
        }

        TextView tvTitle = infoView.findViewById(R.id.tvMarkerInfoTitle);
        if (tvTitle == null) {
            return;
        }

        // Long titles are cut with an ellipsis at the end, not wrapped.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Tags the view with this marker and pins its bottom centre to the marker position, then
     * records it as the active popup.
     */
    private void attachToMap(View view) {
        if (view == null) {
            return;
        }
        view.setTag(this);
        applyVerticalOffset(view);
        // WRAP_CONTENT lets the popup size itself around its text; BOTTOM_CENTER puts the anchor
        // under the popup.
        mapView.addView(view, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, p(), MapView.LayoutParams.Alignment.BOTTOM_CENTER));
        // Set only after addView, so onTap never removes a view that was never added.
        activeInfoView.set(view);
    }

    /**
     * Returns null if there is no map or context; every later step accepts a null view and does
     * nothing.
     */
    private View inflateInfoView() {

        if (mapView == null || mapView.getContext() == null) {
            return null;
        }

        // inflate view
        LayoutInflater inflater = LayoutInflater.from(mapView.getContext());
        if (inflater == null) {
            return null;
        }

        return inflater.inflate(R.layout.view_osm_marker_info, null);
    }

    /**
     * Turns the bitmap offset into padding so the popup clears the icon: an offset of -20 adds 20
     * px of bottom padding, +20 adds 20 px of top padding.
     */
    private void applyVerticalOffset(View infoView) {
        if (infoView == null || verticalOffset == 0) {
            return;
        }

        int topPadding = infoView.getPaddingTop();
        int bottomPadding = infoView.getPaddingBottom();
        if (verticalOffset < 0) {
            bottomPadding -= verticalOffset;
        } else if (verticalOffset > 0) {
            topPadding += verticalOffset;
        }

        infoView.setPadding(
                infoView.getPaddingLeft(),
                topPadding,
                infoView.getPaddingRight(),
                bottomPadding
        );
    }

    /**
     * No listener means the popup stays non-clickable.
     */
    private void bindClickListener(View view) {
        if (view == null || infoWindowClickListener == null) {
            return;
        }
        view.setOnClickListener(v -> infoWindowClickListener.onClick(v));
    }

    public final void setUserData(Object userData) {
        this.userData = userData;
    }

    public void setTitle(String text) {
        title = text;
    }

    /**
     * Shows a popup with only the GPX point's name; a "show more" link and a dialog click handler
     * are added only when the point has content.
     */
    void showGpxPoint(Activity activity, GpxPointBase base) {

        title = base.name;

        View view = inflateInfoView();
        showTitle(view);

        attachToMap(view);

        if (base.hasContent()) {
            addShowMoreLink(view);

            // Activity is cast to HabblActivity, so this must be called from one.
            setInfoWindowClickListener((v) -> {
                if (activity != null) {
                    CustomDialogFragment.createPointDialog(base).showInHabblActivity((HabblActivity) activity);
                }
            });
        }

        // Must follow setInfoWindowClickListener, otherwise the new handler is not bound.
        bindClickListener(view);
    }

    /**
     * Rebuilds the popup from the current title and snippet; each call inflates and adds a new
     * view.
     */
    public void refreshInfo() {

        // Don't add popup, if there is nothing to show
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(snippet)) {
            return;
        }

        // inflate view
        View view = inflateInfoView();

        // bind title
        showTitle(view);

        // bind snippet
        showSnippet(view);

        attachToMap(view);

        bindClickListener(view);
    }

    /**
     * Any tap on the layer first removes the current popup, even a tap outside this marker.
     */
    @Override
    public boolean onTap(LatLong tapLatLong, Point layerXY, Point tapXY) {

        // remove info view, if it already exists
        if (activeInfoView.get() != null && mapView != null) {
            mapView.removeView((View)activeInfoView.get());
        }

        // call click listener, no custom info view to show here
        if(clickListener != null && contains(layerXY, tapXY)){
            clickListener.onTap(tapLatLong, layerXY, tapXY);
            return true;
        }
        return false;
    }

    public final Object getUserData() {
        return userData;
    }

    public void setClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setInfoWindowClickListener(OnInfoWindowClickListener infoWindowClickListener) {
        this.infoWindowClickListener = infoWindowClickListener;
    }

    public interface OnInfoWindowClickListener {
        void onClick(View view);
    }

    public interface OnClickListener {
        void onTap(LatLong latLong, Point layerXY, Point tapXY);
    }
}
