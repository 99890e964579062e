// Stand-in for a type of the navigation-app client SDK com.obsatro.navapp, absent from the tree (not served by any registry).
package com.obsatro.navapp;

/** Receives errors of the connection to the navigation app. */
public interface ErrorCallback {
    void onError(NavAppError error);
}
