// Stand-in for a type of the navigation-app client SDK com.obsatro.navapp, absent from the tree (not served by any registry).
package com.obsatro.navapp;

import com.obsatro.navapp.internals.Data;

/** Data object of the navigation app API (no member is used by this app). */
public interface NDSMapUpdateNetworkType extends Data {
}
