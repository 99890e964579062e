/*
 * Starts navigation in an external app for an address, a company record or a location element.
 * startNavigationToCompany and startNavigationToLocation copy their data into an Address and pass
 * it to startNavigationIntent. That method builds a text label with buildAddressText and picks one
 * target: a Brilabex truck or fleet app through a custom URI from buildNavigationUri, a geo: URI,
 * the TomTom hub through its NavAppClient, or a google.navigation URI. The only shared state is
 * brilabexInitialized: initBrilabexApi sets it when it connects, and shutdownBrilabexApi, called
 * from BrilabexApiCallback when the Brilabex app exits, disconnects and clears it. Failures are
 * logged and shown as a snackbar when a root view is given.
 */
package de.zenvimex.logistics.habbl.work.location.MapController;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.habbl.R;
import com.brilabex.sdk.remoteapi.Api;
import com.obsatro.navapp.NavAppClient;
import com.obsatro.navapp.TripManager;

import de.zenvimex.logistics.habbl.work.database.Company;
import de.zenvimex.logistics.habbl.work.database.types.Address;
import de.zenvimex.logistics.habbl.work.database.types.ElementLocation;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.blacklist.DeviceBlacklist;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.prefs.prefs.Prefs;

/**
 * Helper class for navigation via map
 */
public abstract class Navigator {
    /**
     * Set once the Brilabex API has been initialised and connected, so later navigation requests skip
     * the init; it is cleared only by shutdownBrilabexApi.
     */
    private static boolean brilabexInitialized = false;


    /**
     * Show a UI message for the navigation error
     *
     * @param view The root view for navigation request message
     */
    private static void showNavigationError(View view) {
        // A null view, as startNavigationToCompany passes, means no message is shown at all.
        if (view != null) {
            Snackbar snackbar = Snackbar.make(view, view.getContext().getString(R.string.txt_couldNotStartNavi), Snackbar.LENGTH_LONG);
            // The background comes from a theme attribute, and the message text is set to white.
            snackbar.getView().setBackgroundColor(Globals.resolveAttrData(view.getContext(), R.attr.color_semantic_error_themed));
            TextView snackbar_text = (TextView) (snackbar.getView()).findViewById(R.id.snackbar_text);
            snackbar_text.setTextColor(ContextCompat.getColor(view.getContext(), R.color.white));
            snackbar.show();
        }
    }

    /**
     * Joins name, street, country, zip and city in that order, separated by spaces, and skips null
     * or blank parts. For example, with the geo preference on, name Depot, street Main 5, country
     * DE, zip 12345 and city Town, and no TomTom flags, the result is "Depot Main 5 DE 12345
     * Town". It returns null instead of an empty string when nothing was added.
     */
    private static String buildAddressText(Address address, boolean ifTomTom, boolean stripLocationPrefix) {
        // Name and country are only included when the geo-navigation preference is on.
        boolean hideNameAndCountry = !SharedPrefs.getInstance(Prefs.AppSettings).preferGeoNavigation.getValue();

        final StringBuilder addressBuilder = new StringBuilder();
        if (!hideNameAndCountry) {
            if (address.name != null && !TextUtils.isEmpty(address.name.trim()) && !stripLocationPrefix) {
                addressBuilder.append(address.name);
                addressBuilder.append(" ");
            }
        }
        if (address.street != null && !TextUtils.isEmpty(address.street.trim())) {
            addressBuilder.append(address.street);
            // A comma follows the street when ifTomTom is set or the hub is blacklisted, giving
            // for example "Main 5, 12345 Town".
            if (ifTomTom || DeviceBlacklist.INSTANCE.isTomTomHubBlacklisted())
                addressBuilder.append(", ");
            else
                addressBuilder.append(" ");
        }
        // stripLocationPrefix drops the country as well as the name.
        if (!stripLocationPrefix) {
            if (!hideNameAndCountry) {
                if (address.country != null && !TextUtils.isEmpty(address.country.trim())) {
                    addressBuilder.append(address.country);
                    addressBuilder.append(" ");
                }
            }
        }
        if (address.zip != null && !TextUtils.isEmpty(address.zip.trim())) {
            addressBuilder.append(address.zip);
            addressBuilder.append(" ");
        }
        if (address.city != null && !TextUtils.isEmpty(address.city.trim()))
            addressBuilder.append(address.city);

        // trim removes the space left after the last part.
        final String addressString = addressBuilder.toString().trim();
        return TextUtils.isEmpty(addressString) ? null : addressString;
    }


