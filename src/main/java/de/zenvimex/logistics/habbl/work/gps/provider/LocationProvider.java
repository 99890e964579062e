package de.zenvimex.logistics.habbl.work.gps.provider;

import android.location.Location;

/**
 * Interface that defines common methods of every Geolocation-Provider in use.
 */
public interface LocationProvider {
    /**
     * Starts the location updates.
     */
    void start();

    /**
     * Stops the location updates.
     */
    void stop();

    /**
     * Returns the current location.
     *
     * @return current location
     */
    Location getLocation();
}
