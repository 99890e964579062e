// Stand-in for a type of the navigation-app client SDK com.obsatro.navapp, absent from the tree (not served by any registry).
package com.obsatro.navapp;

import com.obsatro.navapp.internals.ApiType;
import com.obsatro.navapp.internals.Callback;

import java.util.List;

/** Geocoding by the navigation app. */
public interface GeoCoder {
    interface RouteablesListener extends Callback {
        void onRouteables(List<Routeable> routeables);
    }

    @ApiType(ApiType.Type.ONESHOT)
    void getRouteableFromLocationName(String locationName, int maxResults, RouteablesListener callback);
}
