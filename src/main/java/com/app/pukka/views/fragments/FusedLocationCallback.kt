package com.app.pukka.views.fragments

import com.google.android.gms.location.LocationResult

class FusedLocationCallback(private val fragment: BaseLocationFragment) :
        com.google.android.gms.location.b() {

    override fun onLocationResult(p0: LocationResult?) {
        super.onLocationResult(p0)
        p0?.let {
            // The last location in the result is used; a null or empty result leaves the updates
            // running.
            val fLocation = it.a.lastOrNull()
            fLocation?.let { location ->
                fragment.onLocationReceived(location)
                // Only one location is needed, so stop the updates
                fragment.fusedLocationClient.e(fragment.locationCallback)
            }
        }
    }
}
