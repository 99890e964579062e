/*
 * Drives the map screen for a list of elements that carry addresses. It places markers and chooses
 * the initial camera position according to the map mode, and it follows the device location. It
 * also loads GPX tracks on a background thread. The first camera placement waits until both
 * onStart and onMapLoaded have run (navigation mode 2 needs only onMapLoaded); until then the
 * camera sits on a fixed default point. setMapView must be given a map view before any map calls
 * take effect, since most methods silently do nothing while it is null. Location updates may
 * arrive on any thread and are moved to the main looper before they touch the view.
 */
package de.zenvimex.logistics.habbl.work.location.MapController;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.types.Address;
import de.zenvimex.logistics.habbl.work.gps.provider.HabblLocationManager;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.SimpleXmlHelper;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.location.FrgMap;
import de.zenvimex.logistics.habbl.work.location.models.Gpx;
import de.zenvimex.logistics.habbl.work.location.models.GpxMetadata;
import de.zenvimex.logistics.habbl.work.location.ui.MapView;

import java.io.File;
import java.util.List;

public class MapController {
    /**
     * Static, so every controller shares one zoom value; each new controller resets it to the
     * default of 14.
     */
    public static float zoomLevel;
    /**
     * When this is false and the controller is not paused, every location update recentres the
     * camera on the device; true leaves the camera where it is.
     */
    public boolean followLocation = true;
    /**
     * Aktuelle Kartenansicht
     */
    private MapView mapView;
    /**
     * Kartenansicht
     */
    private FrgMap fragment;
    /**
     * Kartenmodus
     */
    private int mapMode;
    /**
     * Adressen
     */
    private List<Element> elements;
    /**
     * Context
     */
    private Context context;
    private final float defaultZoom = 14;
    private int navigationMode;

    private boolean started = false;
    private boolean paused = false;

    private Location lastLocation;
    private boolean mapLoaded;
    private boolean initialPositionApplied;


    /**
     * @param fragment        map fragment
     * @param elements        Elements to show on the map
     * @param mapMode         map mode
     * @param context         context
     * @param navigationMode  navigation mode
     */
    public MapController(FrgMap fragment, List<Element> elements, int mapMode, Context context, int navigationMode) {
        this.fragment = fragment;
        this.mapMode = mapMode;
        this.elements = elements;
        this.context = context;
        this.navigationMode = navigationMode;
        zoomLevel = this.defaultZoom;
    }

    private void toggleLoadingOnUiThread(boolean show) {
        if (this.fragment == null || this.fragment.getActivity() == null) {
            return;
        }
        // The loading indicator is a view, so its visibility is always changed on the UI thread
        // even when the request comes from the GPX loader thread.
        this.fragment.getActivity().runOnUiThread(() -> setGpxLoadingVisible(show));
    }

    /**
     * Moves the camera to the default location (center of Germany).
     */
    private void zoomToDefault() {
        // set to center of Germany
        Address address = new Address();
        address.latitude = 51.163375;
        address.longitude = 10.447683;

        try {
            if (this.mapView != null)
                this.mapView.moveToAddress(address, true);
        } catch (Exception e) {
            Logger.warningWithError(this.getClass(), "onZoomOut", e);
        }
    }

    private void fillGpxMetadata(Gpx gpx) {
        // Copies the version and creator read from the GPX root into the metadata object, creating
        // it if needed, so the fragment gets them through the single metadata value. If both are
        // empty, metadata stays as parsed, possibly null.
        if (!TextUtils.isEmpty(gpx.version) || !TextUtils.isEmpty(gpx.creator)) {
            if (gpx.metadata == null) {
                gpx.metadata = new GpxMetadata();
            }
            gpx.metadata.creator = gpx.creator;
            gpx.metadata.version = gpx.version;
        }
    }

    private void updateMapLocation() {
        if (this.mapView == null) {
            return;
        }

        // The marker and the recorded track are both updated on every fix, independently of
        // whether the camera moves.
        this.mapView.updateLocation(this.lastLocation);
        this.mapView.appendPosition(this.lastLocation);

        if (!this.paused && !this.followLocation)
            this.mapView.moveCamera(this.lastLocation, zoomLevel, true);
    }

