// Stand-in for the Google Places SDK (com.google.android.libraries.places): the SDK needs Google's
// server, so this client answers from a small built-in list of places (StandInPlaces), filtered by
// the query for real.
// Makes the stand-in client for Places.createClient() (not a Places SDK class).
package com.google.android.libraries.places.api.net;

public final class StandInPlacesClientFactory {
    private StandInPlacesClientFactory() { }

    public static PlacesClient create() { return new StandInPlacesClient(); }
}
