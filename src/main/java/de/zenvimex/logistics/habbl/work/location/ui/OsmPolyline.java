/*
 * Polyline overlay that forwards taps on or near its line to a listener and carries an arbitrary
 * user-data object.
 */
package de.zenvimex.logistics.habbl.work.location.ui;

import org.mapsforge.core.graphics.GraphicFactory;
import org.mapsforge.core.graphics.Paint;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.Point;
import org.mapsforge.map.android.view.MapView;
import org.mapsforge.map.layer.overlay.Polyline;

public class OsmPolyline extends Polyline {

    private Object userData;
    private OnClickListener clickListener;
    private MapView mapView;

    OsmPolyline(MapView mapView, Paint paint, GraphicFactory graphicFactory) {
        super(paint, graphicFactory);
        this.mapView = mapView;
    }

    /**
     * The hit test uses the map view's projection to compare the screen tap point with the drawn
     * line, so it needs both a listener and a map view. Without either, the tap is passed on by
     * returning false.
     */
    @Override
    public boolean onTap(LatLong tapLatLong, Point layerXY, Point tapXY) {
        if (clickListener != null && mapView != null){
            if(contains(tapXY, mapView.getMapViewProjection())){
                clickListener.onTap(tapLatLong, layerXY, tapXY);
                return true;
            }
        }
        return false;
    }

    public final Object getUserData() {
        return userData;
    }

    public void setClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public final void setUserData(Object userData) {
        this.userData = userData;
    }

    public interface OnClickListener {
        void onTap(LatLong latLong, Point layerXY, Point tapXY);
    }
}
