/*
 * Returns the theme's action bar size and the system status bar height in pixels, resolved through
 * the App context, with 0 when the value is unavailable.
 */
package de.zenvimex.logistics.habbl.work

import de.zenvimex.logistics.habbl.work.helper.App

abstract class HeightHelper {
    companion object {
        /**
         * get the actionbar-size like it's declared in the theme
         */

        fun getActionBarSize(): Int { // Calculate ActionBar height
            var result = 0
            // getDimension returns pixels as a float, which toInt truncates, and the TypedArray is
            // recycled after the read.
            val tv = App.get().theme.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
            result = tv.getDimension(0, 0f).toInt()
            tv.recycle()
            return result
        }

        fun getStatusBarHeight(): Int {
            var result = 0
            val resourceId = App.get().resources
                    .getIdentifier("status_bar_height", "dimen", "android")
            // getIdentifier returns 0 when the platform has no status_bar_height dimension, and
            // the height then stays 0.
            if (resourceId > 0) {
                result = App.get().resources.getDimensionPixelSize(resourceId)
            }
            return result
        }
    }
}
