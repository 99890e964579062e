// Stand-in for a type of the navigation-app client SDK com.obsatro.navapp, absent from the tree (not served by any registry).
package com.obsatro.navapp;

/** An error reported by the client (e.g. the navigation app is not available). */
public interface NavAppError {
    String getErrorMessage();

    String getStackTraceString();
}
