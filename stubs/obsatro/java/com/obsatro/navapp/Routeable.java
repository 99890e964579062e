// Stand-in for a type of the navigation-app client SDK com.obsatro.navapp, absent from the tree (not served by any registry).
package com.obsatro.navapp;

import com.obsatro.navapp.internals.Callback;
import com.obsatro.navapp.internals.Data;

/** A place that can be routed to. */
public interface Routeable extends Data {
    interface Listener extends Callback {
        void onRouteable(Routeable routeable);
    }
}