    /**
     * Builds a Uri from the parameters
     */
    private static Uri buildNavigationUri(String brilabexApp, Address address, String addressString) {
        // Returns null only when there are neither coordinates nor a label, and the caller then
        // shows the error because uri stays null.
        Uri uri;

        // Coordinates count as present when either one is non-zero; (0, 0) is the no-coordinates
        // value that startNavigationIntent also sets.
        if (address.latitude != 0 || address.longitude != 0) {
            final String query;
            if (addressString == null) {
                // Without a label the coordinates become the label, so 52.5 and 13.4 give "52.5,
                // 13.4". Here %1s is a minimum width of 1, not an argument index, so the arguments
                // are used in order.
                addressString = String.format("%1s, %1s", address.latitude, address.longitude);
                query = Uri.encode(addressString);
            } else {
                query = Uri.encode(addressString);
            }
            // Brilabex expects longitude before latitude in coordinateaddr, which is the reverse of
            // the geo: order.
            uri = Uri.parse(String.format("%1s://back_button|com.habbl&&&coordinateaddr|%1s|%1s|%1s|driveNow", brilabexApp, address.longitude, address.latitude, query));
        } else {
            if (addressString == null) {
                return null;
            } else {
                // Without coordinates Brilabex is asked to search the text, and the drive action
                // is used instead of driveNow.
                uri = Uri.parse(String.format("%1s://back_button|com.habbl&&&search|%1s|drive", brilabexApp, Uri.encode(addressString)));
            }
        }

        return uri;
    }

    /**
     * Navigates with TomTom preferred but no root view, so failures are only logged.
     */
    public static void startNavigationToCompany(Company company) {
        final Address address = new Address();
        // Street and house number are joined with no separator between them. The company's fields hold the
        // columns that Company_Table loads into them: postalCode the house number, city the zip code, country the
        // city, phone the country code.
        address.street = company.street + company.postalCode;
        address.zip = company.city;
        address.city = company.country;
        address.country = company.phone;
        boolean tomtomPreferred = true;
        startNavigationIntent(address, null, tomtomPreferred);
    }

