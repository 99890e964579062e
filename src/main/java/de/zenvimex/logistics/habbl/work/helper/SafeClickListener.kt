/*
 * Drops any click that arrives less than debounceInterval milliseconds after the last accepted
 * one, timed with SystemClock.elapsedRealtime, and passes the others on to onSafeClick.
 */
package de.zenvimex.logistics.habbl.work.helper

import android.os.SystemClock
import android.view.View

class SafeClickListener(
    private val debounceInterval: Int = 1000 /* milliseconds */,
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime < debounceInterval) return
        // The time is stored only for accepted clicks, so a burst of rapid taps lets one through
        // and then blocks the rest until the interval has passed since that one.
        lastClickTime = SystemClock.elapsedRealtime()

        onSafeClick(v)
    }
}
