// Stand-in for a type of the navigation-app client SDK com.obsatro.navapp, absent from the tree (not served by any registry).
package com.obsatro.navapp.internals;

/** Marker of the callback interfaces the client hands to the navigation app. */
public interface Callback {
}
