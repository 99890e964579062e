/*
 * Shows a map through a Google Maps SupportMapFragment, either as element markers with a live
 * position line or, in mode 3, as a GPX file's routes, tracks and waypoints. The constructor
 * places the fragment, and loadMap asks for the map asynchronously. onMapReady then configures the
 * map, stores it in map and finally sets mapReady; until then most drawing helpers skip their
 * work. GPX data can arrive before or after that point: setGpx draws at once only on a ready map,
 * and otherwise onMapReady draws what was stored. Marker and polyline tags carry the model object
 * that the click listeners act on.
 */
package de.zenvimex.logistics.habbl.work.location.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.habbl.R;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import de.zenvimex.logistics.habbl.work.HabblActivity;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.types.Address;
import de.zenvimex.logistics.habbl.work.database.types.State;
import de.zenvimex.logistics.habbl.work.dialogs.CustomDialogFragment;
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.Translator;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.location.MapController.MapController;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MapViewMaps extends MapView implements OnMapReadyCallback {

  private Activity activity;
  private SupportMapFragment mapFragment;
  private GoogleMap map;
  private Polyline positionLine;
  /**
   * Last requested bottom padding, kept so that onMapReady can apply a value set before the map
   * existed.
   */
  private int bottomPadding;
  /**
   * Holds only markers added by addMarker, not the GPX markers; zoomToMarkers fits the camera to
   * them.
   */
  private List markers;
  private MapController controller;
  /**
   * Mode 1 turns off the my-location layer, modes 2 and 3 get no bottom padding, and mode 3 draws
   * GPX data instead of element markers.
   */
  private int mode;
  /**
   * Set only at the very end of onMapReady; setGpx checks it to choose between drawing now and
   * leaving the drawing to onMapReady.
   */
  private boolean mapReady;

  MapViewMaps(View view, MapController controller, FragmentManager fragmentManager, Activity activity, int mode) {
    super(view);
    this.activity = activity;
    this.controller = controller;
    this.mapFragment = SupportMapFragment.newInstance();
    // The new fragment replaces whatever sits in the R.id.map container. commitAllowingStateLoss
    // lets this run even after the activity has saved its state, but then the change is not
    // restored with that state.
    fragmentManager.beginTransaction().replace(R.id.map, mapFragment).commitAllowingStateLoss();
    this.mode = mode;
    this.markers = new ArrayList<Marker>();
  }

  /**
   * Every point with both coordinates extends the polyline in list order; a point with a null
   * coordinate is left out of the line entirely. Only points with a name or other content also get
   * a tagged marker, so bare vertices stay unmarked.
   */
  private void addRoutePoints(PolylineOptions polylineOptions, List pointList) {
    for (GpxRoutePoint pt : (List<GpxRoutePoint>) pointList) {
      if (pt.latitude == null || pt.longitude == null || this.map == null) {
        continue;
      }
      LatLng point = new LatLng(pt.latitude, pt.longitude);
      polylineOptions.add(point);
      if (TextUtils.isEmpty(pt.name) && !pt.hasContent()) { continue; }
      MarkerOptions markerOptions  = new MarkerOptions().position(point);
      if (!TextUtils.isEmpty(pt.name)) {
        markerOptions.title(pt.name);
      }
      markerOptions.icon(getMarkerIcon(R.color.gpxRoutePoint));
      Marker marker = this.map.addMarker(markerOptions);
      marker.setTag(pt);
    }
  }

  /**
   * Draws one solid 5 px geodesic polyline per route. Only routes with metadata become clickable
   * and carry the route as their tag for the polyline click listener.
   */
  private void drawRoutes (List routes) {
    for (GpxRoute route : (List<GpxRoute>) routes) {
      if (route.routePoints == null || this.map == null) {
        continue;
      }
      PolylineOptions polylineOptions = new PolylineOptions()
          .width(5)
          .color(getColor(R.color.gpxRoute))
          .geodesic(true);
      // The points have to be in the options before addPolyline, because the line is built from
      // the options at that moment.
      this.addRoutePoints(polylineOptions, route.routePoints);
      Polyline polyline = this.map.addPolyline(polylineOptions);
      if (route.hasContent()) {
        polyline.setClickable(true);
        polyline.setTag(route);
      }
    }
  }

  private void addTrackPoints(PolylineOptions polylineOptions, List pointList) {
    for (GpxTrackPoint pt : (List<GpxTrackPoint>) pointList) {
      if (pt.latitude == null || pt.longitude == null || this.map == null) {
        continue;
      }
      LatLng point = new LatLng(pt.latitude, pt.longitude);
      polylineOptions.add(point);
      if (TextUtils.isEmpty(pt.name) && !pt.hasContent()) { continue; }
      MarkerOptions markerOptions  = new MarkerOptions().position(point);
      if (!TextUtils.isEmpty(pt.name)) {
        markerOptions.title(pt.name);
      }
      markerOptions.icon(getMarkerIcon(R.color.gpxTrackPoint));
      Marker marker = this.map.addMarker(markerOptions);
      marker.setTag(pt);
    }
  }

  /**
   * All segments of a track append to the same options, so the last point of one segment is joined
   * to the first point of the next within a single line.
   */
  private void addTrackSegments(PolylineOptions polylineOptions, List segmentList) {
    for (GpxTrackSegment segment : (List<GpxTrackSegment>) segmentList) {
      if (segment.trackPoints == null) {
        continue;
      }
      this.addTrackPoints(polylineOptions, segment.trackPoints);
    }
  }

  /**
   * Works like drawRoutes but uses the gpxTrack colour and a dot, 20 px gap, 30 px dash, 20 px gap
   * pattern, so tracks look different from the solid route lines.
   */
  private void drawTracks(List tracks) {
    for (GpxTrack track : (List<GpxTrack>) tracks) {
      if (track.trackSegments == null || this.map == null) {
        continue;
      }
      PolylineOptions polylineOptions = new PolylineOptions()
          .width(5)
          .color(getColor(R.color.gpxTrack))
          .geodesic(true);
      this.addTrackSegments(polylineOptions, track.trackSegments);
      List<PatternItem> pattern = Arrays.<PatternItem>asList(
          new Dot(), new Gap(20), new Dash(30), new Gap(20));
      Polyline polyline = this.map.addPolyline(polylineOptions);
      polyline.setPattern(pattern);
      if (track.hasContent()) {
        polyline.setClickable(true);
        polyline.setTag(track);
      }
    }
  }

  /**
   * Unlike route and track points, every waypoint with coordinates gets a marker, even one with no
   * name and no content. Such a marker still consumes taps in the GPX marker listener without
   * showing anything.
   */
  private void drawWaypoints(List waypoints) {
    for (GpxWaypoint waypoint : (List<GpxWaypoint>) waypoints) {
      if (waypoint.latitude == null || waypoint.longitude == null || this.map == null) {
        continue;
      }
      LatLng point = new LatLng(waypoint.latitude, waypoint.longitude);
      MarkerOptions markerOptions  = new MarkerOptions().position(point);
      if (!TextUtils.isEmpty(waypoint.name)) {
        markerOptions.title(waypoint.name);
      }
      markerOptions.icon(getMarkerIcon(R.color.gpxWayPoint));
      Marker marker = this.map.addMarker(markerOptions);
      marker.setTag(waypoint);
    }
  }

  /**
   * Resolves a colour resource through the fragment's context. Before the fragment is attached it
   * returns 0, which getMarkerIcon turns into hue 0.
   */
  private int getColor(int color) {
    if (this.mapFragment == null || this.mapFragment.getContext() == null) {
      return 0;
    }
    return ContextCompat.getColor(this.mapFragment.getContext(), color);
  }

  /**
   * Default markers only take a hue, so the colour is reduced to its HSV hue in degrees and
   * saturation and brightness are dropped; for example, 0xFF00FF00 gives hsv[0] = 120.
   */
  private BitmapDescriptor getMarkerIcon(int color) {
    float[] hsv = new float[3];
    Color.colorToHSV(getColor(color), hsv);
    return BitmapDescriptorFactory.defaultMarker(hsv[0]);
  }

  /**
   * Installs the GPX click handling. Both GPX drawing paths call it, and since the map keeps one
   * listener of each kind, it replaces any marker click listener set earlier in onMapReady.
   */
  private void setupListeners () {
    // Only polylines with content are clickable and tagged, so a tag here is a route or a track.
    this.map.setOnPolylineClickListener(polyline -> {
      if (this.activity == null || polyline.getTag() == null) {
        return;
      }
      GpxRouteTrackBase routeOrTrack = ((GpxRouteTrackBase) polyline.getTag());
      if (routeOrTrack != null) {
        CustomDialogFragment dlgFragment = CustomDialogFragment.createRouteDialog(routeOrTrack);
        dlgFragment.showInHabblActivity((HabblActivity) this.activity);
      }
    });
    // Taps on an info window open the point dialog only when the tagged point has content beyond
    // its name.
    this.map.setOnInfoWindowClickListener(marker -> {
      if (this.activity == null || marker.getTag() == null) {
        return;
      }
      GpxPointBase waypoint = ((GpxPointBase) marker.getTag());
      if (waypoint != null && waypoint.hasContent()) {
        CustomDialogFragment dlgFragment = CustomDialogFragment.createPointDialog(waypoint);
        dlgFragment.showInHabblActivity((HabblActivity) this.activity);
      }
    });
    // Named points open their info window, whose click then leads to the dialog; unnamed points
    // with content go straight to the dialog. Returning true stops the map's default centring and
    // info-window handling.
    this.map.setOnMarkerClickListener(marker -> {
      if (this.activity == null || marker.getTag() == null) {
        return true;
      }
      GpxPointBase waypoint = ((GpxPointBase) marker.getTag());
      if (!TextUtils.isEmpty(waypoint.name)) {
        marker.showInfoWindow();
      } else if (waypoint.hasContent()) {
        CustomDialogFragment dlgFragment = CustomDialogFragment.createPointDialog(waypoint);
        dlgFragment.showInHabblActivity((HabblActivity) this.activity);
      }
      return true;
    });
  }

  /**
   * Only the bottom inset is set; left, top and right are reset to 0 on each call.
   */
  private void applyBottomPadding(int bottomPadding) {
    if (map == null) {
      return;
    }

    // no padding in modes 2 and 3
    if (mode == 2 ||  mode == 3) {
      return;
    }

    map.setPadding(0, 0, 0, bottomPadding);
  }

  /**
   * Map type and traffic layer are read from the default shared preferences each time the map
   * becomes ready.
   */
  private void applyMapSettings () {
    this.map.setMapType(SharedPrefs.getDefault().mapViewType.get());
    this.map.setTrafficEnabled(SharedPrefs.getDefault().showTrafficLayer.get());
  }

  /**
   * Zooms to 14 for normal and terrain maps and to 9 for satellite and hybrid maps; any other
   * type, such as MAP_TYPE_NONE, keeps the current zoom.
   */
  private void applyZoom() {
    switch (map.getMapType()) {
      case GoogleMap.MAP_TYPE_NORMAL:
      case GoogleMap.MAP_TYPE_TERRAIN:
        map.animateCamera(CameraUpdateFactory.zoomTo(14f));
        break;
      case GoogleMap.MAP_TYPE_SATELLITE:
      case GoogleMap.MAP_TYPE_HYBRID:
        map.animateCamera(CameraUpdateFactory.zoomTo(9f));
        break;
    }
  }

  /**
   * Location following is switched off first, even when the map is still null and nothing gets
   * drawn. Routes, tracks and waypoints are then drawn in that order, and each list may be null on
   * its own.
   */
  private void drawGpx() {
    controller.toggleFollowLocation(false);
    if (this.map == null) {
      return;
    }
    this.setInfoWindowAdapter();
    if (this.gpx.routes != null) {
      this.drawRoutes(this.gpx.routes);
    }
    if (this.gpx.tracks != null) {
      this.drawTracks(this.gpx.tracks);
    }
    if (this.gpx.waypoints != null) {
      this.drawWaypoints(this.gpx.waypoints);
    }
  }

  /**
   * Because getInfoWindow returns null, the map keeps its default window frame and asks
   * getInfoContents only for the inner view.
   */
  private void setInfoWindowAdapter () {
    this.map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
      @Override
      public View getInfoContents(Marker marker) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (inflater == null) {
          // When no view can be inflated, an empty layout is returned so that the map still
          // receives a non-null view.
          return new LinearLayout(App.getInstance());
        }
        View v  = inflater.inflate(R.layout.view_maps_marker_gpx_info, null);
        if (v == null) {
          return new LinearLayout(App.getInstance());
        }

        bindMarkerTitle(v, marker);
        showMoreButton(v, marker);
        return v;
      }

      @Override
      public View getInfoWindow(Marker marker) {
        return null;
      }
    });
  }

  /**
   * Shows the show-more row only for markers whose tag is a point with content; otherwise the row
   * keeps the visibility set in the layout.
   */
  private void showMoreButton (View v, Marker marker) {
    if (marker.getTag() == null || ((GpxPointBase)marker.getTag()).hasContent() == false) {
      return;
    }
    LinearLayout llShowMore = (LinearLayout) v.findViewById(R.id.llGpxMarkerShowMore);
    if (llShowMore != null) {
      llShowMore.setVisibility(View.VISIBLE);
    }
  }

  /**
   * A marker without a title leaves the title view as laid out; otherwise the title is filled in
   * and shown.
   */
  private void bindMarkerTitle (View v, Marker marker) {
    if (TextUtils.isEmpty(marker.getTitle())) {
      return;
    }
    TextView tvTitle = (TextView) v.findViewById(R.id.tvGpxMarkerTitle);
    if (tvTitle != null) {
      if (!TextUtils.isEmpty(marker.getTitle())) {
        tvTitle.setText(marker.getTitle());
        tvTitle.setVisibility(View.VISIBLE);
      } else {
        tvTitle.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Only a HabblActivity can host the dialog. Its OK button requests fine location with request
   * code 9, and the result comes back to the activity's onRequestPermissionsResult.
   */
  private void requestLocationPermission(Activity activity) {
    if (activity instanceof HabblActivity == false) {
      return;
    }

    AppBarLayout appBarLayout = ((HabblActivity) activity).appBarLayout;
    String title = activity.getString(R.string.txt_gps);
    String message = String.format("%s %s", activity.getString(R.string.txt_gps_need_to_run_permission), activity.getString(R.string.txt_gps_disclaimer));
    new SimpleAlertDialogBuilder((HabblActivity) activity, appBarLayout, title, message, false, true)
            .setPositiveButtonDefaultColor(android.R.string.ok, () -> {
              ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 9);
              return null;
            }).setNegativeButtonDefaultColor(android.R.string.cancel, () -> null);
  }

  /**
   * Fits the camera to all element markers with 50 dp of edge padding converted to pixels, for
   * example 100 px at a density of 2.0. It uses moveCamera, so the jump is not animated.
   */
  public void zoomToMarkers () {
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    for (Marker marker : (List<Marker>) markers) {
      builder.include(marker.getPosition());
    }
    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(),
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
            App.getInstance().getResources().getDisplayMetrics()));
    map.moveCamera(cu);
  }

  @Override
  public void onResume() {
  }

  @Override
  public void onPause() {
  }

  @Override
  public void onDestroy() {
  }

  @Override
  public void appendPosition(Location location) {
    // GPX view mode
    if (mode == 3) {
      return;
    }

    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
    // The first position creates a blue 5 px line with a single point. Later positions extend the
    // list from getPoints and write it back with setPoints, which redraws the line. With neither a
    // map nor a line, the point is dropped and only a warning is logged.
    if (this.positionLine == null && map != null) {
      PolylineOptions polylineOptions = new PolylineOptions()
          .add(latLng)
          .width(5)
          .color(Color.BLUE)
          .geodesic(true);
      this.positionLine = this.map.addPolyline(polylineOptions);
    } else if (positionLine != null) {
      List<LatLng> points = positionLine.getPoints();
      points.add(latLng);
      positionLine.setPoints(points);
    } else {
      Logger.warningWithError(getClass(), "addPositionToPolyline", null);
    }
  }

  @Override
  public void moveCamera(Location location, float zoom, boolean animation) {
    CameraPosition cameraPosition = new CameraPosition.Builder()
        .target(new LatLng(location.getLatitude(), location.getLongitude()))
        .zoom(zoom)
        .build();
    // While map is still null the call throws NullPointerException; this is caught and logged, so
    // an early camera move is skipped.
    try {
      if (animation) {
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
      } else {
        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
      }
    } catch (NullPointerException e){
      Logger.debug(this.getClass(),"CameraUpdateFactory is not initialized? ");
      e.printStackTrace();
    }
  }

  @Override
  public void loadMap() {
    // Nothing is configured or drawn until the asynchronous callback reaches onMapReady on this
    // object.
    mapFragment.getMapAsync(this);
  }

  @Override
  public void updateLocation(Location location) {
    //do nothing
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    // map is assigned first because every helper called below reads it.
    this.map = googleMap;

    applyMapSettings();

    map.getUiSettings().setZoomControlsEnabled(true);
    // Applies any padding stored by an earlier setBottomPadding call.
    applyBottomPadding(bottomPadding);

    // On API 23 and later, if neither fine nor coarse location is granted, a dialog asks for
    // permission and the screen is left at once. Returning here leaves mapReady false, so later
    // setGpx calls do not draw.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {
      this.requestLocationPermission(activity);
      activity.onBackPressed();
      return;
    }

    // Mode 1 hides the my-location layer; every other mode shows it.
    if (mode == 1) {
      map.setMyLocationEnabled(false);
    } else {
      map.setMyLocationEnabled(true);
    }

    map.getUiSettings().setMapToolbarEnabled(false);
    map.getUiSettings().setCompassEnabled(true);
    map.getUiSettings().setMyLocationButtonEnabled(true);
    map.setBuildingsEnabled(false);
    map.setIndoorEnabled(false);
    // With rotate gestures off, the user cannot turn the map.
    map.getUiSettings().setRotateGesturesEnabled(false);

    applyZoom();

    map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
      @Override
      public void onMapClick(LatLng latLng) {
        controller.followLocation = true;
      }
    });

    map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
      @Override
      public void onMapLoaded() {
        controller.onMapLoaded();
      }
    });

    // Every camera change, whether from gestures, zoom controls or code, reports the new zoom to
    // the controller.
    map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
      @Override
      public void onCameraChange(CameraPosition cameraPosition) {
        controller.setZoomLevel(cameraPosition.zoom);
      }
    });

    // GPX view mode
    if (mode == 3) {
      // GPX data set before the map was ready is drawn here; data set afterwards goes through
      // setGpx instead.
      if (this.gpx != null) {
        this.setupListeners();
        this.drawGpx();
      }
    } else {
      // Element markers carry their Element as tag (see addMarker). A tap shows the info window
      // and passes the element to the controller for navigation, and returning true suppresses the
      // default centring.
      map.setOnMarkerClickListener(marker -> {
        marker.showInfoWindow();
        controller.navigateToElement((Element) marker.getTag());
        return true;
      });
    }
    // Set last so that setGpx only draws on a fully configured map.
    mapReady = true;
  }

  @Override
  public void moveToAddress(Address address, boolean isSearchForm) {
    // Search results get the wider zoom level 6, other addresses level 8.
    int zoom = isSearchForm ? 6 : 8;
    CameraPosition cameraPosition = new CameraPosition.Builder()
        .target(new LatLng(address.latitude, address.longitude))
        .zoom(zoom)
        .build();
    if (map != null) {
      map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    // Outside the search form, whenever any element marker exists the camera is moved again to fit
    // all markers, which overrides the address position set above.
    if(!isSearchForm){
      if(markers != null && !markers.isEmpty()){
        zoomToMarkers();
      }
    }
  }

  @Override
  public void setGpx (Gpx value) {
    gpx = value;
    if (gpx != null && this.mapReady && this.activity != null) {
      this.activity.runOnUiThread(() -> {
        this.setupListeners();
        this.drawGpx();
      });
    }
  }

  @Override
  public void addMarker(Element element, boolean isSearchForm) {
    Address address = element.address;
    final Configuration[] configuration = new Configuration[1];

    App.getDatabase().executeTransaction(new ITransaction() {
      @Override
      public void execute(DatabaseWrapper databaseWrapper) {
        configuration[0] = element.getConfiguration(databaseWrapper);
        address.load(databaseWrapper);
      }
    });

    // The title is the address title translated with the element's configuration; in the search
    // form it is replaced by the address name.
    LatLng addressLatLng = new LatLng(address.latitude, address.longitude);
    MarkerOptions markerOptions = new MarkerOptions()
        .position(addressLatLng)
        .title(new Translator().translate(address.title, configuration[0]));

    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(0.0F));
    Marker marker = map.addMarker(markerOptions);
    marker.showInfoWindow();
    marker.setTag(element);
    if (isSearchForm) {
      marker.setTitle(address.name);
      marker.showInfoWindow();
    }
    // Kept so that zoomToMarkers and moveToAddress can fit the camera to all element markers.
    markers.add(marker);

    State state = element.state;
    // A positive state radius draws a circle of that many metres around the state's own
    // coordinates. The fill 0x40ff0000 is an ARGB value with alpha 0x40, and stroke colour 0 is
    // fully transparent.
    if (state != null) {
      state.load();
      if (state.radius > 0) {
        CircleOptions circleOptions = new CircleOptions()
            .center(new LatLng(state.latitude, state.longitude))
            .radius(state.radius)
            .fillColor(0x40ff0000)
            .strokeColor(0)
            .strokeWidth(2);
        map.addCircle(circleOptions);
      }
    }
  }

  @Override
  public void setBottomPadding(int bottomPadding) {
    // The value is stored before it is applied, so a call made before the map is ready still takes
    // effect in onMapReady.
    this.bottomPadding = bottomPadding;
    applyBottomPadding(bottomPadding);
  }

  @Override
  public void zoomIn() {
    // Animates one zoom level in and needs a ready map.
    map.animateCamera(CameraUpdateFactory.zoomIn());
  }

  @Override
  public void zoomOut() {
    // Animates one zoom level out and needs a ready map.
    map.animateCamera(CameraUpdateFactory.zoomOut());
  }

}
