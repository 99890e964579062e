/*
 * Fixes a deadline when constructed, as the start time plus the serializer timeout read once from
 * shared preferences; each checkTimeout call then throws HabblTimeoutException once that deadline
 * is past.
 */
package de.zenvimex.logistics.habbl.work.helper.timeout

import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs

class TimeoutCheckerSerializer(timeout: Long = System.currentTimeMillis()) : TimeoutChecker {
    private val orderSerializationTimeout = timeout + SharedPrefs.getInstance().orderSerializerTimeout.get()

    override fun checkTimeout() {
        // The comparison is strict, so a check made exactly at the deadline still passes.
        if (orderSerializationTimeout < System.currentTimeMillis()) {
            throw HabblTimeoutException("Serializer reached timeout")
        }
    }
}
