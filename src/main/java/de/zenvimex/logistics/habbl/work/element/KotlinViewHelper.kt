/*
 * Two small helpers: a guard that runs a callback only when three values are all non-null, and a
 * progress setter that animates where the platform allows.
 */
package de.zenvimex.logistics.habbl.work.element

import android.os.Build
import android.widget.ProgressBar

/**
 * Performs the {functionality} when all elements are not null.
 */

fun <A, B, C> ifAllNotNull(a: A?, b: B?, c: C?, bothNotNull: (A, B, C) -> Unit) {
    // If any argument is null the callback never runs, and nothing reports it.
    if (a != null && b != null && c != null) {
        bothNotNull(a, b, c)
    }
}

fun ProgressBar.setProgressCompat(progress: Int) {
    // The animated setProgress(int, boolean) overload exists from API 24 on; older versions set
    // the value without animation.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        setProgress(progress, true)
    } else {
        setProgress(progress)
    }
}
