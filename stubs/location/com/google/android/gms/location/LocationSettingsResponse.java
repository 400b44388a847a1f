// Stand-in for Google Play services' fused location provider (com.google.android.gms.location), not
// served here: Robolectric has no Play services, so the device's location comes from Android's own
// LocationManager (which a test sets through Robolectric's ShadowLocationManager). Written from the
// app's calls.
package com.google.android.gms.location;

/** The answer of a successful settings check. */
public final class LocationSettingsResponse {
    LocationSettingsResponse() { }
}
