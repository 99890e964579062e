// Stand-in for a type of the navigation-app client SDK com.obsatro.navapp, absent from the tree (not served by any registry).
package com.obsatro.navapp.internals;

/** Marker of the data objects exchanged with the navigation app (Trip, Routeable, ...). */
public interface Data {
}
