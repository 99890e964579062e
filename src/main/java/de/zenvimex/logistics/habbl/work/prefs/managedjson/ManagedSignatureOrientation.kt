/*
 * Turns the integer orientation of a managed setting into the ActivityInfo screen orientation
 * constant stored for the signature screen. The annotation has source retention, so only its
 * companion constants and fromValue exist at run time.
 */
package de.zenvimex.logistics.habbl.work.prefs.managedjson

import android.content.pm.ActivityInfo

/**
 * Signature orientation as a managed setting sends it: 0 follows the sensor, 1 landscape,
 * 2 portrait (the order of the app settings dialog). fromValue gives the screen orientation that
 * SharedPrefs.signatureOrientation stores.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class ManagedSignatureOrientation {
    companion object {
        const val Sensor = 0
        const val Landscape = 1
        const val Portrait = 2

        /**
         * Values outside 0..2 fall back to the sensor orientation, the preference's default.
         */
        fun fromValue(value: Int): Int {
            // 2 gives SCREEN_ORIENTATION_PORTRAIT. 0 and an unknown 7 both give
            // SCREEN_ORIENTATION_FULL_SENSOR.
            return when (value) {
                Landscape -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                Portrait -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                else -> ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            }
        }
    }
}
