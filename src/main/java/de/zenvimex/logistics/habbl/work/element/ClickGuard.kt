/*
 * Throttles clicks per id. The first click records its time with count 0, and each click within
 * 30000 ms of that time adds one and is allowed while the count stays below 20, so the 21st click
 * in the window is refused. Once the window has passed, the next click drops the entry and is
 * allowed, and the click after it starts a new window.
 */
package de.zenvimex.logistics.habbl.work.element

abstract class ClickGuard {
    companion object {
        private val clicks = ArrayList<Click>()

        fun allowClick(id: String): Boolean {
            val clickTimestamp = System.currentTimeMillis()
            val click = clicks.firstOrNull { it.id == id }
            if (click != null) {
                // abs also expires the entry if the clock moved backwards by more than 30000 ms.
                if (Math.abs(click.timestamp - clickTimestamp) > 30000) {
                    clicks.remove(click)
                    return true
                } else {
                    click.count++
                    return click.count < 20
                }
            }
            clicks.add(Click(id, clickTimestamp, 0))
            return true
        }

        /**
         * Clears the id's record so that its next click starts a fresh window.
         */
        fun removeClick(id: String?) {
            val click = clicks.firstOrNull { it.id == id }
            if (click != null) {
                clicks.remove(click)
            }
        }
    }

    class Click (val id: String, val timestamp: Long, var count: Int)
}
