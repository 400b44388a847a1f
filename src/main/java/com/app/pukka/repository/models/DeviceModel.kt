/*
 * Mutable device descriptor whose equality and hash depend only on androidId, so other fields
 * never affect set or map lookups.
 */
package com.app.pukka.repository.models

class DeviceModel {

    var device_type: String? = null
    var androidId: String? = null
    var brand: String? = null
    var androidToken: String? = null
    var timeZone: String? = null
    var model: String? = null

    // Devices are considered equal when their Android IDs match
    override fun equals(other: Any?): Boolean {
        // Null or any non-DeviceModel argument is unequal.
        val otherDevice = other as? DeviceModel ?: return false
        return androidId == otherDevice.androidId
    }

    /**
     * Matches equals: devices with a null androidId are equal and all hash to 0; changing
     * androidId after insertion into a hash set breaks lookup.
     */
    override fun hashCode(): Int = androidId?.hashCode() ?: 0

}
