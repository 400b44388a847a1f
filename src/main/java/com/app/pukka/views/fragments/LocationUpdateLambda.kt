package com.app.pukka.views.fragments

/**
 * Function object that reacts to a location settings response by fetching the last location; the
 * response itself is ignored.
 */
class LocationUpdateLambda(private val fragment: BaseLocationFragment) :
        (com.google.android.gms.location.LocationSettingsResponse) -> Unit {
    override fun invoke(response: com.google.android.gms.location.LocationSettingsResponse) {
        fragment.fetchLastLocation()
    }
}
