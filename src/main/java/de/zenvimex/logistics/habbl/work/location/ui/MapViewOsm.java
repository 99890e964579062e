/*
 * Shows a mapsforge map with the device position, element markers and GPX data, and picks an
 * online or offline tile backend for it. create chooses the subclass. Each subclass adds its tile
 * layer in loadMap before calling the base loadMap, so every overlay added here sits above the
 * tiles. Until loadMap finishes, setGpx only stores the data, and loadMap draws it in mode 3;
 * later calls draw it straight away on the UI thread. Overlays are added as layers in call order,
 * so later ones paint over earlier ones, and positions collects each element marker so
 * moveToAddress can fit them all on screen.
 */
package de.zenvimex.logistics.habbl.work.location.ui;

import android.app.Activity;
import android.graphics.Color;
import android.location.Location;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.habbl.R;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsConvertersKt;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;

import de.zenvimex.logistics.habbl.work.HabblActivity;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.types.Address;
import de.zenvimex.logistics.habbl.work.database.types.State;
import de.zenvimex.logistics.habbl.work.dialogs.CustomDialogFragment;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.Translator;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;
import de.zenvimex.logistics.habbl.work.location.MapController.MapController;
import de.zenvimex.logistics.habbl.work.location.MapType;
import de.zenvimex.logistics.habbl.work.location.models.Gpx;
import de.zenvimex.logistics.habbl.work.location.models.GpxPointBase;
import de.zenvimex.logistics.habbl.work.location.models.GpxRoute;
import de.zenvimex.logistics.habbl.work.location.models.GpxRoutePoint;
import de.zenvimex.logistics.habbl.work.location.models.GpxRouteTrackBase;
import de.zenvimex.logistics.habbl.work.location.models.GpxTrack;
import de.zenvimex.logistics.habbl.work.location.models.GpxTrackPoint;
import de.zenvimex.logistics.habbl.work.location.models.GpxTrackSegment;
import de.zenvimex.logistics.habbl.work.location.models.GpxWaypoint;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.graphics.GraphicFactory;
import org.mapsforge.core.graphics.Paint;
import org.mapsforge.core.graphics.Style;
import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.Dimension;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.util.LatLongUtils;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.layer.overlay.Circle;
import org.mapsforge.map.layer.overlay.Marker;
import org.mapsforge.map.layer.overlay.Polyline;
import org.mapsforge.map.scalebar.MapScaleBar;

public abstract class MapViewOsm extends MapView {
    /**
     * Created lazily on the first updateLocation and then only moved, so the map holds at most one
     * position marker.
     */
    private Marker locationMarker;
    /**
     * Trail of reported positions. It is created on the first appendPosition outside mode 3 and
     * grows by one point per call.
     */
    private Polyline locationPolyline;
    org.mapsforge.map.android.view.MapView mapView;
    private int mode;
    private Activity activity;
    /**
     * Coordinates of every marker placed by addMarker, in call order; computeBounds reads them.
     */
    private List<LatLong> positions;
    private MapController mapController;
    private View view;
    /**
     * Set at the end of loadMap; setGpx draws immediately only once this is true.
     */
    private boolean mapReady;

    MapViewOsm(View view, MapController mapController, Activity activity, int mode) {
        super(view);
        this.mapController = mapController;
        this.view = view;
        this.activity = activity;
        mapView = view.findViewById(R.id.map);
        this.mode = mode;
        positions = new ArrayList<>();
    }

    /**
     * Returns the backend for type, except when the map file is missing and the saved preference
     * is the offline type: then the user sees a snackbar and gets the online backend. Any type
     * other than online, offline included, yields the offline backend.
     */
    public static MapViewOsm create(View root, MapController mapController, MapType type, Activity activity, int mode) {
        File mapFile = new File(SharedPrefs.getDefault().mapFile.getValue());

        // The test reads the saved map type, not the type argument.
        if (!mapFile.exists() && SharedPrefs.getDefault().mapType.getValue().equals(MapType.OpenStreetMapOffline)) {
            Snackbar snackbar = Snackbar.make(root, root.getContext().getString(R.string.txt_no_valid_file_chosen_switching), Snackbar.LENGTH_SHORT);
            snackbar.getView().setBackgroundColor(Globals.resolveAttrData(root.getContext(), R.attr.color_semantic_info_themed));
            snackbar.show();
            type = MapType.OpenStreetMapOnline;
        }

        switch (type) {
            case OpenStreetMapOnline:
                return new MapViewOsmOnline(root, mapController, activity, mode);
            case OpenStreetMapOffline:
                return new MapViewOsmOffline(root, mapController, activity, mode);
            default:
                return new MapViewOsmOffline(root, mapController, activity, mode);
        }
    }