    private Address computeCenterAddress() {
        // Starting the box at the first element requires it to be non-null with an address;
        // otherwise no center is computed and the caller skips the camera move.
        if (this.elements.get(0) == null || this.elements.get(0).address == null) {
            return null;
        }

        double centerLng;
        double centerLat;

        Address centerAddress = this.elements.get(0).address;
        App.getDatabase().executeTransaction(centerAddress::load);

        double left = centerAddress.longitude;
        double right = centerAddress.longitude;
        double top = centerAddress.latitude;
        double bottom = centerAddress.latitude;

        for (Element element : this.elements) {
            if (element == null || element.address == null)
                continue;

            Address a = element.address;
            App.getDatabase().executeTransaction(a::load);

            // The else-if is sound because left and right start equal, so a value below left can
            // never also lie above right.
            if (a.longitude < left) {
                left = a.longitude;
            } else if (a.longitude > right) {
                right = a.longitude;
            }

            if (a.latitude < bottom) {
                bottom = a.latitude;
            } else if (a.latitude > top) {
                top = a.latitude;
            }
        }

        // The result is the midpoint of the bounding box. For example, longitudes 8.0 and 12.0
        // give 12.0 - 4.0/2 = 10.0.
        double horizontalDelta = right - left;
        centerLng = right - (horizontalDelta / 2);

        double verticalDelta = top - bottom;
        centerLat = top - (verticalDelta / 2);

        Address address = new Address();

        address.longitude = centerLng;
        address.latitude = centerLat;

        return address;
    }

