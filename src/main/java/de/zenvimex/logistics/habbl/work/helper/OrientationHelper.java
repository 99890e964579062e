/*
 * Singleton that resets an activity's requested orientation so the system chooses it again; a null
 * activity is ignored.
 */
package de.zenvimex.logistics.habbl.work.helper;

import android.app.Activity;

public final class OrientationHelper {

    public static final OrientationHelper INSTANCE = new OrientationHelper();

    private OrientationHelper() {

    }

    /**
     * If [activity] non-null, sets a [Activity.setRequestedOrientation] of [ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED]
     */
    public void setUnspecifiedOrientation(Activity activity) {

        if (activity == null) {
            return;
        }

        // -1 is the value of ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED.
        activity.setRequestedOrientation(-1);
    }
}