    @Override
    public void loadMap() {
        mapView.setClickable(true);
        configureScaleBar();
        mapView.setBuiltInZoomControls(false);
        // Zoom 14 is set before the controller's onMapLoaded runs.
        mapView.setZoomLevel((byte) 14);

        mapController.onMapLoaded();

        // Mode 3 displays GPX data; all other modes draw the position trail
        if (mode == 3 && gpx != null) {
            drawGpx();
        }

        // Set only after any GPX drawing, so a setGpx call that arrives earlier is left to this
        // method instead of drawing twice.
        mapReady = true;
    }

    @Override
    public void appendPosition(Location location) {
        // In mode 3 no trail is drawn, and positions reported there are dropped.
        if (mode != 3) {
            if (locationPolyline == null) {
                Paint paintStroke = AndroidGraphicFactory.INSTANCE.createPaint();
                paintStroke.setStyle(Style.STROKE);
                paintStroke.setColor(Color.BLUE);
                // Dashes of 25 on and 15 off, the same pattern as GPX tracks but twice as wide.
                paintStroke.setDashPathEffect(new float[]{25, 15});
                paintStroke.setStrokeWidth(10f);
                locationPolyline = new Polyline(paintStroke, AndroidGraphicFactory.INSTANCE);
                mapView.getLayerManager().getLayers().add(locationPolyline);
            }

            // Adding to the polyline's own list extends the drawn trail, and the layer stays the
            // same object.
            locationPolyline.getLatLongs().add(new LatLong(location.getLatitude(), location.getLongitude()));
        }
    }

    @Override
    public void updateLocation(Location location) {
        LatLong position = new LatLong(location.getLatitude(), location.getLongitude());

        // The first call builds the 24 dp themed icon and adds the marker layer; later calls only
        // move the marker.
        if (locationMarker == null) {
            IconicsDrawable icon = new IconicsDrawable(App.getInstance(), GoogleIconFontModule.Icon.gif_gps_fixed);
            IconicsDrawableExtensionsKt.setColor(icon, IconicsColor.Companion.colorInt(Globals.resolveAttrData(view.getContext(), R.attr.color_primary_themed)));
            IconicsConvertersKt.setSizeDp(icon, 24);
            Bitmap locationBitmap = AndroidGraphicFactory.convertToBitmap(icon);

            locationMarker = new Marker(position, locationBitmap, 0, 0);
            mapView.getLayerManager().getLayers().add(locationMarker);
        } else {
            locationMarker.setLatLong(position);
        }
    }


    @Override
    public void onResume() {
        if(mapView != null)
            mapView.repaint();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void moveCamera(Location location, float scale, boolean animate) {
        mapView.setCenter(new LatLong(location.getLatitude(), location.getLongitude()));
    }

    @Override
    public void moveToAddress(Address address, boolean zoomedIn) {
        // Zoom 6 when zoomedIn, 4 otherwise; the wider view may be replaced below.
        byte zoom = (byte) (zoomedIn ? 6 : 4);
        LatLong center = new LatLong(address.latitude, address.longitude);
        mapView.setCenter(center);
        mapView.setZoomLevel(zoom);

        // When not zoomed in and at least one element marker exists, the zoom is fitted to all
        // markers. computeBounds needs the non-empty list that this check guarantees.
        if(!zoomedIn && positions != null && !positions.isEmpty()) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            android.graphics.Point size = new android.graphics.Point();
            display.getSize(size);
            // The whole display size serves as the view size, not the map view's own size.
            Dimension mapViewSize = new Dimension(size.x, size.y);

            BoundingBox bounds = computeBounds();
            // zoomForBounds with 256 px tiles gives the deepest zoom that fits the box, and
            // subtracting 2 zooms out two steps, so 12 becomes 10. The map stays centred on the
            // address, not on the box.
            zoom = (byte) (LatLongUtils.zoomForBounds(mapViewSize, bounds, 256) - 2);

            mapView.setZoomLevel(zoom);
        }
    }

