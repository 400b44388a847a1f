// Stand-in for Google Play services' fused location provider (com.google.android.gms.location), not
// served here: Robolectric has no Play services, so the device's location comes from Android's own
// LocationManager (which a test sets through Robolectric's ShadowLocationManager). Written from the
// app's calls.
package com.google.android.gms.location;

import android.content.Context;

/** Entry point to the location APIs. */
public final class LocationServices {
    private LocationServices() { }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
