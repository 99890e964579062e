package de.zenvimex.logistics.habbl.work.kotlinextension

import android.content.res.Resources
import android.util.TypedValue

/**
 * The dp value in pixels, called on the value: `16.dpToPx()`. The same conversion as the
 * top-level dpToPx: system display metrics, truncated toward zero.
 */
fun Int.dpToPx(): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics).toInt()
