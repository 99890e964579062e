package de.zenvimex.logistics.habbl.work.kotlinextension

/** The dp value in pixels, as [dpToPx] converts it, called on the value: `16.dpToPx()`. */
fun Int.dpToPx(): Int = dpToPx(this)
