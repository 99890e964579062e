// Stand-in for a type of the navigation-app client SDK com.obsatro.navapp, absent from the tree (not served by any registry).
package com.obsatro.navapp;

/** API of the navigation app (no member is used by this app). */
public interface TripEventManager {
}