    /**
     * Tries the apps in a fixed order: Brilabex truck or fleet, then geo: URIs, then the TomTom hub,
     * then Google navigation. Because coordinates are cleared, this changes the caller's address
     * object.
     */
    public static void startNavigationIntent(final Address address, final View vRoot, boolean tomtomPreferred) {

        // Passed to buildAddressText as stripLocationPrefix, and both TomTom hub branches below
        // require it.
        final boolean isTomTomBlacklisted = DeviceBlacklist.INSTANCE.isBrandBlacklisted();
        // Coordinates are only used when they are marked as usable
        if (!(address.resolveCoordinates)) {
            // Zeroing makes every later coordinate check see no coordinates.
            address.latitude = 0;
            address.longitude = 0;
        }

        //if TomTom else prefer Google
        final Intent tomTomHubIntent = App.getInstance().getPackageManager().getLaunchIntentForPackage("com.obsatro.navpad.navapp");
        // Only sets the street separator in buildAddressText; the hub branches test
        // tomTomHubIntent and tomtomPreferred themselves.
        final boolean isTomTomAvailable = tomTomHubIntent != null && tomtomPreferred;

        // Runs after the coordinates are cleared and before the label is built, so the label
        // reflects the Address after load.
        App.getDatabase().executeTransaction(wrapper -> address.load(wrapper));

        // Fill addressString independent of options that an address is present for labels in several map apps
        final String addressString = buildAddressText(address, isTomTomAvailable, isTomTomBlacklisted);

        try {
            boolean backButtonMatter = false;
            // Set once a hub request is sent. Its result arrives later through callbacks, so a
            // null uri must not show the error then.
            boolean tomTomHubStarted = false;
            // Stays null in the hub branches and when no target fits; the block after the branches
            // handles both cases.
            Uri uri = null;

            // When a Brilabex truck or fleet app is installed, it takes priority over every other
            // option.
            if (MapController.isAnyAppInstalled("com.brilabex.truck", "com.brilabex.fleet")) {
                //Truck App
                final String brilabexApp = MapController.isAnyAppInstalled("com.brilabex.fleet") ? "com.brilabex.fleet" : "com.brilabex.truck";
                //Global API Init
                initBrilabexApi(brilabexApp);
                // The fleet app wins when both apps are installed. Its package name is also the
                // URI scheme and the API target, and init runs only while the flag is clear.
                uri = buildNavigationUri(brilabexApp, address, addressString);
                // Only a Brilabex URI opens with REORDER_TO_FRONT, so the Brilabex back button can
                // return to this app.
                backButtonMatter = uri != null;
            } else {
                // geo: URIs are used when the geo preference is on and the isBrandBlacklisted flag
                // is off, or when either of two other navigation apps is installed. With neither
                // coordinates nor text, uri stays null.
                if ((SharedPrefs.getInstance(Prefs.AppSettings).preferGeoNavigation.getValue() && !isTomTomBlacklisted)
                        || MapController.isAnyAppInstalled("com.brilabex.aura", "de.infoware.maptrip.navi.license")) {
                    if (address.latitude != 0 || address.longitude != 0) {
                        if (addressString == null) {
                            // With lat 52.5, lon 13.4 and no label this gives
                            // geo:52.5,13.4?q=52.5,13.4; the next form adds the encoded label in
                            // parentheses.
                            uri = Uri.parse(String.format("geo:%1s,%1s?q=%1s,%1s", address.latitude, address.longitude, address.latitude, address.longitude));
                        } else {
                            uri = Uri.parse(String.format("geo:%1s,%1s?q=%1s,%1s(%1s)", address.latitude, address.longitude, address.latitude, address.longitude, Uri.encode(addressString)));
                        }
                    } else if (addressString != null) {
                        // Without coordinates only the label is queried.
                        uri = Uri.parse(String.format("geo:?q=(%1s)", Uri.encode(addressString)));
                    }

                } else if (tomTomHubIntent != null && tomtomPreferred && addressString != null && isTomTomBlacklisted) {
                    //TomTom hub handles routing and naviationstart for tomtom devices
                    final NavAppClient navAppClient = NavAppClient.Factory.make(App.getInstance(), error -> {
                        // Client error handler: it logs, then, unless the hub is blacklisted,
                        // reruns this method with tomtomPreferred false, which rules out both hub
                        // branches.
                        String errorMessage = error.getErrorMessage();
                        String stackTraceString = error.getStackTraceString();
                        Logger.error(Navigator.class, "onError(" + errorMessage + ")\n" + stackTraceString, null);

                        // Evil Fallback
                        if (!DeviceBlacklist.INSTANCE.isTomTomHubBlacklisted())
                            startNavigationIntent(address, vRoot, false);
                    });

                    final TripManager tripManager = navAppClient.getTripManager();
                    // Geocodes the label. When a location comes back, the trip is planned to the
                    // first one, and the hub app opens from the planning callback whatever status
                    // that reports.
                    navAppClient.getGeoCoder().getRouteableFromLocationName(addressString, 1, locations -> {
                        if (locations.size() > 0) {
                            tripManager.planTrip(locations.get(0), (trip, status) -> {
                                // The launch intent is reused with the VIEW action and started
                                // from the application object.
                                tomTomHubIntent.setAction(Intent.ACTION_VIEW);
                                try {
                                    App.getInstance().startActivity(tomTomHubIntent);
                                } catch (final ActivityNotFoundException ex) {
                                    Logger.error(Navigator.class, "Couldn't start activity", ex);
                                }
                            });
                        } else {
                            // An empty result shows the error here, because the main path already
                            // counted the hub as started.
                            showNavigationError(vRoot);
                        }
                    });
                    tomTomHubStarted = true;

                } else if (tomTomHubIntent != null && TextUtils.isEmpty(addressString) && address.latitude != 0 && address.longitude != 0 && tomtomPreferred && isTomTomBlacklisted) {
                    // Same error handling as the text branch. This branch needs an empty label and
                    // both coordinates non-zero, and plans straight to the coordinates without
                    // geocoding.
                    final NavAppClient navAppClient = NavAppClient.Factory.make(App.getInstance(), error -> {
                        String errorMessage = error.getErrorMessage();
                        String stackTraceString = error.getStackTraceString();
                        Logger.error(Navigator.class, "onError(" + errorMessage + ")\n" + stackTraceString, null);

                        // Evil Fallback
                        if (!DeviceBlacklist.INSTANCE.isTomTomHubBlacklisted())
                            startNavigationIntent(address, vRoot, false);
                    });
                    final TripManager tripManager = navAppClient.getTripManager();

                    tripManager.planTrip(navAppClient.makeRouteable(address.latitude, address.longitude), (trip, status) -> {
                        tomTomHubIntent.setAction(Intent.ACTION_VIEW);
                        try {
                            App.getInstance().startActivity(tomTomHubIntent);
                        } catch (final ActivityNotFoundException ex) {
                            Logger.error(Navigator.class, "Couldn't start activity", ex);
                        }
                    });
                    tomTomHubStarted = true;

                } else if (addressString != null && address.latitude == 0 && address.longitude == 0 && !DeviceBlacklist.INSTANCE.isTomTomHubBlacklisted()) {
                    uri = Uri.parse(String.format("google.navigation:q=%1s", Uri.encode(addressString)));

                } else if (address.latitude != 0 && address.longitude != 0) {
                    // Both coordinates must be non-zero here, and "( )" adds an empty label, for
                    // example google.navigation:q=52.5,13.4( ).
                    uri = Uri.parse(String.format("google.navigation:q=%1s,%1s( )", address.latitude, address.longitude));
                } else {
                    showNavigationError(vRoot);
                }

            }

            if (uri != null) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                if (backButtonMatter) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                } else {
                    // CLEAR_TASK together with NEW_TASK clears any task the target app already has
                    // before it starts.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                // With no current activity nothing is started and no error is shown.
                if (App.getInstance().getLifecycleHandler().getCurrentActivity() != null) {
                    try {
                        App.getInstance().getLifecycleHandler().getCurrentActivity().startActivity(intent);
                    } catch (final ActivityNotFoundException ex) {
                        Logger.error(Navigator.class, "Couldn't start activity", ex);
                    }
                }

            } else {
                if (!tomTomHubStarted) {
                    showNavigationError(vRoot);
                }
                // Logged for every null uri, hub requests included.
                Logger.warning(Navigator.class, "startNavigationIntent: " + addressString);
            }
        } catch (final ActivityNotFoundException anfe) {
            // Any exception thrown in the branches, such as from the Brilabex API or the hub
            // client, ends here with the message and a log entry.
            showNavigationError(vRoot);
            Logger.warningWithError(Navigator.class, "startNavigationIntent: " + addressString, anfe);
        } catch (final Exception e) {
            showNavigationError(vRoot);
            Logger.warningWithError(Navigator.class, "startNavigationIntent: " + addressString, e);
        }

    }

    /**
     * resolveCoordinates is not set here, so the Address default decides whether
     * startNavigationIntent keeps these coordinates.
     */
    public static void startNavigationToLocation(ElementLocation elementLocation, View vRoot) {
        final Address address = new Address();
        address.latitude = elementLocation.latitude;
        address.longitude = elementLocation.longitude;
        address.name = elementLocation.name;
        address.street = elementLocation.street;
        address.zip = elementLocation.zip;
        address.country = elementLocation.country;
        address.city = elementLocation.city;

        boolean tomtomPreferred = true;
        startNavigationIntent(address, vRoot, tomtomPreferred);
    }

    /**
     * Brilabex stuff
     */
    private static void initBrilabexApi(String truckPackage) {
        // Init and connect run only while the flag is clear; the flag is set before connect is
        // called.
        if (!brilabexInitialized) {
            // The service name is the package plus ".BrilabexService", for example
            // com.brilabex.truck.BrilabexService, and BrilabexApiCallback receives the events.
            Api.init(App.getInstance(), truckPackage, truckPackage + ".BrilabexService", new BrilabexApiCallback());
            Logger.debug(BrilabexApiCallback.class, "Init ApiService");
            brilabexInitialized = true;

            //Connect
            Api.getInstance().connect();
            Logger.debug(BrilabexApiCallback.class, "Connect called");
        }
    }

    /**
     * Disconnects from Brilabex so the API is initialised again on next use
     */
    static void shutdownBrilabexApi() {
        // Called by BrilabexApiCallback on the app-exit event. Clearing the flag lets the next
        // Brilabex navigation init and connect again.
        Api.getInstance().disconnect();
        brilabexInitialized = false;

    }
}
