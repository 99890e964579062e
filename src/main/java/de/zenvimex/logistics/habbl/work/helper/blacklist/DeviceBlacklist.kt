/*
 * Checks the current device's Build brand, model and device against fixed entries. Each result is
 * computed once, when the object is first accessed, and the public functions return those stored
 * results.
 */
package de.zenvimex.logistics.habbl.work.helper.blacklist

import android.os.Build

object DeviceBlacklist {
    private val webfleet = BlacklistedDevice("Webfleet_Solutions", "", "")
    private val tomTomHub = BlacklistedDevice("TomTom", "TomTom Hub", "in-cube")

    /**
     * Property initializers run top to bottom, so these arrays must stay declared above the flags
     * that read them.
     */
    private val blacklist = arrayOf(webfleet, BlacklistedDevice("TomTom", "", ""))
    private val tomTomHub_ = arrayOf(tomTomHub)

    private val isTomTomHubListed = matchesCurrentDevice(tomTomHub_)

    /**
     * Here the current device is the receiver, so its own fields are the pattern. When all three
     * are non-empty, this needs an exact match on the hub's brand, model and device.
     */
    private val isTomTomHubMatch = BlacklistedDevice(Build.BRAND, Build.MODEL, Build.DEVICE) == tomTomHub

    /**
     * True for any device whose brand is one of the listed brands, whatever its model and device.
     */
    private val isBrandMatch = matchesCurrentDevice(blacklist)

    private val isWebfleetMatch = BlacklistedDevice(Build.BRAND, Build.MODEL, Build.DEVICE) == webfleet

    /**
     * Returns on the first matching entry; an empty array gives false.
     */
    private fun matchesCurrentDevice(devices: Array<BlacklistedDevice>) : Boolean
    {
        val currentDevice = BlacklistedDevice(Build.BRAND, Build.MODEL, Build.DEVICE)
        for (blacklisted in devices) {
            // Empty fields of the blacklisted entry act as wildcards
            if (blacklisted == currentDevice) {
                return true
            }
        }
        return false
    }

    fun isTomTomHubBlacklisted(): Boolean {
        return isTomTomHubMatch
    }

    fun isBrandBlacklisted() : Boolean {
        return isBrandMatch
    }
}
