/*
 * Holds a device identity of brand, model and device names, used as a matching pattern.
 */
package de.zenvimex.logistics.habbl.work.helper.blacklist

class BlacklistedDevice(private val brand: String, private val model: String, private val device: String) {
    /**
     * Matching is one-sided: an empty field of the receiver matches any value. So ("TomTom","","")
     * equals ("TomTom","X","y"), but the reverse comparison is false.
     */
    override fun equals(other: Any?): Boolean {
        if(other == null)
            return false
        if(other is BlacklistedDevice) {
            if (brand.isNotEmpty() && brand != other.brand) {
                return false
            }
            if (model.isNotEmpty() && model != other.model) {
                return false
            }
            if (device.isNotEmpty() && device != other.device) {
                return false
            }
        }
        return true
    }

    override fun hashCode(): Int {
        var result = brand.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + device.hashCode()
        return result
    }
}
