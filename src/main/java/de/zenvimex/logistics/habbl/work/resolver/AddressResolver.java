/*
 * Finds map coordinates for an element's address record (type 1) or location record (type 12) and
 * stores them in the database. resolve loads each element's missing relation, then either answers
 * at once from stored data or, when both coordinates are zero, registers the caller's weak
 * callback under the record id and queries remotely. The remote step first tries the on-device
 * geocoder when enabled, then races uncached HTTP requests: two Google geocoding queries, with and
 * without the name, when a preference allows, plus one OSM query. The first response that stores
 * coordinates cancels its siblings and reports status 1; if every request ends without a result,
 * status 0 is reported.
 */
package de.zenvimex.logistics.habbl.work.resolver;

import android.location.Geocoder;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.types.Address;
import de.zenvimex.logistics.habbl.work.database.types.Address_Table;
import de.zenvimex.logistics.habbl.work.database.types.ElementLocation;
import de.zenvimex.logistics.habbl.work.database.types.ElementLocation_Table;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressResolver {
    /**
     * Pending callback groups, at most one per record id awaiting a remote result. The list is
     * static, so it is shared by every caller and outlives a single resolve call.
     */
    private static final List callbackPairs = new ArrayList();
    private static AddressResolver instance;
    /**
     * Built from the application context when the singleton is first created; one queue serves all
     * lookups.
     */
    private final RequestQueue requestQueue = Volley.newRequestQueue(App.getInstance().getApplicationContext());

    private AddressResolver() {
    }

    /**
     * Finds the group for the id and calls onResolved with found on each callback whose referent
     * is still alive, skipping collected ones. It then drops the group, so later notifications for
     * the same id find nothing. Ids with no group are ignored.
     */
    private void notifyCallbacks(long id, int found) {
        Iterator pairIterator = callbackPairs.iterator();

        while (pairIterator.hasNext()) {
            CallbackPair callbackPair = (CallbackPair) pairIterator.next();
            if (callbackPair.key == id) {
                Iterator iterator = callbackPair.getCallbacks().iterator();

                while (iterator.hasNext()) {
                    WeakReference callback = (WeakReference) iterator.next();
                    if (callback.get() != null) {
                        ((AddressResolverCallback) callback.get()).onResolved(id, found);
                    }
                }

                // The break right after removal is required: advancing the iterator over the
                // modified ArrayList would throw ConcurrentModificationException.
                callbackPairs.remove(callbackPair);
                break;
            }
        }

    }

    /**
     * The key is a request slot (0 Google with name, 1 Google without name, 2 OSM), not a record
     * type; an empty slot is left alone.
     */
    private void cancelRequest(int quality, Map requests) {
        if (requests.get(quality) != null) {
            ((StringRequest) requests.get(quality)).cancel();
        }

    }

    /**
     * Returns false only when a type 1 element has no address or a type 12 element has no
     * location, after calling onFailed with the element id; that false stops resolve's loop. Any
     * other type returns true without doing anything.
     */
    private boolean resolveElement(Element element, final int type, WeakReference callback) {
        if (type == 1) {
            final Address address = element.address;
            if (address == null) {
                if (callback != null && callback.get() != null) {
                    ((AddressResolverCallback) callback.get()).onFailed(element.elementId);
                }

                return false;
            }

            // A record without configId is first read through load(db) before resolving.
            if (address.configId == null) {
                App.getDatabase().executeTransaction((db) -> {
                    address.load(db);
                });
            }

            // resolveCached's own result is ignored, so an element whose record is present always
            // lets the loop continue.
            this.resolveCached(type, address, (ElementLocation) null, callback);
            return true;
        } else {
            if (type == 12) {
                final ElementLocation location = element.location;
                if (location == null) {
                    if (callback != null && callback.get() != null) {
                        ((AddressResolverCallback) callback.get()).onFailed(element.elementId);
                    }

                    return false;
                }

                if (location.configId == null) {
                    App.getDatabase().executeTransaction((db) -> {
                        location.load(db);
                    });
                }

                this.resolveCached(type, (Address) null, location, callback);
            }

            return true;
        }
    }

    /**
     * Joins the non-empty parts, each with a leading space, in the order name, street, country,
     * zip, city, then percent-encodes the result. Example: street Main St 1 and city Berlin give
     * %20Main%20St%201%20Berlin. With includeName false the name is left out, so the second query
     * matches on the postal parts alone.
     */
    private String buildGoogleUrl(String name, String street, String city, String zip, String country, boolean includeName) {
        String urlWebService = "https://maps.googleapis.com/maps/api/geocode/json?address=";
        String parts = "";
        if (name != null && !name.isEmpty() && includeName) {
            parts = parts + " " + name;
        }

        if (street != null && !street.isEmpty()) {
            parts = parts + " " + street;
        }

        if (country != null && !country.isEmpty()) {
            parts = parts + " " + country;
        }

        if (zip != null && !zip.isEmpty()) {
            parts = parts + " " + zip;
        }

        if (city != null && !city.isEmpty()) {
            parts = parts + " " + city;
        }

        parts = Uri.encode(parts);

        urlWebService = urlWebService + parts;
        urlWebService = urlWebService + "&key=" + "YOUR_GOOGLE_MAPS_API_KEY";
        return urlWebService;
    }

    /**
     * Lazily creates the single resolver under the class lock, so concurrent first calls share one
     * instance and one request queue.
     */
    public static synchronized AddressResolver getInstance() {
        if (instance == null) {
            instance = new AddressResolver();
        }

        return instance;
    }

    /**
     * Uses the same joining as the Google query but in the order street, zip, city, country, never
     * with the name, and sends a country of D as DE. For example, street Hauptstr 5, zip 10115 and
     * country D become %20Hauptstr%205%2010115%20DE.
     */
    private String buildOsmUrl(String street, String city, String zip, String country) {
        String urlWebService = "https://osm.geo-lookup.example/locate/json/?&limit=1&q=";
        String parts = "";
        if (street != null && !street.isEmpty()) {
            parts = parts + " " + street;
        }

        if (zip != null && !zip.isEmpty()) {
            parts = parts + " " + zip;
        }

        if (city != null && !city.isEmpty()) {
            parts = parts + " " + city;
        }

        if (country != null && !country.isEmpty()) {
            if ("D".equals(country)) {
                parts = parts + " DE";
            } else {
                parts = parts + " " + country;
            }
        }

        parts = Uri.encode(parts);

        urlWebService = urlWebService + parts + "&sensor=false";
        return urlWebService;
    }

    /**
     * The listeners read the shared requests map when a response is delivered, not when they are
     * built, so every sibling must be in the map before any request is queued.
     */
    private StringRequest createRequest(String url, Map requests, int quality, long id) {
        // A one-element array lets the error listener reach the request being built, which a
        // lambda cannot do through a local assigned by its own initializer.
        final StringRequest[] request = new StringRequest[1];
        request[0] = new StringRequest(url, (response) -> {
            long resolutionStatus = -1L;
            // The handler is chosen by URL prefix; any other URL leaves the status at -1 and
            // counts as a miss.
            if (url.contains("https://maps.googleapis.com/maps/api/geocode/json?address=")) {
                resolutionStatus = this.resolveGoogleResult(response, requests, quality);
            } else if (url.contains("https://osm.geo-lookup.example/locate/json/?&limit=1&q=")) {
                resolutionStatus = this.resolveOsmResult(response, requests, quality);
            }

            // A failing response notifies the pending callbacks only once no sibling request is
            // still outstanding for the same id.
            if (resolutionStatus != -1L) {
                // Passes the record id, which queryRemote also set as every sibling's tag.
                this.requestQueue.cancelAll(id);
                this.notifyCallbacks(id, 1);
            } else if (this.allFinished(requests)) {
                this.notifyCallbacks(id, 0);
            }

        }, (error) -> {
            Logger.error(this.getClass(), "getRequest String", error);
            // Volley marks only responses as delivered, so a failed request is cancelled to count
            // as finished.
            request[0].cancel();
            if (this.allFinished(requests)) {
                this.notifyCallbacks(id, 0);
            }
        });
        return request[0];
    }

    /**
     * A request counts as finished once it is cancelled or a response has been delivered; an empty
     * map counts as finished.
     */
    private boolean allFinished(Map requests) {
        for (Object request : requests.values()) {
            if (!((Request) request).isCanceled() && !((Request) request).hasHadResponseDelivered()) {
                return false;
            }
        }
        return true;
    }

    // 0 = exact match, 1 = partial match, 2 = quota or missing key, 3 = other status, 4 = unparsable, 5 = request denied
    private int parseGoogleStatus(JSONObject response) {
        try {
            if (response.getJSONArray("results").length() > 0 && !response.getJSONArray("results").getJSONObject(0).has("partial_match")) {
                return 0;
            } else if (response.getJSONArray("results").length() > 0 && response.getJSONArray("results").getJSONObject(0).has("partial_match")) {
                return 1;
            } else if ("OVER_QUERY_LIMIT".equals(response.getString("status"))) {
                Logger.warning(this.getClass(), "OVER_QUERY_LIMIT");
                return 2;
            } else if ("REQUEST_DENIED".equals(response.getString("status"))) {
                if (response.getString("error_message").contains("You must use an API key")) {
                    return 2;
                }
                Logger.warning(this.getClass(), "REQUEST_DENIED");
                return 5;
            } else {
                return 3;
            }
        } catch (JSONException e) {
            return 4;
        }
    }

    /**
     * Decides from stored state whether a remote lookup is needed. For type 1, a record already
     * resolved or not asking for coordinates is reported as status 1 at once. Coordinates of
     * exactly 0.0 and 0.0 mean unknown and start a remote query. Any other pair is taken as found,
     * marked resolved and saved. Type 12 follows the same steps with hasLocation and float
     * coordinates. It returns true only when stored coordinates were just accepted.
     */
    private boolean resolveCached(int type, final Address address, final ElementLocation location, WeakReference callback) {
        if (type == 1) {
            if (address.resolved || !address.resolveCoordinates) {
                if (callback != null && callback.get() != null) {
                    ((AddressResolverCallback) callback.get()).onResolved(address.id, 1);
                }

                return false;
            }

            // Example: latitude 52.5 with longitude 0.0 is not both zero, so it is accepted as
            // found without a query.
            if (address.longitude == 0.0 && address.latitude == 0.0) {
                boolean found = false;
                Iterator pairIterator = callbackPairs.iterator();

                while (pairIterator.hasNext()) {
                    CallbackPair callbackPair = (CallbackPair) pairIterator.next();
                    // Joining an existing group lets one notification reach several callers;
                    // queryRemote below runs whether or not a group already existed.
                    if (callbackPair.key == address.id) {
                        found = true;
                        if (callback != null) {
                            callbackPair.addCallback(callback);
                        }
                        break;
                    }
                }

                // With a null callback nothing is registered, but the query still runs and stores
                // any result it finds.
                if (!found && callback != null) {
                    CallbackPair callbackPair = new CallbackPair(address.id);
                    callbackPair.addCallback(callback);
                    callbackPairs.add(callbackPair);
                }

                // Registration has to come first, because the geocoder path may notify before this
                // call returns.
                this.queryRemote(address.id, address.name, address.street, address.city, address.zip, address.country, type);
                return false;
            }

            // The flag is saved so the next call takes the already-resolved shortcut.
            address.resolved = true;
            App.getDatabase().executeTransaction((db) -> {
                address.update(db);
            });
            if (callback != null && callback.get() != null) {
                ((AddressResolverCallback) callback.get()).onResolved(address.id, 1);
            }

            return true;
        } else {
            if (type == 12) {
                if (!location.hasLocation && location.resolveCoordinates) {
                    if (location.longitude == 0.0F && location.latitude == 0.0F) {
                        boolean found = false;
                        Iterator pairIterator = callbackPairs.iterator();

                        while (pairIterator.hasNext()) {
                            CallbackPair callbackPair = (CallbackPair) pairIterator.next();
                            if (callbackPair.key == location.id) {
                                found = true;
                                if (callback != null) {
                                    callbackPair.addCallback(callback);
                                }
                                break;
                            }
                        }

                        if (!found && callback != null) {
                            CallbackPair callbackPair = new CallbackPair(location.id);
                            callbackPair.addCallback(callback);
                            callbackPairs.add(callbackPair);
                        }

                        this.queryRemote(location.id, location.name, location.street, location.city, location.zip, location.country, type);
                        return false;
                    }

                    location.hasLocation = true;
                    App.getDatabase().executeTransaction((db) -> {
                        location.update(db);
                    });
                    if (callback != null && callback.get() != null) {
                        ((AddressResolverCallback) callback.get()).onResolved(location.id, 1);
                    }

                    return true;
                }

                // A location that already has coordinates, or does not ask for them, is reported
                // as status 1.
                if (callback != null && callback.get() != null) {
                    ((AddressResolverCallback) callback.get()).onResolved(location.id, 1);
                }
            }

            return false;
        }
    }

    /**
     * Loads the element's relations from the database when the one this type needs is null, so
     * resolveElement can see it; other types load nothing.
     */
    private void loadMissing(Element element, final int type) {
        if (type == 1 && element.address == null) {
            App.getDatabase().executeTransaction((db) -> {
                element.load(db);
            });
        }

        if (type == 12 && element.location == null) {
            App.getDatabase().executeTransaction((db) -> {
                element.load(db);
            });
        }

    }

    /**
     * Blocking on-device lookup that joins the parts in the same order as the named Google query
     * and asks for at most one match. It returns the stored record id, or -1 when nothing matches,
     * the record row is missing or the geocoder throws IOException.
     */
    private long resolveWithGeocoder(long id, String name, String street, String city, String zip, String country, int quality) {
        String addressString = "";
        if (name != null && !name.isEmpty()) {
            addressString = addressString + " " + name;
        }

        if (street != null && !street.isEmpty()) {
            addressString = addressString + " " + street;
        }

        if (country != null && !country.isEmpty()) {
            addressString = addressString + " " + country;
        }

        if (zip != null && !zip.isEmpty()) {
            addressString = addressString + " " + zip;
        }

        if (city != null && !city.isEmpty()) {
            addressString = addressString + " " + city;
        }

        // The geocoder uses the app's chosen locale rather than the system default.
        Geocoder geocoder = new Geocoder(App.getInstance(), LocaleManager.getLocale());
        long newId = -1L;

        try {
            List addressList = geocoder.getFromLocationName(addressString, 1);
            if (addressList != null && !addressList.isEmpty() && addressList.get(0) != null) {
                double latitude = ((android.location.Address) addressList.get(0)).getLatitude();
                double longitude = ((android.location.Address) addressList.get(0)).getLongitude();

                newId = this.storeCoordinates(id, latitude, longitude, quality);
            }
        } catch (IOException e) {
            Logger.error(this.getClass(), "resolveAndroidGeoCoder", e);
        }

        return newId;
    }

    /**
     * Maps the status to actions on the Google requests: 0 reads the first result's location and
     * stores it, 1 cancels only the named request, and 2 to 5 cancel both. Every non-zero status
     * returns -1, so the caller treats it as a miss.
     */
    private long resolveGoogleResult(String response, Map requests, int quality) {
        try {
            JSONObject responseJSON = new JSONObject(response);
            switch (this.parseGoogleStatus(responseJSON)) {
                case 0:
                    break;
                case 1:
                    this.cancelRequest(0, requests);
                    return -1L;
                case 2:
                    this.cancelRequest(0, requests);
                    this.cancelRequest(1, requests);
                    return -1L;
                case 3:
                case 4:
                    this.cancelRequest(0, requests);
                    this.cancelRequest(1, requests);
                    Logger.warning(this.getClass(), "stop all google maps requests");
                    return -1L;
                case 5:
                    this.cancelRequest(0, requests);
                    // Case 5 falls through to the default branch's return.
                    this.cancelRequest(1, requests);
                default:
                    return -1L;
            }

            String longitude = responseJSON.getJSONArray("results").getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getString("lng");
            String latitude = responseJSON.getJSONArray("results").getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getString("lat");
            // The record id comes back from the named request's tag; slots 0 and 1 are always
            // added together, so this slot is present whenever a Google response arrives.
            if (requests.get(0) != null) {
                return this.storeCoordinates((Long) ((StringRequest) requests.get(0)).getTag(), Double.parseDouble(latitude), Double.parseDouble(longitude), quality);
            }
        } catch (NullPointerException | JSONException e) {
            // JSON errors and a missing tag are logged, and the method gives -1.
            Logger.error(this.getClass(), "resolveGoogleMapsResult", e);
        }

        return -1L;
    }

    /**
     * Takes the first array element, reads lat and lon as strings and stores them under the OSM
     * request's tag; an empty array gives -1.
     */
    private long resolveOsmResult(String response, Map requests, int quality) {
        try {
            JSONArray responseJSON = new JSONArray(response);
            if (responseJSON.length() > 0) {
                String longitude = responseJSON.getJSONObject(0).getString("lon");
                String latitude = responseJSON.getJSONObject(0).getString("lat");
                return this.storeCoordinates((Long) ((StringRequest) requests.get(2)).getTag(), Double.parseDouble(latitude), Double.parseDouble(longitude), quality);
            }
        } catch (NullPointerException | JSONException e) {
            Logger.error(this.getClass(), "resolveOpenStreetMapResult", e);
        }

        return -1L;
    }

    /**
     * quality 1 updates the Address row and 12 the ElementLocation row, each found by id. The row
     * is read into an AtomicReference because the transaction lambda can only capture effectively
     * final locals. It returns the row id, or -1 for an unknown id or any other quality.
     */
    private long storeCoordinates(long id, double latitude, double longitude, int quality) {
        if (quality == 1) {
            final AtomicReference address = new AtomicReference();
            App.getDatabase().executeTransaction((db) -> {
                address.set(SQLite.select().from(Address.class).where(Address_Table.idProperty.eq(id)).querySingle(db));
            });
            if (address.get() != null) {
                ((Address) address.get()).longitude = longitude;
                ((Address) address.get()).latitude = latitude;
                ((Address) address.get()).resolved = true;
                App.getDatabase().executeTransaction((db) -> {
                    ((Address) address.get()).updateWithTimestamp(db);
                });
                return ((Address) address.get()).id;
            }
        } else if (quality == 12) {
            final AtomicReference location = new AtomicReference();
            App.getDatabase().executeTransaction((db) -> {
                location.set(SQLite.select().from(ElementLocation.class).where(ElementLocation_Table.ID.eq(id)).querySingle(db));
            });
            if (location.get() != null) {
                ((ElementLocation) location.get()).longitude = (float) longitude;
                ((ElementLocation) location.get()).latitude = (float) latitude;
                ((ElementLocation) location.get()).hasLocation = true;
                App.getDatabase().executeTransaction((db) -> {
                    ((ElementLocation) location.get()).updateWithTimestamp(db);
                });
                return ((ElementLocation) location.get()).id;
            }
        }

        return -1L;
    }

    /**
     * The on-device geocoder is tried only when the preference allows it and the platform reports
     * one. A hit notifies callbacks straight away, and no HTTP request is made.
     */
    private void queryRemote(long id, String name, String street, String city, String zip, String country, int quality) {
        long geoCoderId = -1L;
        if (SharedPrefs.getDefault().useAndroidGeocoder.getValue() && Geocoder.isPresent()) {
            geoCoderId = this.resolveWithGeocoder(id, name, street, city, zip, country, quality);
        }

        if (geoCoderId != -1L) {
            this.notifyCallbacks(geoCoderId, 1);
        } else {
            // Slots: 0 is Google with the name and 1 Google without it, both only when the Google
            // preference is set; 2 is OSM and is always added. Each request is uncached and tagged
            // with the record id.
            Map requests = new HashMap();
            StringRequest stringRequest;
            if (SharedPrefs.getDefault().useGoogleMapApiKeyGeoCoder.getValue()) {
                stringRequest = this.createRequest(this.buildGoogleUrl(name, street, city, zip, country, true), requests, quality, id);
                stringRequest.setShouldCache(false);
                stringRequest.setTag(id);
                requests.put(0, stringRequest);
                stringRequest = this.createRequest(this.buildGoogleUrl(name, street, city, zip, country, false), requests, quality, id);
                stringRequest.setShouldCache(false);
                stringRequest.setTag(id);
                requests.put(1, stringRequest);
            }

            stringRequest = this.createRequest(this.buildOsmUrl(street, city, zip, country), requests, quality, id);
            stringRequest.setShouldCache(false);
            stringRequest.setTag(id);
            requests.put(2, stringRequest);
            // Requests are queued only once the map is complete, because each listener checks its
            // siblings through it.
            Iterator requestIterator = requests.entrySet().iterator();

            while (requestIterator.hasNext()) {
                Map.Entry entry = (Map.Entry) requestIterator.next();
                this.requestQueue.add((Request) entry.getValue());
            }

        }
    }

    /**
     * Resolves the elements in order with one shared callback. Null elements are skipped, and the
     * loop stops at the first element whose needed record is missing. quality is the record type,
     * 1 or 12, passed on unchanged; the method is synchronized on the singleton.
     */
    public synchronized void resolve(WeakReference callback, int quality, Element... elements) {
        for (Element element : elements) {
            if (element != null) {
                this.loadMissing(element, quality);
                if (!this.resolveElement(element, quality, callback)) {
                    break;
                }
            }
        }

    }
}
