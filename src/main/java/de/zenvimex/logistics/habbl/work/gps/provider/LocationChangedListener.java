/*
 * Callback interface through which a new Android Location is handed to a listener.
 */
package de.zenvimex.logistics.habbl.work.gps.provider;

import android.location.Location;

public interface LocationChangedListener {
    void onLocationChanged(Location location);
}
