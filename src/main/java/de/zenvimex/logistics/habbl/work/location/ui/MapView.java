package de.zenvimex.logistics.habbl.work.location.ui;

import android.app.Activity;
import android.location.Location;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.types.Address;
import de.zenvimex.logistics.habbl.work.location.MapController.MapController;
import de.zenvimex.logistics.habbl.work.location.MapType;
import de.zenvimex.logistics.habbl.work.location.models.Gpx;

/**
 * Map backend shared by the Google Maps and OpenStreetMap views; callers only use this type.
 */
public abstract class MapView {

  /**
   * Package-private so subclasses can read the GPX set through setGpx.
   */
  Gpx gpx;
  private View view;

  public MapView(View view) {
    this.view = view;
  }

  /**
   * Creates MapView-Instance.
   *
   * @return {@link MapView}
   */
  public static MapView create (View mapView, MapController controller, FragmentManager fragmentManager, Activity activity, MapType mapType,
                                int mode){
    // Picks the implementation for the map type; both OpenStreetMap variants share one view class.
    switch (mapType){
      case GoogleMaps:
        return new MapViewMaps(mapView, controller, fragmentManager, activity, mode);
      case OpenStreetMapOffline:
      case OpenStreetMapOnline:
        return MapViewOsm.create(mapView, controller, mapType, activity, mode);
    }

    // Reached only for a map type without a case, so callers get null and must check it.
    return null;
  }

  /**
   * @return View within Fragment
   */
  public View getView() {
    return view;
  }

  /**
   * Moves camera to given Location with zoom and specific animation
   */
  public abstract void moveCamera(Location location, float zoom, boolean animation);

  public abstract void onResume();

  public abstract void onPause();

  public abstract void onDestroy();

  /**
   * Adds a new point to existing polyline
   */
  public abstract void appendPosition(Location location);

  /**
   * Loads the map
   */
  public abstract void loadMap();

  /**
   * Updates Map with new Location-Update
   */
  public abstract void updateLocation(Location location);

  /**
   * Sets the GPX data shown on the map
   */
  public abstract void setGpx(Gpx value);

  /**
   * Adds Marker to Map
   */
  public abstract void addMarker(Element element, boolean showTitle);

  /**
   * sets bottom padding and repositions controls
   */
  public void setBottomPadding(int bottomPadding) {
    //Leave this method empty
  }

  /**
   * moves the camera to a specific Address
   */
  public abstract void moveToAddress(Address address, boolean isSearchFromView);

  public abstract void zoomIn();

  public abstract void zoomOut();

}
