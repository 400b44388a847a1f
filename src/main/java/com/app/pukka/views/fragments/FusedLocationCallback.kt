package com.app.pukka.views.fragments

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

class FusedLocationCallback(private val fragment: BaseLocationFragment) :
        LocationCallback() {

    override fun onLocationResult(p0: LocationResult) {
        super.onLocationResult(p0)
        p0.let {
            // The last location in the result is used; an empty result leaves the updates
            // running.
            val fLocation = it.locations.lastOrNull()
            fLocation?.let { location ->
                fragment.onLocationReceived(location)
                // Only one location is needed, so stop the updates
                fragment.fusedLocationClient.removeLocationUpdates(fragment.locationCallback!!)
            }
        }
    }
}