    @Override
    public void zoomIn() {
        mapView.getModel().mapViewPosition.zoomIn();
    }

    @Override
    public void zoomOut() {
        mapView.getModel().mapViewPosition.zoomOut();
    }

    @Override
    public void setGpx(Gpx gpx) {
        // Stored even before the map is ready, so loadMap can draw it later in mode 3.
        this.gpx = gpx;

        // Once loadMap has finished, drawing happens here whatever the mode, posted to the UI
        // thread.
        if (gpx != null && mapReady && activity != null) {
            activity.runOnUiThread(() -> {
                drawGpx();
            });
        }
    }

    private void drawGpx() {
        mapController.toggleFollowLocation(false);

        // Routes, then tracks, then waypoints are added in that order, so waypoint markers paint
        // above track lines, which paint above route lines.
        if (gpx.routes != null) {
            addRoutes(gpx.routes);
        }

        if (gpx.tracks != null) {
            addTracks(gpx.tracks);
        }

        if (gpx.waypoints != null) {
            addWaypoints(gpx.waypoints);
        }
    }

    @Override
    public void addMarker(Element element, boolean showAsSpinner) {
        Address address = element.address;
        // The one-element array lets the transaction lambda hand back the configuration, since a
        // lambda cannot assign a local variable.
        Configuration[] configurations = new Configuration[1];
        
        // Configuration and address fields load in one transaction, before the coordinates are
        // read below.
        App.getDatabase().executeTransaction(wrapper -> {
            configurations[0] = element.getConfiguration(wrapper);
            address.load(wrapper);
        });

        LatLong position = new LatLong(address.latitude, address.longitude);
        IconicsDrawable icon = new IconicsDrawable(App.getInstance(), GoogleIconFontModule.Icon.gif_place);
        IconicsDrawableExtensionsKt.setColor(icon, IconicsColor.Companion.colorInt(Globals.resolveAttrData(view.getContext(), R.attr.color_primary_themed)));
        IconicsConvertersKt.setSizeDp(icon, 40);
        Bitmap bitmap = AndroidGraphicFactory.convertToBitmap(icon);

        OsmMarker marker = new OsmMarker(mapView, position, bitmap);
        // The title is the address title translated with the element's configuration.
        marker.setTitle(new Translator().translate(address.title, configurations[0]));

        setMarkerTapListener(marker);

        mapView.getLayerManager().getLayers().add(marker);

        // A tap refreshes the marker info and asks the controller to navigate to this element.
        marker.setClickListener((tapLatLong, layerXY, tapXY) -> {
            marker.refreshInfo();
            mapController.navigateToElement(element);
        });

        // In spinner mode a non-empty address name replaces the translated title, and the info
        // shows right away.
        if(showAsSpinner) {
            if(!TextUtils.isEmpty(address.name))
                marker.setTitle(address.name);
            marker.refreshInfo();
        }

        // Recorded for the fit-to-markers zoom in moveToAddress.
        positions.add(position);

        State state = element.state;
        if (state != null) {
            // The state is loaded before its radius is read.
            App.getDatabase().executeTransaction(w -> state.load(w));
            // A radius of zero or less draws no circle.
            if(state.radius.intValue() > 0) {
                GraphicFactory graphicFactory = AndroidGraphicFactory.INSTANCE;
                Paint circleFill = graphicFactory.createPaint();
                // 0x40FF0000 is red at alpha 64 of 255, about 25 percent opacity, used for both
                // fill and outline.
                circleFill.setColor(0x40FF0000);
                circleFill.setStyle(Style.FILL);
                Paint circleStroke = graphicFactory.createPaint();
                circleStroke.setColor(0x40FF0000);
                circleStroke.setStrokeWidth(5);
                circleStroke.setStyle(Style.STROKE);
                // A mapsforge Circle radius is in metres, so the circle scales with the zoom.
                Circle locationCircle = new Circle(position, state.radius.intValue(), circleFill, circleStroke);
                mapView.addLayer(locationCircle);
            }
        }
    }

    /**
     * Returns 0, which is fully transparent as an ARGB int, when no activity is set.
     */
    private int resolveColor(int resId) {
        if (activity != null) {
            return ContextCompat.getColor(activity, resId);
        }
        return 0;
    }

