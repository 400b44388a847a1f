// Stand-in for the Google Places SDK (com.google.android.libraries.places): the SDK needs Google's
// server, so this client answers from a small built-in list of places (StandInPlaces), filtered by
// the query for real.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class PlacesStatusCodes extends CommonStatusCodes {
    public static final int OVER_QUERY_LIMIT = 9005;
    public static final int REQUEST_DENIED = 9011;
    public static final int NOT_FOUND = 9013;
    public static final int INVALID_REQUEST = 9012;

    private PlacesStatusCodes() { }
}
