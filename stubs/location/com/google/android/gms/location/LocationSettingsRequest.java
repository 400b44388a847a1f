// Stand-in for Google Play services' fused location provider (com.google.android.gms.location), not
// served here: Robolectric has no Play services, so the device's location comes from Android's own
// LocationManager (which a test sets through Robolectric's ShadowLocationManager). Written from the
// app's calls.
package com.google.android.gms.location;

import java.util.Collection;

/**
 * The location requests whose settings are to be checked. The stand-in's check needs only whether
 * the device's location is on, so the details are not kept.
 */
public final class LocationSettingsRequest {
    private LocationSettingsRequest() { }

    public static final class Builder {
        public Builder addAllLocationRequests(Collection<LocationRequest> requests) { return this; }

        public Builder setAlwaysShow(boolean show) { return this; }

        public Builder setNeedBle(boolean needBle) { return this; }

        public LocationSettingsRequest build() { return new LocationSettingsRequest(); }
    }
}