    /**
     * Shows the scale bar at top left and pushes it down by the theme's action bar height.
     */
    private void configureScaleBar() {
        mapView.getMapScaleBar().setVisible(true);
        mapView.getMapScaleBar().setScaleBarPosition(MapScaleBar.ScaleBarPosition.TOP_LEFT);
        TypedValue typedValue = new TypedValue();

        int actionBarHeight = 0;

        // If the theme does not resolve actionBarSize, the margin stays 0.
        if (App.getInstance().getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(
                    typedValue.data, App.getInstance().getResources().getDisplayMetrics());

        mapView.getMapScaleBar().setMarginVertical(actionBarHeight);
    }

    /**
     * Each route with points becomes one solid 5 px line plus markers for its named points. Routes
     * with null points, or with no map view, are skipped.
     */
    private void addRoutes(List<GpxRoute> routes) {
        for (GpxRoute gpxRoute : routes) {
            if (gpxRoute.routePoints == null || mapView == null) continue;

            Paint paintStroke = AndroidGraphicFactory.INSTANCE.createPaint();
            paintStroke.setStyle(Style.STROKE);
            paintStroke.setColor(resolveColor(R.color.gpxRoute));
            paintStroke.setStrokeWidth(5);
            OsmPolyline polyline = new OsmPolyline(mapView, paintStroke, AndroidGraphicFactory.INSTANCE);

            // The line is added before its points, so the point markers added next paint above it.
            mapView.getLayerManager().getLayers().add(polyline);

            addRoutePoints(polyline, gpxRoute.routePoints);

            // Only routes with content get the tap dialog; the user data set here is what the
            // listener reads.
            if (gpxRoute.hasContent()) {
                setPolylineTapListener(polyline);
                polyline.setUserData(gpxRoute);
            }
        }
    }

    /**
     * Precondition: positions is non-empty, or get(0) throws. Example: (50, 8) and (52, 7) give
     * minimum 50/7 and maximum 52/8.
     */
    private BoundingBox computeBounds() {

        double maxLat = positions.get(0).latitude;
        double maxLon = positions.get(0).longitude;
        double minLat = maxLat;
        double minLon = maxLon;

        for(LatLong latlong: positions) {
            // else-if is enough because, starting from the first point, a value cannot be below
            // the minimum and above the maximum at once.
            if (latlong.latitude < minLat) {
                minLat = latlong.latitude;
            } else if (latlong.latitude > maxLat){
                maxLat = latlong.latitude;
            }

            if (latlong.longitude < minLon) {
                minLon = latlong.longitude;
            } else if (latlong.longitude > maxLon) {
                maxLon = latlong.longitude;
            }
        }

        return new BoundingBox(minLat, minLon, maxLat, maxLon);
    }

    /**
     * Each waypoint with both coordinates becomes a 40 dp marker. Its user data is set after the
     * listener, which reads it only at tap time.
     */
    private void addWaypoints(List<GpxWaypoint> waypoints) {
        for (GpxWaypoint point : waypoints) {
            if (point.latitude == null || point.longitude == null || mapView == null) {
                continue;
            }

            LatLong position = new LatLong(point.latitude, point.longitude);
            IconicsDrawable icon = new IconicsDrawable(App.getInstance(), GoogleIconFontModule.Icon.gif_place);
            IconicsDrawableExtensionsKt.setColor(icon, IconicsColor.Companion.colorRes(R.color.gpxWayPoint));
            IconicsConvertersKt.setSizeDp(icon, 40);
            Bitmap bitmap = AndroidGraphicFactory.convertToBitmap(icon);

            OsmMarker marker = new OsmMarker(mapView, position, bitmap);
            setMarkerTapListener(marker);
            mapView.getLayerManager().getLayers().add(marker);
            marker.setUserData(point);
        }
    }

    /**
     * A named point opens the point popup, and an unnamed one opens a dialog only if it has
     * content. Nothing happens without an activity or user data, and the dialog cast needs the
     * activity to be a HabblActivity.
     */
    private void setMarkerTapListener(OsmMarker marker) {
        marker.setClickListener((tapLatLong, layerXY, tapXY) -> {
            if (activity == null || marker.getUserData() == null)
                return;

            GpxPointBase point = (GpxPointBase) marker.getUserData();

            if (!TextUtils.isEmpty(point.name)) {
                marker.showGpxPoint(activity, point);
            } else if (point.hasContent()) {
                CustomDialogFragment.createPointDialog(point).showInHabblActivity((HabblActivity) activity);
            }
        });
    }

    private void setPolylineTapListener(OsmPolyline polyline) {
        polyline.setClickListener((tapLatLong, layerXY, tapXY) -> {
            if (activity == null || polyline.getUserData() == null)
                return;

            CustomDialogFragment.createRouteDialog((GpxRouteTrackBase) polyline.getUserData()).showInHabblActivity((HabblActivity) activity);
        });
    }

    /**
     * Each track becomes one dashed line. All its segments join into that single polyline, so the
     * end of one segment connects to the start of the next.
     */
    private void addTracks(List<GpxTrack> tracks) {
        for (GpxTrack gpxTrack : tracks) {
            if (gpxTrack.trackSegments == null || mapView == null) continue;

            Paint paintStroke = AndroidGraphicFactory.INSTANCE.createPaint();
            paintStroke.setStyle(Style.STROKE);
            paintStroke.setColor(resolveColor(R.color.gpxTrack));
            paintStroke.setDashPathEffect(new float[]{25, 15});
            paintStroke.setStrokeWidth(5);
            OsmPolyline polyline = new OsmPolyline(mapView, paintStroke, AndroidGraphicFactory.INSTANCE);

            mapView.getLayerManager().getLayers().add(polyline);

            addTrackSegments(polyline, gpxTrack.trackSegments);

            if (gpxTrack.hasContent()) {
                setPolylineTapListener(polyline);
                polyline.setUserData(gpxTrack);
            }
        }
    }

    /**
     * Segments whose point list is null are skipped.
     */
    private void addTrackSegments(OsmPolyline polyline, List<GpxTrackSegment> segments) {
        for (GpxTrackSegment segment : segments) {
            if (segment.trackPoints != null) {
                addTrackPoints(polyline, segment.trackPoints);
            }
        }
    }

    /**
     * Every point with both coordinates extends the line, but only points with a name or content
     * get a marker; 100 points with 3 named give a 100-vertex line and 3 markers.
     */
    private void addTrackPoints(OsmPolyline polyline, List<GpxTrackPoint> points) {
        for (GpxTrackPoint point : points) {
            if (point.latitude == null || point.longitude == null || mapView == null) {
                continue;
            }

            LatLong position = new LatLong(point.latitude, point.longitude);
            polyline.getLatLongs().add(position);

            if (TextUtils.isEmpty(point.name) && !point.hasContent()) {
                continue;
            }

            IconicsDrawable icon = new IconicsDrawable(App.getInstance(), GoogleIconFontModule.Icon.gif_place);
            IconicsDrawableExtensionsKt.setColor(icon, IconicsColor.Companion.colorRes(R.color.gpxTrackPoint));
            IconicsConvertersKt.setSizeDp(icon, 40);
            Bitmap bitmap = AndroidGraphicFactory.convertToBitmap(icon);
            OsmMarker marker = new OsmMarker(mapView, position, bitmap);
            setMarkerTapListener(marker);
            mapView.getLayerManager().getLayers().add(marker);
            marker.setUserData(point);
        }
    }

    /**
     * Works as addTrackPoints does, but for route points and with the route point colour.
     */
    private void addRoutePoints(OsmPolyline polyline, List<GpxRoutePoint> points) {
        for (GpxPointBase point : points) {
            if (point.latitude == null || point.longitude == null || mapView == null) {
                continue;
            }

            LatLong position = new LatLong(point.latitude, point.longitude);
            polyline.getLatLongs().add(position);

            if (TextUtils.isEmpty(point.name) && !point.hasContent()) {
                continue;
            }

            IconicsDrawable icon = new IconicsDrawable(App.getInstance(), GoogleIconFontModule.Icon.gif_place);
            IconicsDrawableExtensionsKt.setColor(icon, IconicsColor.Companion.colorRes(R.color.gpxRoutePoint));
            IconicsConvertersKt.setSizeDp(icon, 40);

            Bitmap bitmap = AndroidGraphicFactory.convertToBitmap(icon);
            OsmMarker marker = new OsmMarker(mapView, position, bitmap);
            setMarkerTapListener(marker);
            mapView.getLayerManager().getLayers().add(marker);
            marker.setUserData(point);
        }
    }
}
