// Stand-in for a type of the navigation-app client SDK com.obsatro.navapp, absent from the tree (not served by any registry).
package com.obsatro.navapp;

import com.obsatro.navapp.internals.Data;

/** Trip information about one waypoint. */
public interface RouteableInfo extends Data {
}