    /**
     * Returns true as soon as any installed package name equals any argument; with no arguments it
     * returns false.
     */
    static boolean isAnyAppInstalled(String... uris) {
        List<ApplicationInfo> list = App.getInstance().getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo ai : list) {
            for (String packageName : uris)
                if (ai.packageName.equals(packageName))
                    return true;
        }
        return false;
    }

    private void fetchLastLocation() {
        this.lastLocation = HabblLocationManager.instance.getFreshLocation();
    }

    /**
     * Mehrere Elemente: anzeigen und passend reinzoomen
     */
    private void applyInitialPosition() {
        // Runs once, after the map has loaded and after onStart, unless navigationMode is 2, which
        // skips the start check. Every earlier call just recentres on the default; a repeated call
        // leaves the camera alone.
        if (this.initialPositionApplied) {
            return;
        }
        // The default recentre is applied on every early call, but initialPositionApplied stays
        // false, so a later call can still do the real placement.
        if ((!this.started && this.navigationMode != 2) || !this.mapLoaded) {
            zoomToDefault();
            return;
        }
        this.initialPositionApplied = true;

        for (int i = 0; i < this.elements.size(); i++) {
            if (this.elements.get(i) == null || this.elements.get(i).address == null)
                continue;

            // Each address is loaded inside a database transaction before its coordinates are read
            // below.
            App.getDatabase().executeTransaction(this.elements.get(i).address::load);
        }

        // mehr als 0 Elemente
        if (this.elements.isEmpty()) {
            zoomToDefault();
            return;
        }

        // alle Elemente auf der Map positionieren
        for (Element e : this.elements) {
            if (e == null || e.address == null || this.mapView == null)
                continue;
            // Coordinates of exactly (0, 0) are treated as unset, so such elements get no marker.
            if (e.address.longitude != 0 || e.address.latitude != 0)
                this.mapView.addMarker(e, true);
        }

        // Mode 0 centres on the first element at the default zoom. Mode 1 centres on the box
        // around all elements, keeping the current zoom. Mode 2 sets followLocation and jumps to
        // the first element at the shared zoom. Other modes only place the markers.
        if (this.mapMode == 0) {
            if (this.elements.get(0) != null && this.elements.get(0).address != null) {
                // Map mit Standort in Mitte anzeigen
                moveToAddress(this.elements.get(0).address, false, this.defaultZoom);
            }
        } else if (this.mapMode == 1) {
            // Mitte zwischen allen Auftraegen bestimmen
            Address center = computeCenterAddress();

            // Reinzoomen
            try {
                if (center != null && this.mapView != null)
                    this.mapView.moveToAddress(center, false);
            } catch (Exception e) {
                Logger.warningWithError(this.getClass(), "onZoomOut", e);
            }
        } else if (this.mapMode == 2) {
            this.followLocation = true;

            Location lastLocation = new Location("GPS");
            if (this.elements.get(0) != null && this.elements.get(0).address != null && this.mapView != null) {
                Address address = this.elements.get(0).address;
                lastLocation.setLatitude(address.latitude);
                lastLocation.setLongitude(address.longitude);

                this.mapView.moveCamera(lastLocation, zoomLevel, true);
            }
        }
    }

    private void setGpxLoadingVisible(boolean visible) {
        if (this.fragment != null && this.fragment.llGpxLoading != null) {
            if (visible) {
                this.fragment.llGpxLoading.setVisibility(View.VISIBLE);
            } else {
                this.fragment.llGpxLoading.setVisibility(View.GONE);
            }
        }

    }

    public void setMapType(int height) {
        // mapView is dereferenced without a check, so this may be called only after setMapView.
        this.mapView.setBottomPadding(height);
    }

    public void onStart() {
        this.started = true;
        applyInitialPosition();
    }

    public void setZoomLevel(float level) {
        zoomLevel = level;
    }

    public void moveToAddress(Address address, boolean animated, float zoomLevel) {
        if (address == null)
            return;
        if (address.longitude == 0 && address.latitude == 0)
            return;
        // An explicit move sets followLocation to true, so later location updates leave the camera
        // at this address.
        this.followLocation = true;
        Location destination = new Location("gps");
        destination.setLatitude(address.latitude);
        destination.setLongitude(address.longitude);
        if (this.mapView != null)
            this.mapView.moveCamera(destination, zoomLevel, animated);
    }

    public void toggleFollowLocation(boolean animated) {
        // A non-animated call while not following just switches following on. Any other call
        // switches it off and immediately centres the camera on the last known location, if there
        // is one.
        if (!this.followLocation && !animated) {
            this.followLocation = true;
        } else {
            this.followLocation = false;
            if (this.lastLocation != null && this.mapView != null) {
                this.mapView.moveCamera(this.lastLocation, zoomLevel, true);
            }
        }
    }

    /**
     * Startet die Navigation zum ersten Element der Liste.
     */
    public void navigateToElement(Element element) {
        // Modes 0 and 3 never start navigation. Otherwise the target is always the first element
        // of the list.
        if (this.mapMode == 0
                || this.mapMode == 3)
            return;

        if (this.mapView != null && this.elements.get(0) != null) {
            Navigator.startNavigationIntent(this.elements.get(0).address, this.mapView.getView(), true);
        }
    }

    public void onStop() {
        if (this.mapView != null) {
            this.mapView.zoomIn();
        }
    }

    public void onRelease() {
        if (this.mapView != null) {
            this.mapView.zoomOut();
        }
    }

    public void onDestroy() {
        if (this.mapView != null) {
            this.mapView.onDestroy();

            this.mapView = null;
        }
    }

    public void onLocationChanged(Location location) {
        // Only latitude and longitude are copied into a new Location, so a later change to the
        // caller's object does not affect the stored fix.
        this.lastLocation = new Location("gps");
        this.lastLocation.setLatitude(location.getLatitude());
        this.lastLocation.setLongitude(location.getLongitude());

        if (this.mapView != null) {
            // View updates must run on the main thread; callbacks from other threads are posted to
            // the main looper instead of running inline.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // current thread is the UI thread
                updateMapLocation();
            } else {
                // other thread
                new Handler(Looper.getMainLooper()).post(this::updateMapLocation);
            }
        }
    }

    public void onMapLoaded() {
        this.mapLoaded = true;

        // A failure while placing markers is logged so that the last-location fetch and display
        // below still run.
        try {
            applyInitialPosition();
        } catch (Exception e) {
            Logger.warningWithError(this.getClass(), "onmaploaded", e);
        }
        fetchLastLocation();
        if (this.navigationMode != 2) {
            if (lastLocation != null && mapView != null) {
                mapView.updateLocation(lastLocation);
            }
            // If placement could not yet run (for example, before onStart),
            // toggleFollowLocation(true) centres the camera on the current fix. The flag is then
            // forced back to true so the camera does not keep tracking afterwards.
            if (!this.initialPositionApplied) {
                toggleFollowLocation(true);
                this.followLocation = true;
            }
        }
    }

    public void onPause() {
        if (this.mapView != null) {
            this.mapView.onPause();
        }
        // While paused, location updates still refresh the marker and track but never move the
        // camera.
        this.paused = true;
    }

    public void onResume() {
        if (this.mapView != null) {
            this.mapView.onResume();
        }
        this.paused = false;
    }

    /**
     * Load gpx file
     *
     * @param gpxFile File gpx object to load. Can be null
     */
    public void loadGpxFile(File gpxFile) {
        if (gpxFile == null) {
            return;
        }
        // Parsing runs off the UI thread. The loading indicator is hidden again on both the
        // success and the failure path, and on failure the fragment's GPX error is shown.
        Thread t = new Thread(() -> {
            try {
                toggleLoadingOnUiThread(true);
                Gpx gpx = SimpleXmlHelper.getInstance().getSerializer().read(Gpx.class, gpxFile);
                if (gpx != null && this.mapView != null) {
                    this.mapView.setGpx(gpx);

                    fillGpxMetadata(gpx);

                    // Metadata is passed only when fillGpxMetadata or the parser produced it, and
                    // only while the fragment is still attached to an activity.
                    if (this.fragment != null && this.fragment.getActivity() != null && gpx.metadata != null) {
                        this.fragment.getActivity().runOnUiThread(() -> this.fragment.setGpxMetadata(gpx.metadata));
                    }
                }
                toggleLoadingOnUiThread(false);
            } catch (Exception e) {
                toggleLoadingOnUiThread(false);
                Logger.error(this.getClass(), "Failed to parseIfInternet Gpx file: ", e);

                if (this.fragment != null && this.fragment.getActivity() != null) {
                    this.fragment.getActivity().runOnUiThread(() -> this.fragment.showGpxError());
                }
            }
        });
        t.start();
    }

    /**
     * @param mapView the new map view
     */
    public void setMapView(MapView mapView) {
        // Loading starts as soon as the view is set, so the view must be ready to load when it is
        // passed in.
        this.mapView = mapView;
        this.mapView.loadMap();
    }
}
